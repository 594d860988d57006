// Stand-in for the ad SDK's ad loader; serves plain local ads, no network. Every callback is posted
// to the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;
    /** Set by a test: rewarded videos fail to load, as with no network or no fill. */
    public static volatile boolean failRewardVideo = false;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new LocalExpressAd(context, adSlot.getExpressViewAcceptedWidth()));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        }, 0);
    }

    /**
     * Here the ad loads at once with no network and always succeeds unless failRewardVideo is set.
     * The SDK fetches over the network and calls onRewardVideoCached only once the video has
     * downloaded.
     */
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (failRewardVideo) {
                    listener.onError(20001, "暂无广告");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getRewardAmount(), adSlot.getRewardName()));
                listener.onRewardVideoCached();
            }
        }, 0);
    }

    /** The timeout is ignored: the local ad always loads. */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                TTSplashAd ad = new TTSplashAd(context);
                listener.onSplashAdLoad(ad);
                ad.start();
            }
        }, 0);
    }
}
