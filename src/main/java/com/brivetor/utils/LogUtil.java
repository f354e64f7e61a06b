/*
 * Sends messages at four levels to logcat and, when init received a file name, appends them to
 * that file under the app's files directory; nothing is logged until init enables it.
 */
package com.brivetor.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * 日志工具类: logcat output, plus a local log file when init names one.
 */
public class LogUtil {
    private static boolean enabled;
    private static File logFile;

    public static void init(Context context, boolean enable, boolean upload, String config, String file) {
        enabled = enable;
        logFile = (enable && file != null) ? new File(context.getFilesDir(), file) : null;
    }

    public static void log(String tag, String msg) {
        // Prefixing "" turns a null message into the text "null" for logcat.
        if (enabled) { Log.i(tag, "" + msg); write("I", tag, msg); }
    }

    public static void debug(String tag, String msg) {
        if (enabled) { Log.d(tag, "" + msg); write("D", tag, msg); }
    }

    public static void v(String tag, String msg) {
        if (enabled) { Log.v(tag, "" + msg); write("V", tag, msg); }
    }

    public static void e(String tag, String msg) {
        if (enabled) { Log.e(tag, "" + msg); write("E", tag, msg); }
    }

    /**
     * Synchronized so concurrent lines don't interleave; the file is reopened in append mode for
     * each line and write errors are ignored.
     */
    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) return;
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(level + "/" + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
        }
    }
}
