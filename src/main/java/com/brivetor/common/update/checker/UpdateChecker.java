/*
 * Asks the server for APK versions and shows an UpdateDialog when it lists a newer build than the
 * installed one. The constructor reads the installed versionCode, which checkUpdate sends with the
 * request. The callback stores the response and then needsUpdate judges it, setting latestVersion
 * for the dialog. Forced updates show on every check and optional ones at most once per calendar
 * day, tracked in the LastUpdateDialogTime preference.
 */
package com.brivetor.common.update.checker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dr.iptv.msg.res.apk.ApkVersionResponse;
import com.dr.iptv.msg.vo.ApkVersionVo;
import com.brivetor.utils.PrefsUtils;
import com.brivetor.utils.TimeUtils;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.view.UpdateDialog;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.ApkVersionProcess;
import com.brivetor.process.config.ErrorCodes;

import java.text.ParseException;

public class UpdateChecker {

    PackageManager packageManager;
    ApkVersionVo latestVersion;
    PackageInfo packageInfo;
    String versionName = "";
    /**
     * Stays 0 if the package lookup fails, and then needsUpdate always returns false.
     */
    int versionCode = 0;

    private Context context;
    private ApkVersionResponse response;

    public UpdateChecker(Context context) {
        this.context = context;
        loadPackageInfo();
    }

    public void checkUpdate() {
        // The request is asynchronous and the dialog is shown only from onSuccess, so nothing is
        // shown when the request fails.
        new ApkVersionProcess().getApkVersion(versionCode, ConstantCommon.project, ConstantCommon.nodeCode, new JsonCallback<ApkVersionResponse>(ApkVersionResponse.class) {
            @Override
            public void onSuccess(ApkVersionResponse versionResponse) {
                response = versionResponse;
                if (needsUpdate()) {
                    UpdateDialog updateDialog = new UpdateDialog(context, latestVersion);
                    updateDialog.show();
                }
            }
        });
    }

    public void loadPackageInfo() {
        try {
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (null != packageInfo) {
                // A missing versionName is stored as the text "null" rather than as a null
                // reference.
                versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private boolean needsUpdate() {
        // A non-success code, a null list or an empty list all mean no update.
        if (response.getCode() != ErrorCodes.errCommon0 || response.getListApkversion() == null
                || response.getListApkversion().isEmpty()) return false;
        boolean mustUpdate = false;
        // A mandatory flag on any entry, not only the newest one, makes the update forced.
        for (ApkVersionVo apkVersionVo : response.getListApkversion()) {
            if (apkVersionVo != null && apkVersionVo.isMustUpdate()) {
                mustUpdate = true;
                break;
            }
        }

        // The last list entry is taken as the latest. For installed code 5 and entries [6 flagged
        // mandatory, 8], latestVersion is 8 and is marked mandatory, so the dialog shows on every
        // check.
        latestVersion = response.getListApkversion().get(response.getListApkversion().size() - 1);
        int latestVersionCode = latestVersion.getVersionCode();
        if (versionCode != 0 && versionCode < latestVersionCode) {
            latestVersion.setMustUpdate(mustUpdate);
            if (latestVersion.isMustUpdate()) {
                return true;
            }

            // 非强制更新时每天只提示一次
            try {
                String oldDate = TimeUtils.formatDate(System.currentTimeMillis());
                String lastDate = PrefsUtils.getString(context, "LastUpdateDialogTime", "");
                // The date is written before the comparison, so the first optional prompt of a day
                // returns true and later checks that day return false. After a ParseException no
                // prompt is shown.
                PrefsUtils.putString(context, "LastUpdateDialogTime", oldDate);
                if (!TimeUtils.isToday(lastDate)) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return false;
    }

}
