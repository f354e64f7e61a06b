package com.brivetor.mbxk_ott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.fragment.second_level.collect.CollectFragment;
import com.brivetor.mbxk_ott.R;

/**
 * Hosts the collect fragment inside the shared second-level layout; the fragment supplies all the
 * content.
 */
public class CollectActivity extends BaseActivity {

    RelativeLayout secondLevelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBackgrounds, because the view lookup and the fragment
        // container both come from it.
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        readIntentExtra();
        secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);
        /** 添加我的收藏碎片 */
        addCollectFragment();
    }

    /**
     * 读取Intent中的额外参数
     */
    private void readIntentExtra() {
        Intent intent = getIntent();
        String intentExtra = intent.getStringExtra("");


    }

    /**
     * 添加我的收藏碎片
     */
    public void addCollectFragment() {
        // Adds the fragment unless one was restored with the saved state, which would overlap it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) return;
        CollectFragment fragment = new CollectFragment();
        fragmentManager
                .beginTransaction()
                .add(R.id.frame_container, fragment)
                .commit();
    }
}
