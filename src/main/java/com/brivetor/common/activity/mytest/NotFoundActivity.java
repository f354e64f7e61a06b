/*
 * Shows a full-screen, centred text built in code without a layout file. The text is the "value"
 * extra of the starting intent, or "404" when that extra is missing or empty.
 */
package com.brivetor.common.activity.mytest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;

public class NotFoundActivity extends BaseActivity {
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        // The message must be read before setText, so initHelpers runs first.
        initHelpers();
        TextView tv = new TextView(this);
        tv.setText(message);
        tv.setGravity(Gravity.CENTER);
        setContentView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initHelpers() {
        message = getIntent().getStringExtra("value");
        // TextUtils.isEmpty is true both for a missing extra (null) and for an empty string, so
        // either one shows "404".
        if (TextUtils.isEmpty(message)) {
            message = "404";
        }
    }
}
