/*
 * Shows a two-choice exit prompt from the dialog_home_exit layout and reports the choice to the
 * OnExitListener given at construction; each image button notifies the listener first and then
 * closes the dialog.
 */
package com.brivetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brivetor.common.R;

/**
 * 退出的dialog
 */

public class ExitDialog extends Dialog {
    private OnExitListener listener;
    private Context context;

    /**
     * The listener is stored as given and called without a null check, so a null listener fails on
     * the first click.
     */
    public ExitDialog(Context context, OnExitListener listener, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_exit);
        ImageView continueImage = (ImageView) findViewById(R.id.iv_continue);
        ImageView leaveImage = (ImageView) findViewById(R.id.iv_leave);

        continueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing; dismissal follows it.
                listener.onContinue();
                ExitDialog.this.dismiss();
            }
        });

        leaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeave();
                ExitDialog.this.dismiss();
            }
        });
    }

    public interface OnExitListener {
        void onContinue();

        void onLeave();
    }
}
