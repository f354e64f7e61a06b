/*
 * Builds okhttp calls on one shared client, sends them asynchronously, and parses a 200 body with
 * Gson into the callback's class. The result or the error is posted to the main looper. The cancel
 * methods scan queued and running calls for a matching Context or String tag. Delivery drops
 * results of cancelled calls, and errors in building a request go through the same callback path.
 */
package com.brivetor.http.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON requests over okhttp. Every request is tagged with its Context and its tag (the url when
 * the tag is empty) so that it can be cancelled; callbacks run on the main thread.
 */
public class HttpClient {
    public static String APP_ID;
    public static String SECRET_KEY;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    /**
     * Creates a default client lazily; synchronized so that threads share one instance, which
     * setOkHttpClient can replace.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void postJson(Context context, String url, String tag, Object body, JsonCallback cb, boolean isLogin) {
        // The body is serialised with a new Gson; a null body becomes the JSON text null.
        send(context, url, tag, RequestBody.create(JSON, new Gson().toJson(body)), cb);
    }

    public static void postJsonNoContext(String url, Object body, JsonCallback cb) {
        // With a null Context and an empty tag, only cancelByTag with this url can cancel the
        // call.
        postJson(null, url, "", body, cb, false);
    }

    public static void getByTag(Context context, String url, JsonCallback cb) {
        // Sends a GET, with no body, tagged by its url and its context.
        send(context, url, "", null, cb);
    }

    public static void cancelAll(Context context) {
        cancel(Context.class, context);
    }

    public static void cancelByTag(String tag) {
        cancel(String.class, tag);
    }

    private static <T> void cancel(Class<T> type, T value) {
        List<Call> calls = new ArrayList<>(getOkHttpClient().dispatcher().queuedCalls());
        calls.addAll(getOkHttpClient().dispatcher().runningCalls());
        for (Call call : calls) {
            // Tags are compared with equals, and a null value cancels nothing; queued and running
            // calls are gathered into one list before the scan.
            if (value != null && value.equals(call.request().tag(type))) call.cancel();
        }
    }

    private static void send(Context context, String url, String tag, RequestBody body, final JsonCallback cb) {
        Call call;
        try {
            // An empty tag falls back to the url, so cancelByTag(url) reaches requests sent
            // without a tag.
            Request.Builder builder = new Request.Builder().url(url)
                    .tag(String.class, TextUtils.isEmpty(tag) ? url : tag).tag(Context.class, context);
            if (body != null) builder.post(body);
            call = getOkHttpClient().newCall(builder.build());
        } catch (Exception e) { // null or bad url
            // The builder throws for a null or malformed url; the error is delivered with no call,
            // so no cancel check can drop it.
            deliver(null, cb, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, cb, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status other than 200, including other 2xx codes, is turned into an
                    // error.
                    if (response.code() != 200) throw new IOException("HTTP " + response.code());
                    String json = response.body().string();
                    // Parsing runs on okhttp's thread; with a null callback the body is read but
                    // not parsed.
                    deliver(call, cb, cb == null ? null : new Gson().fromJson(json, cb.getClazz()), null);
                } catch (Exception e) {
                    deliver(call, cb, null, e);
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or not.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final JsonCallback cb, final Object data, final Exception e) {
        // Without a callback there is nowhere to report, so nothing is posted.
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread at delivery time, so a cancel that comes after
                // the response but before this runs still suppresses the callback.
                if (call != null && call.isCanceled()) return;
                // A parse that yields null, as Gson does for an empty body, still goes to
                // onSuccess.
                if (e == null) cb.onSuccess(data);
                else cb.handleError(e);
            }
        });
    }
}
