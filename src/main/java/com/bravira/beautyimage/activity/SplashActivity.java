/*
 * Runs the launch screen and sends the user on to MainActivity by one of two paths chosen from
 * cached flags. If "isNoFirstOpen" is set and the user has ads enabled, it starts the ad SDK,
 * requests a splash ad and shows its view in the container. Load errors, timeouts, skips and the
 * end of the ad's countdown all lead to the main screen. Otherwise it waits for privacy consent:
 * an earlier "isAgree" goes straight on, and if there is none a dialog is shown first.
 * goToMainActivity sets "isNoFirstOpen", so the first launch never shows an ad and later launches
 * can.
 */
package com.bravira.beautyimage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bravira.beautyimage.MainActivity;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.ad.config.TTAdManagerHolder;
import com.bravira.beautyimage.base.JFTBaseActivity;
import com.bravira.beautyimage.utils.DispatcherManager;
import com.bravira.beautyimage.widget.PrivacyPolicyDialog;

public class SplashActivity extends JFTBaseActivity {
    private static final String TAG = "SplashActivity";
    private FrameLayout mSplashContainer;
    /**
     * Passed to loadSplashAd as the load timeout; when it runs out the SDK calls onTimeout, which
     * moves on to the main screen.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Default ad slot id, replaced only by a non-empty "splash_rit" extra in getExtraInfo.
     */
    private String mCodeId = "887410958";
    private boolean mForceGoMain;
    private boolean mIsExpress = false;
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        hideTitleBar(false);
        mSplashContainer = findViewById(R.id.splash_container);
        // Both conditions must hold for the ad path. A first launch, or a user with ads disabled,
        // goes through the consent check instead.
        if (getDataCacheManager().getBoolean("isNoFirstOpen") && userHelper.isEnableAds()) {
            // The holder is initialised before get() is used on the next lines.
            TTAdManagerHolder.init(this);
            initTTAd();
            // The ad loader must exist before loadSplashAd runs, since that method calls
            // mTTAdNative directly.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            loadSplashAd();
        } else {
            // Posted to the main thread with a delay argument of 200 rather than run inline, so
            // the splash layout is set up before any dialog appears.
            DispatcherManager.get().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    //1.检测是否同意隐私协议
                    if (!getDataCacheManager().getBoolean("isAgree")) {
                        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(SplashActivity.this, R.style.WeslyDialog);
                        dialog.setCallBack(new PrivacyPolicyDialog.Callback() {
                            @Override
                            public void agreePrivacyPolicy() {
                                getDataCacheManager().insertBoolean("isAgree", true);
                                dialog.dismiss();
                                goToMainActivity();
                            }

                            @Override
                            public void disagree() {
                                getDataCacheManager().insertBoolean("isAgree", false);
                                DispatcherManager.get().postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("请统一协议才能正常使用");
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else {
                        goToMainActivity();
                    }
                }
            }, 200);

        }
    }

    /**
     * Lets the launching intent override the slot id and the express flag. An empty or missing
     * "splash_rit" keeps the default id, and a missing "is_express" gives false.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        //代码位Id
        String codeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(codeId)) {
            mCodeId = codeId;
        }
        //是否是模板渲染
        mIsExpress = intent.getBooleanExtra("is_express", false);
    }


    /**
     * 加载穿山甲广告
     */
    private void loadSplashAd() {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setCodeId(mCodeId)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //发起广告请求
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns at once; it neither shows anything nor navigates.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only if it exists, the container was found and the
                // activity is not finishing. removeAllViews keeps a single ad view in the
                // container.
                if (null != view && null != mSplashContainer && !SplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    // With nothing to show, the user goes straight on to the main screen.
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMainActivity();
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Starts false for each ad and becomes true at the first active download
                        // callback.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * The shared exit for every path. It records that the app has been opened, starts
     * MainActivity, then calls finish so Back does not come back to the splash screen.
     */
    private void goToMainActivity() {
        getDataCacheManager().insertBoolean("isNoFirstOpen", true);
        startActivity(MainActivity.createIntent(SplashActivity.this));
        finish();
    }


}
