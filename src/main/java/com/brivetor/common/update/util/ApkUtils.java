/*
 * Derives a download file name from a url and hands a downloaded apk to the system package
 * installer.
 */
package com.brivetor.common.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * apk 文件名与安装
 */
public class ApkUtils {
    /** last segment of the url */
    public static String getFileName(String url) {
        // With no slash, lastIndexOf gives -1 and the whole url comes back; a trailing slash gives
        // an empty name; a query string stays part of the name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** opens the system installer; from N on through the app's FileProvider ("<package>.fileprovider") */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The installer opens the content uri only through the read grant added next; the file
            // must lie in a path that the provider declares.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the call work from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
