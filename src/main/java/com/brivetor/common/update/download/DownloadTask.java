/*
 * Downloads an APK in the background with a progress dialog, then installs it if it turns out to
 * be a package of this same app. doInBackground returns one string that is either the target path,
 * also kept in apkPath, or an error text, and onPostExecute tells them apart by comparing it with
 * apkPath. A partial wake lock taken in onPreExecute keeps the CPU running during the transfer. It
 * is released in onPostExecute, or in onCancelled after a cancel. The file goes to the app's own
 * external Downloads folder and replaces any earlier copy.
 */
package com.brivetor.common.update.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import com.brivetor.common.R;
import com.brivetor.common.update.util.ApkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
    String tag = getClass().getSimpleName();
    private Context context;
    private PowerManager.WakeLock wakeLock;
    private String apkPath;
    ProgressDialog progressDialog;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        int count;
        String result;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection con = null;

        String apk = ApkUtils.getFileName(sUrl[0]);
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        // result starts as the path so that a normal end returns it unchanged, and every failure
        // branch replaces it with a message.
        result = path + File.separator + apk;
        apkPath = result;
        try {
            URL url = new URL(sUrl[0]);
            con = (HttpURLConnection) url.openConnection();
            con.connect();

            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result = "Server returned HTTP " + con.getResponseCode() + " " + con.getResponseMessage();
                return result;
            }

            // getContentLength gives -1 when the server sends no length, and then no progress is
            // published and the dialog stays indeterminate.
            int size = con.getContentLength();
            input = con.getInputStream();

            File file = new File(result);
            if (file.exists()) {
                file.delete();
            }
            new File(path).mkdir();
            file.createNewFile();

            // false opens the file to overwrite it, not to append.
            output = new FileOutputStream(file, false);
            byte[] data = new byte[4096];
            long total = 0;

            while ((count = input.read(data)) != -1) {
                // On cancel the path is returned, but AsyncTask then calls onCancelled instead of
                // onPostExecute, so nothing is installed.
                if (isCancelled()) {
                    input.close();
                    return result;
                }

                total += count;
                // total is a long, so total * 100 doesn't overflow for files past about 21 MB. For
                // example, 2048 bytes out of 8192 publishes 25.
                if (size > 0)
                    publishProgress((int) (total * 100 / size));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // The exception text takes the place of the path, so onPostExecute reports it as an
            // error.
            result = e.toString();
        } finally {
            try {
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

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载" + context.getString(R.string.app_name));
        // Stays indeterminate until the first onProgressUpdate switches it to a 0 to 100 bar.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
        wakeLock.release();
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The wake lock and dialog are released here whether the result is a path or an error.
        wakeLock.release();
        progressDialog.dismiss();
        if (result != null) {
            // 结果是文件路径表示下载成功，否则为错误信息
            if (result.equals(apkPath)) {
                File apkFile = new File(result);
                // A file that can't be parsed or that belongs to another package is deleted
                // instead of installed.
                if (isPackageOfThisApp(apkFile)) {
                    Toast.makeText(context, "文件下载完成", Toast.LENGTH_SHORT).show();
                    ApkUtils.installApk(context, apkFile);
                } else {
                    apkFile.delete();
                    Toast.makeText(context, "文件下载错误: 安装包校验失败", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "文件下载错误: " + result, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isPackageOfThisApp(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        // getPackageArchiveInfo returns null for a file it can't read as a package, and that
        // counts as a mismatch.
        return archiveInfo != null && context.getPackageName().equals(archiveInfo.packageName);
    }
}
