/*
 * Shows the menu-detail list layout; initBackgrounds adds nothing to the base class, and onCreate
 * here only sets that layout.
 */
package com.brivetor.common.activity.mytest;

import android.os.Bundle;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;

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
