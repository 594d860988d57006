// Stand-in for the ad SDK: the express (banner / feed) ad it serves, a plain local view, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

class LocalExpressAd implements TTNativeExpressAd {
    private static final int HEIGHT_DP = 100;
    private final View view;
    private final float width;
    private ExpressAdInteractionListener listener;

    LocalExpressAd(Context context, float width) {
        this.width = width;
        int height = (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        this.view = TTAdSdk.makeAdView(context, height);
    }

    @Override
    public void render() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, HEIGHT_DP);
                }
            }
        }, 0);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public int getInteractionType() {
        return 2;
    }

    /**
     * The interval is ignored here, unlike the SDK, which uses it to rotate banner ads.
     */
    @Override
    public void setSlideIntervalTime(int intervalTime) {
    }
}
