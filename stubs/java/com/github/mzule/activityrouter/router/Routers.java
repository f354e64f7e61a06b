package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ActivityRouter runtime: a table of route key → activity class, filled by
 * RouterMapping_app.map() and RouterMapping_sdk.map() on the first open. open() takes
 * "scheme://Key?k=v&k2=v2" (any scheme; values %-decoded) and starts the mapped activity
 * with every pair as a String extra. Unknown keys and abstract classes open nothing (the
 * application's RouterCallback, if any, hears notFound / error).
 */
public class Routers {
    private static final Map<String, Class<? extends Activity>> TABLE = new HashMap<>();
    private static boolean mapped;

    public static synchronized void map(String key, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        TABLE.put(key, activity);
    }

    private static synchronized void init() {
        if (!mapped) {
            mapped = true;
            RouterMapping_app.map();
            RouterMapping_sdk.map();
        }
    }

    public static boolean open(Context context, Uri uri) {
        return open(context, uri.toString());
    }

    public static boolean open(Context context, String url) {
        init();
        String rest = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        int q = rest.indexOf('?');
        String key = q < 0 ? rest : rest.substring(0, q);
        while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
        RouterCallback callback = context.getApplicationContext() instanceof RouterCallbackProvider
                ? ((RouterCallbackProvider) context.getApplicationContext()).provideRouterCallback() : null;
        Class<? extends Activity> target = TABLE.get(key);
        if (target == null || Modifier.isAbstract(target.getModifiers())) {
            if (callback != null) callback.notFound(context, Uri.parse(url));
            return false;
        }
        Intent intent = new Intent(context, target);
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            if (callback != null) callback.error(context, Uri.parse(url), e);
            return false;
        }
    }
}
