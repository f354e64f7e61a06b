/*
 * Requests details for one resource by code, type and user, tagged with the configured project,
 * logs it as JSON and posts it with the stored Context and the login flag off.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.google.gson.Gson;
import com.brivetor.utils.LogUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.config.BaseConstants;
import com.brivetor.process.config.UrlConstants;

public class ResProcess {

	private String tag = "ResProcess";
	private Context context;

	public ResProcess(Context context) {
		this.context = context;
	}

	public void getResInfo(String resCode, int resType, String userId, JsonCallback jsonCallback) {
		ResInfoRequest request = new ResInfoRequest();
		request.setProject(BaseConstants.project);
		request.setResType(resType);
		request.setUserId(userId);
		request.setResCode(resCode);
		LogUtil.debug(tag, "getResInfo: " + new Gson().toJson(request) + "url= " + UrlConstants.resInfoGetUrl);
		// The login flag is fixed to false here; the callback receives the reply.
		HttpClient.postJson(context, UrlConstants.resInfoGetUrl, "", request, jsonCallback, false);
	}
}
