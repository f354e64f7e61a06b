package com.brivetor.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {
    private static final String DAY = "yyyy-MM-dd";

    /** now, in the given pattern */
    public static String getDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** ms → day string */
    public static String formatDate(long ms) {
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(new Date(ms));
    }

    /** whether a day string is today; an empty one is not */
    public static boolean isToday(String day) throws ParseException {
        if (TextUtils.isEmpty(day)) return false;
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.getDefault());
        return f.format(f.parse(day)).equals(f.format(new Date()));
    }
}
