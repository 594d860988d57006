// Stand-in for the ad SDK's express (banner / feed) ad type; LocalExpressAd is what the stand-in serves.
// An interface, as the app keeps it in a model that Gson fills.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Reports onRenderSuccess (posted to the main thread) with the ad view. */
    void render();

    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    /** 2: opens a page; never 4 (download ad). */
    int getInteractionType();

    void setSlideIntervalTime(int intervalTime);
}
