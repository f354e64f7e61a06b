/*
 * Keeps at most one network-state alert on screen through a static field: show builds and displays
 * it only when none exists, and its dismiss listener clears the field so the next show creates a
 * fresh one. The exit button closes the alert and then finishes the activities tracked by
 * AppActivityManager.
 */
package com.brivetor.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivetor.common.R;
import com.brivetor.common.application.AppActivityManager;

public class NetStateDialog {
    static AlertDialog dialog;

    public static void show(Context context) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            // The window type has to be set before show adds the window; the overlay type lets the
            // alert appear over other apps.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.show();
            Window window = dialog.getWindow();
            // Set after show, so this layout replaces the content that AlertDialog installs while
            // showing.
            window.setContentView(R.layout.dialog_net_state);

            Button knowButton = (Button) window.findViewById(R.id.bt_know);
            Button exitButton = (Button) window.findViewById(R.id.bt_exit);

            knowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AppActivityManager.finishAllActivities();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    NetStateDialog.dialog = null;
                }
            });
        }
    }

    /**
     * Does nothing when no alert is showing.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
