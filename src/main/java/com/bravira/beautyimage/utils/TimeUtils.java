package com.bravira.beautyimage.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String dateToTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * For two "yyyy-MM-dd" strings: the same text is the same day.
     */
    public static boolean isSameDay(String day1, String day2) {
        return TextUtils.equals(day1, day2);
    }
}
