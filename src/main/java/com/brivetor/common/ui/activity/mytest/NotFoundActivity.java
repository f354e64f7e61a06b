/*
 * Shows a full-screen, centered text message taken from the intent's "value" extra, or "404" when
 * that extra is missing or empty.
 */
package com.brivetor.common.ui.activity.mytest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;

public class NotFoundActivity extends BaseActivity {


    /**
     * Filled by loadValue before the TextView is built.
     */
    private String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // No layout is set before this call; initBackgrounds builds the text view and sets it as
        // the content.
        initBackgrounds();


    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        loadValue();

        TextView textView = new TextView(this);
        textView.setText(errorMessage);
        textView.setGravity(Gravity.CENTER);

        // The content view is set here, inside initBackgrounds, after the text is known.
        setContentView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadValue() {
        // getStringExtra returns null when the intent carries no extras
        errorMessage = getIntent().getStringExtra("value");
        // TextUtils.isEmpty treats both null and an empty string as missing.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "404";
        }
    }
}
