/*
 * Displays a fixed layout. initBackgrounds runs after setContentView, so the two image lookups
 * find their views.
 */
package com.brivetor.common.ui.activity.mytest;

import android.os.Bundle;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.view.BorderImageView;

/**
 * Shows activity_my_test_1. initBackgrounds only looks up the two BorderImageView items.
 */
public class MyTestActivity_1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test_1);
        // Called explicitly because the base onCreate is followed by setContentView here, which
        // the lookups need.
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        BorderImageView image1 =  (BorderImageView) findViewById(R.id.iv_1);
        BorderImageView image2 =  (BorderImageView) findViewById(R.id.iv_2);
    }
}
