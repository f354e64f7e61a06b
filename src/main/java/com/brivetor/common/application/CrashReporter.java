/*
 * Crash handler built on CrashReportDialog. When a report is sent, it mails the content with the
 * log file attached, shows a toast that the app will exit, waits two seconds, then finishes every
 * tracked activity through AppActivityManager.
 */
package com.brivetor.common.application;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.brivetor.crash.CrashReportDialog;
import com.brivetor.crash.EmailSender;
import com.brivetor.utils.ToastUtil;

import java.io.File;

/**
 * 程序闪退处理
 */
public class CrashReporter extends CrashReportDialog {
    private final Context context;
    /**
     * @param context 上下文
     * @param logFile 日志存储文件
     */
    public CrashReporter(Context context, File logFile) {
        super(context, logFile);
        this.context = context;

    }

    @Override
    protected void sendReport(String subject, String content, File attachment) {
        Log.i("sendReport", "run: 程序出错");
        new EmailSender.Builder().
                setRecipient("crash@reports.example").     //接收者邮箱
                setContent(content).                    //邮件内容
                setAttachment(attachment).              //附件，即日志文件
                build().
                send();
        showRestartDialog();
        try{
            // The pause gives the toast thread time to show its message before activities close;
            // if interrupted, the error is logged and shutdown goes ahead at once.
            Thread.sleep(2000);
        }catch (InterruptedException e){
            Log.e("sendReport", "error : ", e);
        }

        AppActivityManager.finishAllActivities();
    }

    @Override
    protected void showRestartDialog() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A toast needs a Looper on its thread, so this background thread prepares one
                    // and then loops to process the toast's messages.
                    Looper.prepare();
                    ToastUtil.show(context, "很抱歉,程序出现异常,即将退出");
                    Looper.loop();
                }
            }).start();
    }
}
