package com.brivetor.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * 闪退捕获: an uncaught exception is written with the params to the log file, then handed to
 * sendReport; the previous handler runs afterwards.
 */
public abstract class CrashReportDialog implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final File logFile;
    private Thread.UncaughtExceptionHandler previous;
    private Map params;

    public CrashReportDialog(Context context, File logFile) {
        this.context = context;
        this.logFile = logFile;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // a later instance (new Application) replaces an earlier one instead of chaining to it
        if (previous instanceof CrashReportDialog) previous = ((CrashReportDialog) previous).previous;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter text = new StringWriter();
        if (params != null) {
            for (Object key : params.keySet()) text.append(key + "=" + params.get(key) + "\n");
        }
        ex.printStackTrace(new PrintWriter(text));
        try {
            if (logFile.getParentFile() != null) logFile.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(logFile)) {
                w.write(text.toString());
            }
        } catch (Exception ignored) {
        }
        sendReport(context.getPackageName() + " crash", text.toString(), logFile);
        if (previous != null) previous.uncaughtException(thread, ex);
    }

    /** 发送崩溃报告 */
    protected abstract void sendReport(String subject, String content, File attachment);

    /** 提示即将退出 */
    protected abstract void showRestartDialog();
}
