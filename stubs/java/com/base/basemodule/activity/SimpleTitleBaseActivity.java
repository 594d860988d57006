// Replacement for the maker's base module screen: puts a title bar built in code above the layout, runs the
// init hooks once onCreate has returned, and sends Volley form requests whose JSON answers arrive as Gson
// models on the main thread.
package com.base.basemodule.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.base.basemodule.utils.DataCacheManager;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.base.networkmodule.iimp.IRequest;
import com.base.networkmodule.iimp.IResponse;
import com.base.networkmodule.utils.Init;
import com.base.networkmodule.utils.RequestQueueHolder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SimpleTitleBaseActivity extends AppCompatActivity implements IRequest, IResponse {

    private static final Gson GSON = new Gson();

    public Handler baseHandler = new Handler(Looper.getMainLooper());
    protected DataCacheManager cacheManager;
    private TitleBar titleBar;

    /** The layout goes under the title bar and takes the rest of the height. */
    @Override
    public void setContentView(int layoutResID) {
        titleBar = new TitleBar(this);
        View content = LayoutInflater.from(this).inflate(layoutResID, titleBar.root, false);
        titleBar.root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(titleBar.root);
    }

    /** Runs the init hooks after the subclass's onCreate (extras read, layout set) has returned. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initWidget();
        initIntentAndMemData();
        doInitBaseHttp();
    }

    public void initWidget(View... views) {
    }

    public void initIntentAndMemData() {
    }

    public void doInitBaseHttp() {
    }

    public ImageView getLeftIV() {
        return titleBar.leftIV;
    }

    public void showLeftIV(int drawableRes) {
        titleBar.leftIV.setImageResource(drawableRes);
        titleBar.leftIV.setVisibility(View.VISIBLE);
    }

    public TextView setTitleStr(String title) {
        titleBar.titleTV.setText(title);
        return titleBar.titleTV;
    }

    public void setTitleTextColor(int colorRes) {
        titleBar.titleTV.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setTitleColorValueBg(int color) {
        titleBar.bar.setBackgroundColor(color);
    }

    public TextView showRightTV(String text) {
        titleBar.rightTV.setText(text);
        titleBar.rightTV.setVisibility(View.VISIBLE);
        return titleBar.rightTV;
    }

    public TextView getRightTV() {
        return titleBar.rightTV;
    }

    public void showLineView() {
        titleBar.line.setVisibility(View.VISIBLE);
    }

    /** Hides the bar; showLine says whether the line under it stays shown. */
    public void hideTitleBar(boolean showLine) {
        titleBar.hide(showLine);
    }

    public void showTitleBar() {
        titleBar.bar.setVisibility(View.VISIBLE);
    }

    public void setDataCacheManager(DataCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public DataCacheManager getDataCacheManager() {
        return cacheManager;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onViewClick(View v) {
    }

    public Dialog showLoading() {
        return null;
    }

    public Dialog cancelLoading() {
        return null;
    }

    @Override
    public void requestData(int method, final String url, Map<String, String> params, Class<?> clazz,
                            final BaseDefaultConfig config) {
        if (config.showLoading) {
            showLoading();
        }
        send(method, url, params, clazz, config.useCache ? cacheManager : null, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (config.showLoading) {
                    cancelLoading();
                }
                cacheResponse(response, url, config.iResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (config.showLoading) {
                    cancelLoading();
                }
                SimpleTitleBaseActivity.this.onErrorResponse(error);
            }
        });
    }

    /**
     * Every parsed answer of this screen's requests arrives here on the main thread (methodName is the
     * url). With useCache its JSON has already been kept, so the base has nothing more to do.
     */
    public void cacheResponse(Object response, String methodName, IResponse iResponse) {
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * Sends one request with params as form fields and the userId/token headers. The answer, parsed with
     * Gson into clazz, or the failure comes on the main thread. With a cache the answer's JSON is kept
     * under url + params, and a failure of the same request is answered from the kept JSON instead.
     */
    static void send(int method, String url, final Map<String, String> params, final Class<?> clazz,
                     final DataCacheManager cache, final Response.Listener<Object> listener,
                     final Response.ErrorListener errorListener) {
        final String cacheKey = url + params;
        Request<String> request = new Request<String>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String kept = cache == null ? "" : cache.getString(cacheKey);
                if (kept.isEmpty()) {
                    errorListener.onErrorResponse(error);
                } else {
                    listener.onResponse(GSON.fromJson(kept, clazz));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (Init.userId != null) {
                    headers.put("userId", Init.userId);
                }
                if (Init.token != null) {
                    headers.put("token", Init.token);
                }
                return headers;
            }

            // Runs on a Volley thread; the body is read as UTF-8 unless the answer names a charset.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(json, null);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            // Runs on the main thread.
            @Override
            protected void deliverResponse(String json) {
                Object parsed;
                try {
                    parsed = GSON.fromJson(json, clazz);
                } catch (JsonParseException e) {
                    errorListener.onErrorResponse(new ParseError(e));
                    return;
                }
                if (cache != null) {
                    cache.insertString(cacheKey, json);
                }
                listener.onResponse(parsed);
            }
        };
        // Volley's own disk cache would mix up POSTs to one url with different params.
        request.setShouldCache(false);
        RequestQueueHolder.get().add(request);
    }

    /** The title bar both base screens put above their content: bar, 1px line, then the content. */
    static class TitleBar {
        final LinearLayout root;
        final RelativeLayout bar;
        final ImageView leftIV;
        final TextView titleTV;
        final TextView rightTV;
        final View line;

        TitleBar(final Activity activity) {
            float density = activity.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);

            bar = new RelativeLayout(activity);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

            leftIV = new ImageView(activity);
            leftIV.setImageResource(android.R.drawable.ic_media_previous);
            leftIV.setPadding(pad, 0, pad, 0);
            leftIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bar.addView(leftIV, lp);

            titleTV = new TextView(activity);
            titleTV.setTextColor(Color.BLACK);
            titleTV.setTextSize(18);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.addView(titleTV, lp);

            rightTV = new TextView(activity);
            rightTV.setTextColor(Color.BLACK);
            rightTV.setTextSize(15);
            rightTV.setGravity(Gravity.CENTER_VERTICAL);
            rightTV.setPadding(pad, 0, pad, 0);
            rightTV.setVisibility(View.GONE);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bar.addView(rightTV, lp);

            line = new View(activity);
            line.setBackgroundColor(Color.LTGRAY);
            line.setVisibility(View.GONE);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        void hide(boolean showLine) {
            bar.setVisibility(View.GONE);
            line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        }
    }
}
