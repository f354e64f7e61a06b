/*
 * Registers and unregisters three broadcast receivers against a caller's context, for connectivity
 * changes, system-dialog closing and volume changes. Each receiver is a static instance created on
 * its first registration and reused afterwards, so register and unregister calls of one kind act
 * on the same object. Unregistering should follow a registration on the same context, because
 * Android rejects unregistering a receiver it does not hold.
 */
package com.brivetor.common._base.broadcast_receiver.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brivetor.common._base.broadcast_receiver.NetWorkStateReceiver;
import com.brivetor.common._base.broadcast_receiver.SystemHomeBroadcastReceiver;
import com.brivetor.common._base.broadcast_receiver.VolumeBroadcastReceiver;

/**
 * Description:广播接收者相关操作类
 */
public class ReceiverUtils {
    static String tag = "ReceiverUtils";

    // 点击home键所用到的广播接收
    static SystemHomeBroadcastReceiver homeReceiver;
    // 网络状态监听的广播接收
    static NetWorkStateReceiver networkReceiver;
    // 播放控制键控制音量的广播接收
    static VolumeBroadcastReceiver volumeReceiver;

    public static void registerNetReceiver(Context context) {
        Log.i(tag, "registerNetReceiver: 注册网络播放接受者");
        // Lazy creation keeps one receiver instance across calls, so a later unregister reaches
        // the instance that was registered.
        if (networkReceiver==null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }
    public static void unregisterNetReceiver(Context context) {
        Log.i(tag, "unregisterNetReceiver: 注销网络播放接受者");
        context.unregisterReceiver(networkReceiver);
    }


    // 按home键用的广播接收者
    public static void registerHomeReceiver(Context context) {
        Log.i(tag, "registerSystemHomeReceiver: 注册回到系统home广播接收器");
        if (homeReceiver == null) {
            homeReceiver = new SystemHomeBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Android sends this action when system dialogs close, which includes a Home key press.
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeReceiver, filter);
    }
    public static void unregisterHomeReceiver(Context context) {
        Log.i(tag, "unregisterSystemHomeReceiver: ");
        context.unregisterReceiver(homeReceiver);
    }



    // 播放控制键控制音量用的广播接收者
    public static void registerVolumeReceiver(Context context) {
        Log.i(tag, "registerVolumeReceiver: 注册音量变化广播接收器");
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // The action is given as a literal string rather than a framework constant.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, filter);
    }
    public static void unregisterVolumeReceiver(Context context) {
        Log.i(tag, "unregisterVolumeReceiver: 注销音量变化广播接收器");
        context.unregisterReceiver(volumeReceiver);
    }

}
