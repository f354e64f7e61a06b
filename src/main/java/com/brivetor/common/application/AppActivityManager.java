/*
 * Tracks open activities in one static list and ties the app's broadcast receivers to that list's
 * life. Adding an activity registers the network, home and volume receivers once, guarded by the
 * static registered flag. Finishing all activities unregisters them and clears the flag, so the
 * next addActivity registers them again. The receivers are registered against
 * AppCommon.getInstance(), which is null until the application's onCreate has run.
 */
package com.brivetor.common.application;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brivetor.common._base.broadcast_receiver.util.ReceiverUtils;
import com.brivetor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Activity管理类
 */
public class AppActivityManager {
    public static List<Activity> activityList = new ArrayList<>();
    public static String TAG=AppActivityManager.class.getSimpleName();
    public static boolean registered=false;
    //添加当前的活动到活动列表
    public static void addActivity(Activity activity) {
        registerReceivers(AppCommon.getInstance());
        Log.i(TAG, "addActivity: activity= " + activity);
        activityList.add(activity);
    }

    //销毁一个活动从活动列表中
    public static void removeActivity(Activity activity){
        activityList.remove(activity);
    }

    //销毁所有活动
    public static void finishAllActivities()
    {
        LogUtil.log(TAG, "finishAllActivity: activityList.size() = " + activityList.size());
        unregisterReceivers(AppCommon.getInstance());
        // Iterates over a copy because removeActivity in the else branch changes activityList, and
        // removing from the live list while walking it would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                Log.i(TAG, "finishAllActivity: activity = " + activity);
                activity.finish();
            }else {
                // Null entries and activities already finishing are only dropped from the list;
                // this loop does not remove the ones it finishes.
                AppActivityManager.removeActivity(activity);
            }
        }
    }

    public static void registerReceivers(Context context) {
        if (!registered) {
            //注册广播接收器
            ReceiverUtils.registerNetReceiver(context);
            ReceiverUtils.registerHomeReceiver(context);
            ReceiverUtils.registerVolumeReceiver(context);
            registered = true;
        }
    }

    public static void unregisterReceivers(Context context) {
        if (registered) {
            ReceiverUtils.unregisterNetReceiver(context);
            ReceiverUtils.unregisterHomeReceiver(context);
            ReceiverUtils.unregisterVolumeReceiver(context);
            registered = false;
        }
    }
}
