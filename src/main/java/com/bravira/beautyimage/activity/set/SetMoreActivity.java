/*
 * Shows the "more" settings menu with four tappable rows. About us, service agreement and privacy
 * policy each open WebActivity with a URL and a title, both taken from string resources.
 * Suggestion feedback opens FeedbackActivity. Views are looked up and listeners attached in
 * initIntentAndMemData, and a single onClick handler switches on the view id to pick the target.
 */
package com.bravira.beautyimage.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravira.beautyimage.R;
import com.bravira.beautyimage.WebActivity;
import com.bravira.beautyimage.base.JFTBaseActivity;

public class SetMoreActivity extends JFTBaseActivity implements View.OnClickListener {
    private TextView mTvAboutUs, mTvSuggestionFeedback, mTvServiceAgreement, mTvPrivacyPolicy;

    public static Intent createIntent(Context context) {
        return new Intent(context, SetMoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_more);

    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        // setTitleStr returns the title view, so its colour can be set in the same statement.
        setTitleStr(getResources().getString(R.string.more_msg)).setTextColor(ContextCompat.getColor(this, R.color.color_4A5587));
        // All four ids must exist in activity_set_more, or the setOnClickListener calls below
        // throw on a null view.
        mTvAboutUs = findViewById(R.id.tv_about_us);
        mTvSuggestionFeedback = findViewById(R.id.tv_suggest_feedback);
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvAboutUs.setOnClickListener(this);
        mTvSuggestionFeedback.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the id is matched.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_about_us:
                // Changing where a row leads means editing its URL and title string resources, not
                // this code.
                startActivity(WebActivity.createIntent(this,
                        getResources().getString(R.string.about_us_url), getResources().getString(R.string.about_us)));
                break;
            case R.id.tv_suggest_feedback:
                startActivity(FeedbackActivity.createIntent(this));
                break;
            case R.id.tv_service_agreement:
                startActivity(WebActivity.createIntent(this,
                        getResources().getString(R.string.agreement_url), getResources().getString(R.string.service_agreement)));
                break;
            case R.id.tv_privacy_policy:
                startActivity(WebActivity.createIntent(this,
                        getResources().getString(R.string.privacy_url), getResources().getString(R.string.privacy_policy)));
                break;
            default:
        }

    }
}
