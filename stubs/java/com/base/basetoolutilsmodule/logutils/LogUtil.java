// Replacement for the maker's tool module logger; writes to android.util.Log.
package com.base.basetoolutilsmodule.logutils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
