/*
 * Requests a paged list of media resources of one media type for a user, logs the request as JSON
 * and posts it with the Context given at construction; the caller's callback receives the reply.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.media.MediaResListRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.UrlConstants;

public class MediaPlayerProcess {

	private String tag = "MediaPlayerProcess";
	private Context context;

	public MediaPlayerProcess(Context context) {
		this.context = context;
	}

	public void getMediaResList(int mediaType, String userId, int cur, int pageSize, JsonCallback jsonCallback, boolean isLogin) {
		MediaResListRequest request = new MediaResListRequest();
		request.setCur(cur);
		request.setMediaType(mediaType);
		request.setPageSize(pageSize);
		request.setUserId(userId);
		LogUtil.debug(tag, "getMediaResList: " + new Gson().toJson(request) + "url= " + UrlConstants.mediaGetResListUrl);
		// The caller's isLogin flag is forwarded unchanged, as are cur and pageSize.
		HttpClient.postJson(context, UrlConstants.mediaGetResListUrl, "", request, jsonCallback,isLogin);
	}
}
