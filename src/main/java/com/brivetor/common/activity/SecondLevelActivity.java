/*
 * Hosts a HistoryFragment in the frame container with no arguments. onCreate sets the layout,
 * initBackgrounds opens a fragment transaction, and initHelpers adds the fragment and commits that
 * same transaction.
 */
package com.brivetor.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.fragment.second_level.history.HistoryFragment;

public class SecondLevelActivity extends BaseActivity {

    RelativeLayout containerLayout;

    BaseFragment currentFragment;

    //fragment管理器
    FragmentManager fragmentManager;

    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();

        // 加载传递过来的参数
        loadIntentParams();

        containerLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);

        // fragment初始化
        fragmentManager = getSupportFragmentManager();
        // Must be opened before initHelpers, which adds to and commits it.
        fragmentTransaction = fragmentManager.beginTransaction();
        initHelpers();


    }

    private void loadIntentParams() {
        // The returned value is not kept, so nothing from the intent reaches the fragment.
        getIntent().getStringExtra("");
    }

    public void initHelpers() {
        currentFragment = new HistoryFragment();
        // The fragment is added, not replaced, into frame_container.
        fragmentTransaction.add(R.id.frame_container, currentFragment);
        fragmentTransaction.commit();
    }

}
