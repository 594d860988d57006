/*
 * Shows a web page in a WebView, with the URL and title passed as intent extras built by
 * createIntent. onCreate reads the extras, initWidget binds the WebView and sets the title text,
 * and initIntentAndMemData configures the WebView settings and loads the URL, so initWidget has to
 * run first for mWebView to be set.
 */
package com.bravira.beautyimage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravira.beautyimage.base.JFTBaseActivity;

public class WebActivity extends JFTBaseActivity {
    WebView mWebView;
    public String loadUrl;
    public String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadUrl = getIntent().getStringExtra("loadUrl");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setLoadsImagesAutomatically(true);
        mWebView.loadUrl(loadUrl);
        showTitleBar();
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        mWebView = findViewById(R.id.mWebView);
        setTitleTextColor(R.color.color_black);
        // Concatenating with "" makes the title a non-null string.
        setTitleStr(title + "");
    }


    public static Intent createIntent(Context context, String loadUrl, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("title", title);
        return intent;
    }


}
