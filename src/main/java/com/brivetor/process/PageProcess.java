/*
 * Fetches one page by code: builds a request holding only that code, logs it and posts it with the
 * stored Context, forwarding the caller's callback and login flag.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.page.PageRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.UrlConstants;

public class PageProcess {

	private String tag = "PageProcess";
	private Context context;

	public PageProcess(Context context) {
		this.context = context;
	}

	public void getPage(String code, JsonCallback jsonCallback, boolean isLogin) {
		PageRequest request = new PageRequest();
		request.setCode(code);
		LogUtil.debug(tag, "get: " + new Gson().toJson(request) + "url= " + UrlConstants.pageGetUrl);
		HttpClient.postJson(context, UrlConstants.pageGetUrl, "", request, jsonCallback, isLogin);
	}
}
