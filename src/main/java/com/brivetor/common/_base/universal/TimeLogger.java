/*
 * Logs each message with the milliseconds since the previous call, kept in one static timestamp
 * shared by all callers; the first call measures from the epoch.
 */
package com.brivetor.common._base.universal;

import android.util.Log;

public class TimeLogger {

    private static String tag = TimeLogger.class.getSimpleName();

    private static long lastLogTime = 0;

    /**
     * 打印与上次调用的时间间隔及内容
     */
    public static void logTimeAndContent(String content) {
        long currentTime = System.currentTimeMillis();
        long timeApart = currentTime - lastLogTime;
        Log.i(tag, "logTimeAndContent: timeApart = " + timeApart + " ------------------- content = " + content);
        lastLogTime = currentTime;
    }
}
