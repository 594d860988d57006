// Replacement for the maker's base module status bar helper.
package com.base.basemodule.utils;

import android.content.Context;

public class StatusBarCompat {

    /** The system "status_bar_height" dimension in px, or 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
