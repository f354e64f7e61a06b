package com.http.client.core;

import com.brivetor.http.callback.HttpClient;

import okhttp3.OkHttpClient;

/** Gives access to the OkHttpClient that HttpClient sends with. */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return HttpClient.getOkHttpClient();
    }

    /** Makes HttpClient send with this client from now on. */
    public void setHttpClient(OkHttpClient httpClient) {
        HttpClient.setOkHttpClient(httpClient);
    }
}
