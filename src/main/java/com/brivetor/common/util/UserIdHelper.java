/*
 * Normalizes user IDs: blank input falls back to a default built from the device serial, and the
 * result is cut to at most 20 characters.
 */
package com.brivetor.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.utils.LogUtil;

/**
 * 用户id的规范处理类
 */
public class UserIdHelper {
    private static String TAG = UserIdHelper.class.getSimpleName();
    public static final String DEFAULT_USER_ID = "MFZH" + Build.SERIAL;

    /**
     * 获取和验证用户id，最长20位
     */
    public static String normalizeUserId(String userId) {
        LogUtil.log(TAG, "setUserId: 从类库获取到的用户ID（未改动） = " + userId);
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT_USER_ID;
        }
        // Applies to the default as well; for example, a 25-character ID keeps only its first 20
        // characters.
        if (userId.length() > 20) {
            userId = userId.substring(0, 20);
        }
        Log.i(TAG, "setUserId: 最终用户id = " + userId);

        return userId;
    }
}
