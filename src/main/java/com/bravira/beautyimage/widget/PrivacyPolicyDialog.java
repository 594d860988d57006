/*
 * Shows a centered, fixed-width modal asking the user to accept the service agreement and privacy
 * policy. The constructor builds the whole view. The two link texts open WebActivity with a URL
 * and title taken from resources. The agree and disagree texts only forward to a Callback that the
 * caller sets with setCallBack. The dialog blocks back presses and outside taps and never
 * dismisses itself, so whoever owns the callback must close it.
 */
package com.bravira.beautyimage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.basetoolutilsmodule.measureutils.DensityUtil;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.WebActivity;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvServiceAgreement;
    private TextView mTvPrivacyPolicy;
    private TextView mTvDisagree;
    private TextView mTvAgree;
    private Callback mCallBack;

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.agreement_layout, null);
        // White background with 12dp corners, converted to pixels and set on the inflated view so
        // the rounded shape frames the content.
        view.setBackgroundDrawable(getShapeDrawable(mContext.getResources().getColor(R.color.white),
                DensityUtil.dip2px(getContext(), 12)));
        setContentView(view);
        // Dialog.findViewById searches the content view, so these lookups must come after
        // setContentView.
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvDisagree = findViewById(R.id.tv_disagree);
        mTvAgree = findViewById(R.id.tv_agree);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        setDialogSize();
        // Back presses and outside taps are both blocked, so agree and disagree are the only ways
        // to act on the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setDialogSize() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is fixed at 300dp converted to pixels whatever the screen size. Height is left as
        // the window attributes already have it.
        lp.width = DensityUtil.dip2px(getContext(), 300);
        window.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service_agreement:
                getContext().startActivity(WebActivity.createIntent(getContext(),
                        getContext().getResources().getString(R.string.agreement_url),
                        getContext().getResources().getString(R.string.service_agreement)));
                break;
            case R.id.tv_privacy_policy:
                getContext().startActivity(WebActivity.createIntent(getContext(),
                        getContext().getResources().getString(R.string.privacy_url),
                        getContext().getResources().getString(R.string.privacy_policy)));
                break;
            case R.id.tv_disagree:
                // Without a callback this click does nothing and the dialog stays open, and the
                // same holds for agree.
                if (mCallBack != null) {
                    mCallBack.disagree();
                }
                break;
            case R.id.tv_agree:
                if (mCallBack != null) {
                    mCallBack.agreePrivacyPolicy();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置按钮回调
     */
    public void setCallBack(Callback callback) {
        this.mCallBack = callback;
    }

    /**
     * The radius is in pixels, so callers convert from dp first, as init does.
     */
    public static GradientDrawable getShapeDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }


    public interface Callback {
        void agreePrivacyPolicy();

        void disagree();
    }
}
