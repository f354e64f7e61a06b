/*
 * Unrelated static helpers for focus, time text, random numbers, connectivity, cache paths, file
 * reading, local IP and screen size; the only state they share is one Random instance.
 */
package com.brivetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Random;
import java.util.Scanner;

/**
 * 焦点、时间、随机数、网络、屏幕等静态工具
 */
public class FocusUtil {
    private static final Random RANDOM = new Random();

    public static void requestFocus(View view) {
        if (view != null) {
            // Made focusable first, since requestFocus fails on a view that cannot take focus.
            view.setFocusable(true);
            view.requestFocus();
        }
    }

    public static void clearFocus(View view) {
        if (view != null) view.clearFocus();
    }

    /** ms → "mm:ss" */
    public static String formatTime(long ms) {
        // Integer division drops leftover milliseconds and minutes are not capped, so 3,725,000 ms
        // gives 3725 s and "62:05".
        long s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** random index in [0,size), different from exclude when exclude >= 0 and size > 1 */
    public static int randomIndex(int exclude, int size) {
        // A size of 0, 1 or less gives 0, which also keeps nextInt from receiving a non-positive
        // bound.
        if (size <= 1) return 0;
        int i = RANDOM.nextInt(size);
        while (exclude >= 0 && i == exclude) i = RANDOM.nextInt(size);
        return i;
    }

    /** random int in [min,max) */
    public static int randomInt(int min, int max) {
        // An empty or reversed range returns min; (3,7) gives a value from 3 to 6.
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static File getDiskCacheDir(Context context, String name) {
        // The external cache is used only when storage is mounted and the directory exists;
        // otherwise the internal cache is used.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, name);
    }

    /** text of the app file of that name, "" if none */
    public static String readString(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try (Scanner s = new Scanner(file, "UTF-8")) {
            // The \A delimiter makes next() return the whole file; an empty file gives "", and a
            // missing file throws and is caught below.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in enumeration order; if none is
                    // found or anything throws, the result is "".
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** screen height in px */
    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** height of one list row: a tenth of the screen */
    public static int getListItemHeight(Context context) {
        // A 1080 px screen gives 108; integer division rounds down.
        return getHeight(context) / 10;
    }
}
