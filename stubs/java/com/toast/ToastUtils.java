// Stand-in for the toast helper library; only keeps the application context.
package com.toast;

import android.content.Context;

public class ToastUtils {
    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }
}
