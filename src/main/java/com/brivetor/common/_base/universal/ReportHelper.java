/*
 * Sends access and click logs through a lazily created LogProcess, and maps an element type and
 * value to the name of the screen it leads to for click records. Both send paths do nothing while
 * ConstantCommon.userId is empty. Once created, the processor is reused for all later sends from
 * this helper. logPageTime only measures and logs the interval since its previous call.
 */
package com.brivetor.common._base.universal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.common.config.ConstantCommon;
import com.brivetor.process.LogProcess;
import com.brivetor.process.util.RecordId;

/**
 * Description: 上报的工具类
 */
public class ReportHelper {

    String tag = getClass().getSimpleName();
    Context context;

    public ReportHelper(Context context) {
        this.context = context;
    }

    /*-------- 用于统计进入不同的activity的用时 */
    private long lastTime;
    // 上报流程组件
    private LogProcess processor;

    public void logPageTime(String title, Activity activity) {
        // lastTime starts at 0, so the first call logs the milliseconds since the epoch rather
        // than a page duration.
        long mTime = System.currentTimeMillis() - lastTime;
        Log.i(activity.getClass().getSimpleName(), "logTime:" + title + " = " + mTime);
        lastTime = System.currentTimeMillis();
    }

    /*-------- 上报接口的调用 */

    /**
     * 上报访问日志
     */
    public void reportEvent(String eventName, String accessName) {
        // codeId 为空的话，直接不上报
        if (!TextUtils.isEmpty(ConstantCommon.userId)) {
            if (processor == null) processor = new LogProcess(context);
            processor.sendAccessLog(accessName, eventName, ConstantCommon.userId, ConstantCommon.accessLogParam);
        }
    }


    public void sendRequestWithCallbacks(RecordId.PageType pType, RecordId.ColumnType cType, RecordId.ZoneType zType,
                                         String typeName, String value, int resType, int posIndex) {
        RecordId recordId = new RecordId();

        // The record code is built first; the three fields set afterwards overwrite pageType with
        // the target screen name, zoneType with the element type and columnType with the element
        // value.
        recordId.buildRecordCode(pType, cType, zType, posIndex);
        recordId.pageType = getTargetActivity(typeName, value, resType);
        recordId.zoneType = typeName;
        recordId.columnType = value;
        sendRequest(recordId);
    }

    public void sendRequest(RecordId recordId) {
        // codeId 为空的话，直接退出该方法
        if (TextUtils.isEmpty(ConstantCommon.userId)) {
            return;
        }
        // 上报点击日志
        if (processor == null) {
            processor = new LogProcess(context);
        }
        // 设置页内描述
        if (recordId != null) recordId.description = ConstantCommon.recordDescription;
        processor.sendClickLog(recordId, ConstantCommon.userId);
    }

    public static String getTargetActivity(String eleType, String eleValue, int resType) {
        return getTargetActivityWithExtra(eleType, eleValue, resType, "");
    }

    public static String getTargetActivityWithExtra(String eleType, String eleValue, int resType, String extra) {
        String targetActivity = "";
        // Switching on a String throws NullPointerException when eleType is null; unknown types
        // fall to the default and yield an empty string.
        switch (eleType) {
            case "page":
                // The substring checks run in order and the first match wins: a value containing
                // both "search" and "member" maps to SearchActivity, and no match leaves the
                // result empty.
                if (eleValue.contains("search")) {
                    targetActivity = "SearchActivity";
                } else if (eleValue.contains("member")) {
                    targetActivity = "MemberActivity";
                } else if (eleValue.contains("history")) {
                    targetActivity = "HistoryActivity";
                } else if (eleValue.contains("collect")) {
                    targetActivity = "CollectActivity";
                } else if (eleValue.contains("ad_mbxk_zjjh")) {
                    targetActivity = "RecommendSetActivity";
                }
                break;
            case "vlist":
                // 用来区分是列表形式还是图片样式
                if ("menu_detail_image".equals(extra)) {
                    targetActivity = "MenuDetailImageActivity";
                } else {
                    targetActivity = "MenuDetailMoreActivity";
                }
                break;
            case "res":
            case "plist":
                // 构建播放页相关信息
                // 设置目标页  ( resType 为 2 时为音频页，其余默认视频页 )
                if (resType == 2) {
                    targetActivity = "AudioActivity";
                } else {
                    targetActivity = "VideoActivity";
                }
                break;
            default:
                break;
        }
        return targetActivity;
    }
}
