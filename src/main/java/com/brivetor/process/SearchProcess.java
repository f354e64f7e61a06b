/*
 * Searches resources by letter input: builds a paged request with the configured project, letter,
 * resource type and user, logs it as JSON and posts it with the stored Context, forwarding the
 * caller's callback and login flag.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.search.ResListRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.BaseConstants;
import com.brivetor.process.config.UrlConstants;

public class SearchProcess {

	private String tag = "SearchProcess";
	private Context context;

	public SearchProcess(Context context) {
		this.context = context;
	}

	public void searchResList(String letter, int resType, String userId, int cur, int pageSize,
			JsonCallback jsonCallback, boolean isLogin) {
		ResListRequest request = new ResListRequest();
		request.setProject(BaseConstants.project);
		// The letter string is sent as given; an empty or null value is not filtered here.
		request.setLetter(letter);
		request.setResType(resType);
		request.setCur(cur);
		request.setPageSize(pageSize);
		request.setUserId(userId);
		LogUtil.debug(tag, "getResList: " + new Gson().toJson(request) + "url= " + UrlConstants.searchResListUrl);
		HttpClient.postJson(context, UrlConstants.searchResListUrl, "", request, jsonCallback,isLogin);
	}
}
