/*
 * Builds the login init request entirely from BaseConstants, logs it as JSON and posts it to the
 * login init URL; the caller's callback receives the reply.
 */
package com.brivetor.process;

import com.dr.iptv.msg.req.user.init.LoginInitRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.BaseConstants;
import com.brivetor.process.config.UrlConstants;

public class LoginProcess {

    private String tag = "LoginProcess";

    public void loginInit(JsonCallback callback) {
        LoginInitRequest request = new LoginInitRequest();
        request.setUserId(BaseConstants.userId);
        request.setPlatform(BaseConstants.platform);
        request.setResolution(BaseConstants.resolution);
        request.setStbType(BaseConstants.stbType);
        request.setProvince(BaseConstants.province);
        // The request takes arrays, so the single configured product code and project are each
        // wrapped in a one-element array.
        request.setProductCode(new String[]{BaseConstants.productCode});
        request.setRegion(BaseConstants.region);
        request.setProject(new String[]{BaseConstants.project});
        LogUtil.debug(tag, "loginInit: " + new Gson().toJson(request) + "url = " + UrlConstants.loginInitUrl);
        // This post takes no Context and no login flag.
        HttpClient.postJsonNoContext(UrlConstants.loginInitUrl, request, callback);
    }
}
