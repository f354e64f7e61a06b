/*
 * Sends two kinds of usage log to the server, page access logs and button click logs. Common
 * values such as node code, project and device details are gathered once when an instance is
 * created. Each send method stamps the current time, fills a request from those values, from
 * BaseConstants read at call time and from its arguments, then posts it with the login flag off.
 * The callback only logs success; replies are not passed back to the caller.
 */
package com.brivetor.process;

import android.content.Context;
import android.os.Build;

import com.dr.iptv.msg.req.log.AccessLogRequest;
import com.dr.iptv.msg.req.log.ClickLogRequest;
import com.dr.iptv.msg.res.log.LogResponse;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.TimeUtils;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.BaseConstants;
import com.brivetor.process.config.UrlConstants;
import com.brivetor.process.util.RecordId;

public class LogProcess {

    private String tag = "LogProcess";
    private Context context;
    //请求的公共参数
    private String stbType = BaseConstants.stbType;
    /**
     * String fields like these copy the BaseConstants reference when the instance is built, so a
     * later change to BaseConstants does not reach an existing LogProcess.
     */
    private String nodeCode = BaseConstants.nodeCode;
    private String extraCode = BaseConstants.extraCode;
    private String project = BaseConstants.project;
    /**
     * Build.ID is the identifier of the installed system build, so devices on the same firmware
     * send the same stbId.
     */
    private String deviceId = Build.ID;
    private String deviceModel = Build.MODEL;
    private String osVersion = Build.VERSION.RELEASE;

    public LogProcess(Context context) {
        this.context = context;
    }

    /**
     * 访问日志
     *
     * @param accessPath 访问页面 页面类型
     */
    public void sendAccessLog(String accessPath, String entry, String userId, String pId) {
        // Read at each call, unlike the fields above, so it reflects the current BaseConstants
        // value.
        String extra = BaseConstants.accessExtra;
        AccessLogRequest accessLogRequest = new AccessLogRequest();
        // The time is taken when the log is built, not when it reaches the server, and is
        // formatted with the shared dateFormat pattern.
        accessLogRequest.setDateTime(TimeUtils.getDateTime(BaseConstants.dateFormat));
        accessLogRequest.setNodeCode(nodeCode);
        accessLogRequest.setProject(project);
        accessLogRequest.setpId(pId);
        accessLogRequest.setUserId(userId);
        // The same userId fills both the user and the card id fields.
        accessLogRequest.setUserCardId(userId);
        accessLogRequest.setEntryId(BaseConstants.entryId);//进入的方式
        accessLogRequest.setAccessId(BaseConstants.accessId);
        accessLogRequest.setAccessPath(accessPath);
        // The entry argument is carried in commonValue; extra2 and extra3 are sent as empty
        // strings.
        accessLogRequest.setCommonValue(entry);
        accessLogRequest.setProtalIp(BaseConstants.portalIp);
        accessLogRequest.setStbType(stbType);
        accessLogRequest.setStbName(deviceModel);
        accessLogRequest.setStbId(deviceId);
        accessLogRequest.setStbVersion(osVersion);
        accessLogRequest.setAreaCode(BaseConstants.areaCode);
        accessLogRequest.setExtra1(extra);
        accessLogRequest.setExtra2("");
        accessLogRequest.setExtra3("");
        LogUtil.debug(tag, "accessLog: " + new Gson().toJson(accessLogRequest) + "url= " + UrlConstants.logAccessUrl);
        // Only success is handled here, and only by logging; failures fall to JsonCallback's own
        // handling.
        HttpClient.postJson(context, UrlConstants.logAccessUrl, "", accessLogRequest, new JsonCallback<LogResponse>(LogResponse.class) {
            @Override
            public void onSuccess(LogResponse logResponse) {
                LogUtil.debug(tag, "accessLog onSuccess: ");
            }
        }, false);
    }

    /**
     * 按钮点击日志
     */
    public void sendClickLog(RecordId recordId, String userId) {
        // Maps a RecordId onto a click log: recordCode becomes the button id, zoneType the access
        // type, pageType the access URL, and columnType, recordCode and description fill the three
        // extras.
        ClickLogRequest clickLogRequest = new ClickLogRequest();
        clickLogRequest.setDateTime(TimeUtils.getDateTime(BaseConstants.dateFormat));
        clickLogRequest.setNodeCode(nodeCode);
        clickLogRequest.setProject(project);
        clickLogRequest.setUserId(userId);
        clickLogRequest.setUserCardId(userId);
        clickLogRequest.setEntryId(BaseConstants.entryId);
        clickLogRequest.setAccessId(BaseConstants.accessId);
        clickLogRequest.setButtonId(recordId.recordCode);//按钮ID
        clickLogRequest.setAccessType(recordId.zoneType);//按钮区域类型
        clickLogRequest.setAccessUrl(recordId.pageType);//栏目类型
        clickLogRequest.setExtra1(recordId.columnType);
        // recordCode is deliberately sent twice, as buttonId and again as extra2.
        clickLogRequest.setExtra2(recordId.recordCode);
        clickLogRequest.setExtra3(recordId.description);
        LogUtil.debug(tag, "clickLog: 1" + new Gson().toJson(clickLogRequest) + "url= " + UrlConstants.clickLogUrl);
        // As with access logs, the login flag is false and only success is logged.
        HttpClient.postJson(context, UrlConstants.clickLogUrl, "", clickLogRequest, new JsonCallback<LogResponse>(LogResponse.class) {
            @Override
            public void onSuccess(LogResponse logResponse) {
                LogUtil.debug(tag, "clickLog   1  onSuccess: ");
            }
        }, false);

    }
}
