package com.brivetor.common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.common.application.AppActivityManager;

/**
 * Home key (close-system-dialogs broadcast, reason "homekey"): the app leaves, all its screens finish.
 */
public class SystemHomeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            AppActivityManager.finishAllActivities();
        }
    }
}
