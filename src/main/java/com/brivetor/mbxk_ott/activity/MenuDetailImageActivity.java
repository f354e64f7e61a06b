/*
 * Shows a second-level menu page by reading the "value" and "extra" strings from the launch intent
 * and passing them to a MenuDetailFragment placed in the shared second-level layout's frame
 * container. onCreate drives the chain, so the layout exists before initBackgrounds looks up views
 * and inserts the fragment.
 */
package com.brivetor.mbxk_ott.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.menu.MenuDetailFragment;
import com.brivetor.mbxk_ott.R;

public class MenuDetailImageActivity extends BaseActivity {


    RelativeLayout secondLevelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initBackgrounds, which looks up both the root view and the fragment
        // container from this layout.
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);
        /** 添加二级菜单页 */
        addMenuDetailFragment();
    }


    /**
     * 添加二级菜单页
     */
    public void addMenuDetailFragment() {
        String intentValue = null;
        String intentExtra = null;
        // Both strings stay null when the intent has no extras or lacks a key, and the fragment is
        // still created with those nulls.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentValue = bundle.getString("value");
            intentExtra = bundle.getString("extra");
        }
        // The fragment is added into frame_container, which comes from activity_second_level,
        // unless one was restored with the saved state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) return;
        MenuDetailFragment fragment = MenuDetailFragment.newInstance(intentValue, intentExtra);
        fragmentManager
                .beginTransaction()
                .add(R.id.frame_container, fragment)
                .commit();
    }
}
