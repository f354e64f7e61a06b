package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the ActivityRouter callback: told when a route key opens nothing.
 */
public interface RouterCallback {
    void notFound(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);
}
