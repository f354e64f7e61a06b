/*
 * Downloads the file at the intent's "url" extra into the Downloads folder of external storage,
 * naming it with ApkUtils.getFileName. IntentService runs onHandleIntent on a worker thread, one
 * intent at a time, so the blocking network and file work stays off the main thread. Nothing is
 * reported back to the caller: failures are only logged or printed, and the file is not installed
 * here.
 */
package com.brivetor.common.update.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivetor.common.update.util.ApkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    String tag = getClass().getSimpleName();

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        int count;
        String result;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection con = null;

        // The url extra feeds both the file name and the connection.
        String sUrl = intent.getStringExtra("url");
        String apk = ApkUtils.getFileName(sUrl);

        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        String apkFilePath = path + File.separator + apk;

        try {
            URL url = new URL(sUrl);
            con = (HttpURLConnection) url.openConnection();
            con.connect();

            // A non-200 status returns early, and the finally block still disconnects.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result = "Server returned HTTP " + con.getResponseCode() + " " + con.getResponseMessage();
                Log.i(tag, "onHandleIntent: result = " + result);
                return; // an error body is no apk
            }

            con.getContentLength();
            input = con.getInputStream();

            File file = new File(apkFilePath);
            file.delete(); // a stale or partial copy is replaced
            if (file.exists()) {
                System.out.println("exits");
            } else {
                // mkdir creates only the last directory level, the Downloads folder under the
                // storage root.
                new File(path).mkdir();
                file.createNewFile();

                output = new FileOutputStream(file);
                byte[] data = new byte[4096];
                long total = 0;

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(apkFilePath).delete(); // no partial apk is left
        } finally {
            try {
                // Each stream is closed only if it was opened, and both are closed before the
                // connection is dropped.
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            if (con != null)
                con.disconnect();
        }

    }
}
