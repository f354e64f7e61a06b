/*
 * Manages a user's favourites and play history on the server through the Context given at
 * construction. Each method builds one request, logs it as JSON and posts it to its own URL.
 * Favourites can be added, deleted in batches and listed page by page; play history can be added
 * to, deleted in batches and listed page by page. Most calls forward the caller's login flag, but
 * adding a play log always posts with it off.
 */
package com.brivetor.process;

import android.content.Context;
import android.text.TextUtils;

import com.dr.iptv.msg.req.user.play.PlayHisDelRequest;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;
import com.dr.iptv.msg.req.user.store.StoreAddRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.BaseConstants;
import com.brivetor.process.config.UrlConstants;

public class UserStoreProcess {

    private String tag = "UserStoreProcess";

    private Context context;

    public UserStoreProcess(Context context) {
        this.context = context;
    }

    /**
     * Adds one resource to the user's favourites under the configured project.
     */
    public void addUserStore(String resCode, int resType, String userId, JsonCallback jsonCallback, boolean isLogin) {
        StoreAddRequest request = new StoreAddRequest();
        request.setProject(BaseConstants.project);
        request.setResType(resType);
        request.setUserId(userId);
        request.setResCode(resCode);
        LogUtil.debug(tag, "addUserStore: " + new Gson().toJson(request) + "url= " + UrlConstants.storeAddResUrl);
        HttpClient.postJson(context, UrlConstants.storeAddResUrl, "", request, jsonCallback, isLogin);
    }

    /**
     * Deletes several favourites at once; the whole resCodes array is sent in one request with a
     * single resType for all of them.
     */
    public void delUserStore(String[] resCodes, int resType, String userId, JsonCallback jsonCallback,
                             boolean isLogin) {
        StoreDelRequest request = new StoreDelRequest();
        request.setProject(BaseConstants.project);
        request.setCodes(resCodes);
        request.setResType(resType);
        request.setUserId(userId);
        LogUtil.debug(tag, "delUserStore: " + new Gson().toJson(request) + "url= " + UrlConstants.storeDelResUrl);
        HttpClient.postJson(context, UrlConstants.storeDelResUrl, "", request, jsonCallback, isLogin);
    }

    /**
     * Lists the user's favourites of one type page by page; cur and pageSize are forwarded
     * unchanged.
     */
    public void getUserStoreResList(int resType, String userId, int cur, int pageSize, JsonCallback jsonCallback,
                                    boolean isLogin) {
        StoreResListRequest request = new StoreResListRequest();
        request.setProject(BaseConstants.project);
        request.setCur(cur);
        request.setPageSize(pageSize);
        request.setResType(resType);
        request.setUserId(userId);
        LogUtil.debug(tag, "getUserStoreResList: " + new Gson().toJson(request) + "url= " + UrlConstants.storeGetResListUrl);
        HttpClient.postJson(context, UrlConstants.storeGetResListUrl, "", request, jsonCallback, isLogin);
    }

    /**
     * Records how far the user played a resource: stopTime is the position reached and allTime the
     * total length, both sent as given.
     */
    public void addUserPlayLog(String resCode, int resType, String userId, int stopTime, int allTime, String portal, String source, JsonCallback jsonCallback) {
        PlayLogAddRequest request = new PlayLogAddRequest();
        // The project field takes the caller's portal argument here, not BaseConstants.project as
        // in the other methods.
        request.setProject(portal);
        request.setResType(resType);
        request.setEntryId(BaseConstants.entryId);
        request.setUserId(userId);
        request.setResCode(resCode);
        request.setAllTime(allTime);
        request.setStopTime(stopTime);
        // A null or empty source is sent as "0", so the server always receives a value; for
        // example, both null and "" become "0".
        request.setSource(TextUtils.isEmpty(source)?"0":source);
        LogUtil.debug(tag, "addUserPlayLog: " + new Gson().toJson(request) + "url= " + UrlConstants.playAddResUrl);
        // The login flag is fixed to false for play logs.
        HttpClient.postJson(context, UrlConstants.playAddResUrl, "", request, jsonCallback, false);
    }

    /**
     * Deletes several play history entries at once; the codes array goes in one request with a
     * single resType for all of them.
     */
    public void delUserPlayHis(String[] resCodes, int resType, String userId, JsonCallback jsonCallback,
                               boolean isLogin) {
        PlayHisDelRequest request = new PlayHisDelRequest();
        request.setProject(BaseConstants.project);
        request.setCodes(resCodes);
        request.setResType(resType);
        request.setUserId(userId);
        LogUtil.debug(tag, "delUserPlayHis: " + new Gson().toJson(request) + "url= " + UrlConstants.playDelResUrl);
        HttpClient.postJson(context, UrlConstants.playDelResUrl, "", request, jsonCallback, isLogin);
    }

    /**
     * Lists the user's play history of one type page by page, forwarding cur, pageSize and the
     * login flag unchanged.
     */
    public void getUserPlayHisResList(int resType, String userId, int cur, int pageSize, JsonCallback jsonCallback,
                                      boolean isLogin) {
        PlayHisResListRequest request = new PlayHisResListRequest();
        request.setProject(BaseConstants.project);
        request.setPageSize(pageSize);
        request.setCur(cur);
        request.setResType(resType);
        request.setUserId(userId);
        LogUtil.debug(tag, "getUserPlayHisResList: " + new Gson().toJson(request) + "url= " + UrlConstants.playGetResListUrl);
        HttpClient.postJson(context, UrlConstants.playGetResListUrl, "", request, jsonCallback, isLogin);
    }
}
