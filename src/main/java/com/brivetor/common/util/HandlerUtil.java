/*
 * Null-checking wrappers for Handler message calls: each one forwards to the matching Handler
 * method, and with a null handler it does nothing and raises no error, so callers need no null
 * check of their own.
 */
package com.brivetor.common.util;

import android.os.Handler;
import android.os.Message;

/**
 * handler工具类
 */

public class HandlerUtil {
    public static void postEmptyMessage(Handler handler, int msgWhat){
        if (handler != null){
            handler.sendEmptyMessage(msgWhat);
        }
    }

    public static void postEmptyMessageDelayed(Handler handler, int msgWhat, long delayMillis){
        if (handler != null){
            handler.sendEmptyMessageDelayed(msgWhat, delayMillis);
        }
    }

    public static void postMessageDelayed(Handler handler, Message message, long delayMillis){
        if (handler != null){
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    public static void removeMessages(Handler handler, int msgWhat){
        if (handler != null){
            handler.removeMessages(msgWhat);
        }
    }
}
