package com.bravira.beautyimage.ad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets the ad SDK up once for the process and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * The Application and SplashActivity both call this; only the first call sets the SDK up.
     */
    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context.getApplicationContext());
            sInit = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
