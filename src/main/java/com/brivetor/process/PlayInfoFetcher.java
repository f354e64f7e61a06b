/*
 * Gets play information by building a signed URL for the GetPlayInfo action from the caller's
 * parameter string and issuing a GET with the stored Context.
 */
package com.brivetor.process;

import android.content.Context;

import com.brivetor.process.util.SignedUrlBuilder;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;

public class PlayInfoFetcher {

    private Context context;

    public PlayInfoFetcher(Context context) {
        this.context = context;
    }

    public void getPlayInfo(String param, JsonCallback callback) {
        SignedUrlBuilder builder = new SignedUrlBuilder();
        // Unlike the JSON posts elsewhere, the parameters travel in the signed URL, not in a
        // request body.
        String signedUrl = builder.buildSignedUrl("GetPlayInfo", param);
        HttpClient.getByTag(context, signedUrl, callback);
    }
}
