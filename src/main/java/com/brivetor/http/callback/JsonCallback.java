package com.brivetor.http.callback;

import android.util.Log;

/**
 * Result of one HttpClient request, called on the main thread: onSuccess with the body parsed
 * into the class given here, or handleError for an I/O or parse error.
 */
public abstract class JsonCallback<T> {
    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public abstract void onSuccess(T t);

    public void handleError(Exception e) {
        Log.e("JsonCallback", "request failed: " + e);
    }
}
