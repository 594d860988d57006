// Replacement for the maker's tool module string helper.
package com.base.basetoolutilsmodule.measureutils;

public class StringUtil {

    /** "13812345678" -> "138****5678"; input shorter than 11 characters comes back unchanged. */
    public static String _hideMobile(String mobile) {
        if (mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
