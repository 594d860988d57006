/*
 * Plays a rewarded video ad full screen and, when the video finishes, refills the user's daily
 * save-to-gallery and set-wallpaper quotas. createIntent puts the caller's origin in the "from"
 * extra, which onCreate reads before loading the ad. The load is asynchronous: onRewardVideoAdLoad
 * stores the ad and attaches its listeners, and onRewardVideoCached then shows it. The screen ends
 * only through the ad closing or a load error. bindData applies any UserInfo bean that reaches
 * this activity to the shared userHelper.
 */
package com.bravira.beautyimage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.basemodule.module.BaseBean;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.ad.config.TTAdManagerHolder;
import com.bravira.beautyimage.base.JFTBaseActivity;
import com.bravira.beautyimage.model.UserInfo;

public class AdVideoActivity extends JFTBaseActivity {

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Origin codes carried in the "from" extra; in onVideoComplete only FROM_DOWN_LOAD sends a
     * user-info update, and both codes refill the quotas.
     */
    public static final int FROM_DOWN_LOAD = 11;
    public static final int FROM_SAVE_PIC = 10;
    private int typeFrom;

    /**
     * Callers should build the launch intent here so the origin code travels under the "from" key
     * that onCreate reads.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, AdVideoActivity.class);
        intent.putExtra("from", type);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video);
        // An intent without the extra is treated as FROM_DOWN_LOAD, so it also triggers the
        // user-info update on completion.
        typeFrom = getIntent().getIntExtra("from", FROM_DOWN_LOAD);
        initAdSot();
        hideTitleBar(false);
    }


    private void initAdSot() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945664351")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("积分") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(1)//设置期望视频播放的方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        // Callbacks arrive later; the ad reference is only set once onRewardVideoAdLoad runs.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error only shows the SDK message, grants no quota and closes the screen,
                // since back is ignored here.
                showToast(s);
                finish();
            }

            @Override
            public void onRewardVideoCached() {

                // Uses the reference stored in onRewardVideoAdLoad, so that callback must have
                // come first for the show call to have an ad.
                mttRewardVideoAd.showRewardVideoAd(AdVideoActivity.this);


            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Kept in a field so the cached callback can show it and onDestroy can detach its
                // listeners.
                mttRewardVideoAd = ttRewardVideoAd;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Back presses are ignored, so closing the ad or a load error is what
                        // finishes the activity.
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        // Passes this activity in the request config; bindData below handles a
                        // UserInfo bean if one arrives.
                        if (typeFrom == FROM_DOWN_LOAD){
                            dataManager.updateUserInfo(false, true, false, new BaseDefaultConfig(false, false, AdVideoActivity.this));
                        }else if (typeFrom == FROM_SAVE_PIC){

                        }
                        // Quotas are set to an absolute value, not added to: a user with 2 saves
                        // left ends up with 5, not 7. These are the same values as the daily reset
                        // in BigView2Activity.
                        if (userHelper.isEnableAds()){
                            userHelper.setLeftSaveToCameraTimes(5);
                            userHelper.setLeftSetToBiZhiTimes(5);
                        }else {
                            userHelper.setLeftSaveToCameraTimes(100);
                            userHelper.setLeftSetToBiZhiTimes(100);
                        }
                    }


                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {

                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
            }

        });
    }

    @Override
    public void onBackPressed() {
        // 播放广告时屏蔽返回键
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before the references are dropped, so the ad object keeps no
        // callbacks into this finished activity.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.setRewardAdInteractionListener(null);
            mttRewardVideoAd.setDownloadListener(null);
        }
        mttRewardVideoAd = null;
        mTTAdNative = null;
        super.onDestroy();
    }

    @Override
    public void bindData(BaseBean dataBean) {
        super.bindData(dataBean);
        if (dataBean instanceof UserInfo) {
            UserInfo data = (UserInfo) dataBean;
            // The server's remaining count replaces the local one, and the timestamp is stored in
            // seconds: 1700000000123 ms becomes 1700000000.
            userHelper.getLeftTimes().set(data.data.leftTimes);
            userHelper.setAdVideoTimestamp(System.currentTimeMillis() / 1000);

        }
    }
}
