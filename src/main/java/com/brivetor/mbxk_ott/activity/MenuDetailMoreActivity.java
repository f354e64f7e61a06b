/*
 * Shows a resource list for a second-level menu entry by reading the "value" string from the
 * launch intent, logging it, and handing it to a ResourceListFragment placed in the shared
 * second-level layout's frame container. onCreate sets the layout before initBackgrounds, so the
 * view lookup and the container both exist.
 */
package com.brivetor.mbxk_ott.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.resource_list.ResourceListFragment;
import com.brivetor.mbxk_ott.R;

public class MenuDetailMoreActivity extends BaseActivity {


    RelativeLayout secondLevelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);
        /** 添加二级菜单页 */
        addResourceListFragment();
    }


    /**
     * 添加二级菜单页
     */
    public void addResourceListFragment() {
        String intentValue = null;
        // Without extras, intentValue stays null and nothing is logged; a bundle without the key
        // also yields null, and that null is passed on to the fragment.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentValue = bundle.getString("value");
            Log.i(tag, "getActivityBundle: intentValue = " + intentValue);
        }
        // The fragment is added into frame_container, which comes from activity_second_level,
        // unless one was restored with the saved state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) return;
        ResourceListFragment fragment = ResourceListFragment.newInstance(intentValue);
        fragmentManager
                .beginTransaction()
                .add(R.id.frame_container, fragment)
                .commit();
    }
}
