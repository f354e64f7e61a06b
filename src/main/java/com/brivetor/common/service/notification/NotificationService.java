/*
 * Runs as a foreground service that posts a blank notification when created and removes it when
 * destroyed; it accepts no bindings and leaves start handling to the base Service.
 */
package com.brivetor.common.service.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brivetor.utils.LogUtil;

public class NotificationService extends Service {

    private String tag = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log(tag, "MyService: onCreate()");
        // An empty builder gives a notification with nothing set on it; the next line replaces all
        // of its flags with FLAG_AUTO_CANCEL before it is shown under id 100.
        Notification notification = new NotificationCompat.Builder(this).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        startForeground(100, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log(tag, "MyService: onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // 删除服务前台通知
        stopForeground(true);
        super.onDestroy();
    }


}
