/*
 * Static helpers for a remote-control UI: classifying D-pad keys, stepping a one-based index left
 * or right within bounds, logging device and screen details, and clearing a SurfaceView outside
 * live mode. Each static method works only on its arguments and global values.
 */
package com.brivetor.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.process.config.BaseConstants;

public class DisplayHelper {
    private static String TAG = DisplayHelper.class.getSimpleName();
    boolean ready = false;

    /**
     * 返回是否键是导航键（上下左右确定）
     */
    public static boolean isNavigationKey(int keyCode) {
        // True for exactly six codes: Enter and the D-pad centre, up, down, left and right; other
        // keys such as back or menu give false.
        return keyCode == KeyEvent.KEYCODE_ENTER //确定
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER //确定
                || keyCode == KeyEvent.KEYCODE_DPAD_UP //上
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN //下
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT //左
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT //右
                ;
    }

    /**
     * @param keyCode 上下左右键
     * @param index   当前index
     * @param maxSize 当前size
     */
    public static int moveIndex(int keyCode, int index, int maxSize) {
        // The index is one-based: left never goes below 1, right never goes above maxSize, and
        // every other key, up and down included, returns the index unchanged. Example: index 1
        // with left gives 0, raised to 1; index 5 with maxSize 5 and right gives 6, lowered to 5;
        // index 3 with right gives 4.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                index--;
                index = index < 1 ? 1 : index;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                index++;
                index = index <= maxSize ? index : maxSize;
                break;
        }
        return index;
    }

    /**
     * 输出设备信息
     */
    public static void logDeviceInfo(Context context) {
        // Every lookup runs inside one try, so a failing query only prints its stack trace and the
        // method never throws to the caller.
        try {
            //获取IP
            String localIp = FocusUtil.getLocalIp();
            //获取AndroidID
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            //获取屏幕信息
            DisplayMetrics displayMetrics = FocusUtil.getDisplayMetrics(context);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            float xdpi = displayMetrics.xdpi;
            float ydpi = displayMetrics.ydpi;
            float densityDpi = displayMetrics.densityDpi;
            float density = displayMetrics.density;

            LogUtil.log(TAG, "initRecode:  width = " + width + " height = " + height + " xdpi = " + xdpi +
                    " ydpi = " + ydpi + " densityDpi = " + densityDpi + " density = " + density);

            LogUtil.log(TAG, "initView: " +
                    ",localIp=" + localIp +
                    ",SDK=" + Build.VERSION.SDK +
                    ",RELEASE=" + Build.VERSION.RELEASE +
                    ",androidID=" + androidID +
                    ",btMac=" + BaseConstants.btMac +
                    ",MODEL=" + Build.MODEL);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 清空sv屏幕
     */
    public static void clearSurfaceView(SurfaceHolder surfaceHolder) {
        LogUtil.log(TAG, "clearSurfaceView: 清空sv屏幕");

        // Skipped in live mode and when the holder is null.
        if (surfaceHolder != null && !DefaultConstants.liveMode) {
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; drawColor then throws,
                // the catch logs it, and finally skips the unlock.
                canvas = surfaceHolder.lockCanvas();
                // PorterDuff CLEAR ignores the colour and sets every pixel to transparent.
                canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

            } catch (Exception e) {
                Log.i(TAG, "clearSurfaceView: 清空屏幕报错");
            } finally {
                // Unlocks only after a successful lock, and posting the canvas shows the cleared
                // frame.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
