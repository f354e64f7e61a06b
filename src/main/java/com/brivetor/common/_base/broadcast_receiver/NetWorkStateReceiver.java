/*
 * Reacts to connectivity-change broadcasts by checking the active network. It then sets a static
 * availability flag and the ad-enabled flag. When offline it shows a toast and a dialog; when a
 * connection returns after an offline event it dismisses the dialog and shows a toast. The flag is
 * static and shared by every instance, so the "restored" notice depends on the previous broadcast
 * handled by any instance.
 */
package com.brivetor.common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivetor.utils.ToastUtil;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.view.NetStateDialog;

/**
 * Description: 网络状态变化的广播接收者
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Starts true, so the first online broadcast after launch shows no "restored" toast; only a
     * preceding offline broadcast arms it.
     */
    public static boolean networkAvailable = true;//网络是否有效
    Context context;
    String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.i(tag, "onReceive: intent.getAction() = " + intent.getAction());
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {//有网
                if (!networkAvailable) {//上次无网络
                    Log.i(tag, "onReceive: 网络连接已恢复");
                    ToastUtil.show(context, "网络连接已恢复");
                    // 有网时隐藏无网对话框
                    NetStateDialog.dismiss();
                }
                ConstantCommon.adEnabled = true;
                networkAvailable = true;
            } else {//无网
                // Runs on every offline broadcast, not only the first, so repeated offline
                // broadcasts show the toast and call the dialog again.
                Log.i(tag, "onReceive: 无网络连接");
                ToastUtil.show(context, "无网络连接");
                // 显示无网络连接dialog
                NetStateDialog.show(context);
                ConstantCommon.adEnabled = false;
                networkAvailable = false;
            }
        }
    }
}
