/*
 * Shows short toasts from a String, a resource id or a caller-supplied view; each call builds and
 * shows a new Toast.
 */
package com.brivetor.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** toast showing a custom view */
    public static void show(Context context, View view) {
        // Built with the constructor because the caller's view replaces the default text layout.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
