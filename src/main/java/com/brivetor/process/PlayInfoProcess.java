/*
 * Requests playback data with the Context given at construction: getPlayRes asks for a resource's
 * play details by code, type and user and forwards the caller's login flag. getPlayBgList asks for
 * background images by resource and artist code with the login flag off. Both log the request as
 * JSON and hand the reply to the caller's callback.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.play.PlayBgListRequest;
import com.dr.iptv.msg.req.play.PlayResRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.UrlConstants;

public class PlayInfoProcess {

	private String tag = "PlayInfoProcess";
	private Context context;

	public PlayInfoProcess(Context context) {
		this.context = context;
	}

	/**
	 * resCode, resType and userId go into the request unchanged; no values are checked here.
	 */
	public void getPlayRes(String resCode, int resType, String userId, JsonCallback jsonCallback, boolean isLogin) {
		PlayResRequest request = new PlayResRequest();
		request.setResType(resType);
		request.setUserId(userId);
		request.setResCode(resCode);
		LogUtil.debug(tag, "getPlayRes: " + new Gson().toJson(request) + "url= " + UrlConstants.playResUrl);
		HttpClient.postJson(context, UrlConstants.playResUrl, "", request, jsonCallback, isLogin);
	}

	/**
	 * Requests the background images of an audio resource (by resource and artist code).
	 */
	public void getPlayBgList(String resCode, String artistCode, JsonCallback jsonCallback) {
		PlayBgListRequest request = new PlayBgListRequest();
		request.setResCode(resCode);
		request.setArtistCode(artistCode);
		LogUtil.debug(tag, "getPlayBgList: " + new Gson().toJson(request) + "url= " + UrlConstants.playBgListUrl);
		// The login flag is fixed to false, whatever the caller's state.
		HttpClient.postJson(context, UrlConstants.playBgListUrl, "", request, jsonCallback, false);
	}
}
