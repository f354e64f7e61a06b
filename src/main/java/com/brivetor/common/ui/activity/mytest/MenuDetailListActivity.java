package com.brivetor.common.ui.activity.mytest;

import android.os.Bundle;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;

/**
 * Only sets the activity_menu_detail_list layout. This onCreate does not call initBackgrounds.
 */
public class MenuDetailListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail_list);


    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
    }
}
