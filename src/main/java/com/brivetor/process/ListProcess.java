/*
 * Wraps the list detail request: each call builds a fresh paged request for one list code and
 * user, logs it, and posts it with the Context given at construction; the caller's callback
 * receives the reply.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.list.ListRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.BaseConstants;
import com.brivetor.process.config.UrlConstants;

public class ListProcess {

    private String tag = "ListProcess";

    private Context context;
    /**
     * Overwritten by every getResList call, so it only ever holds the most recent request; nothing
     * else in this class reads it.
     */
    private ListRequest request;

    public ListProcess(Context context) {
        this.context = context;
    }

    /**
     * cur and pageSize are passed through unchanged, so their paging base and limits are whatever
     * the server expects.
     */
    public void getResList(String code, String userId, int cur, int pageSize,
                           JsonCallback jsonCallback, boolean isLogin) {
        request = new ListRequest();
        request.setProject(BaseConstants.project);
        request.setCode(code);
        request.setCur(cur);
        request.setPageSize(pageSize);
        request.setUserId(userId);
        LogUtil.debug(tag, "getResList: " + new Gson().toJson(request) + "url= " + UrlConstants.listDetailUrl);
        // The caller's isLogin flag is forwarded as given.
        HttpClient.postJson(context, UrlConstants.listDetailUrl, "", request, jsonCallback, isLogin);
    }
}
