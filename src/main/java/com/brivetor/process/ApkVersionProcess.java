/*
 * Builds an APK version query from the caller's version code, project name and node code, logs it
 * as JSON, and posts it to the version URL, where the caller's callback receives the reply.
 */
package com.brivetor.process;

import com.dr.iptv.msg.req.apk.ApkVersionRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.UrlConstants;

public class ApkVersionProcess {

    private String tag = "ApkVersionProcess";

    public void getApkVersion(int versionCode, String projectName, String nodeCode,
                              JsonCallback callback) {
        ApkVersionRequest request = new ApkVersionRequest();
        request.setNodeCode(nodeCode);
        request.setProjectName(projectName);
        request.setVersionCode(versionCode);
        LogUtil.debug(tag, "apkversionGet: " + new Gson().toJson(request) + ",,url = " + UrlConstants.apkVersionGetUrl);
        // This post takes no Context and no login flag, so it can run before any screen exists.
        HttpClient.postJsonNoContext(UrlConstants.apkVersionGetUrl, request, callback);
    }
}
