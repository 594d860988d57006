// Replacement for the maker's tool module helpers: keyboard, input rules, settings page, TextView drawables.
package com.base.basetoolutilsmodule.measureutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ConversionUtils {

    /** Hides the soft keyboard of the activity's focused view; does nothing for other contexts. */
    public static void cancleKeyCode(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Letters and digits only, with at least one of each. */
    public static boolean isLegalJfTenantPasswd(String str) {
        return str.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+");
    }

    /** A mainland China mobile number: 11 digits starting 1[3-9]. */
    public static boolean legalPersonPhone(String phone) {
        return phone.matches("1[3-9][0-9]{9}");
    }

    public static void skipToSettingPermissonPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** position: 0 left, 1 top, 2 right, 3 bottom. */
    public static void addDrawableToTextView(Context context, TextView textView, int drawableRes, int position) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(position == 0 ? drawable : null, position == 1 ? drawable : null,
                position == 2 ? drawable : null, position == 3 ? drawable : null);
    }
}
