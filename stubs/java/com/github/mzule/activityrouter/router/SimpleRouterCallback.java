/*
 * Both callbacks ignore their arguments and do nothing.
 */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the ActivityRouter no-op callback.
 */
public class SimpleRouterCallback implements RouterCallback {
    @Override
    public void notFound(Context context, Uri uri) {
    }

    @Override
    public void error(Context context, Uri uri, Throwable e) {
    }
}
