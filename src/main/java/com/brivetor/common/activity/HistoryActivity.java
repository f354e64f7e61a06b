/*
 * Second-level screen that hosts HistoryFragment in the frame container of the shared second-level
 * layout. It follows the same steps as the collect screen: open a transaction, then add and commit
 * the fragment only when the container is empty.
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

/**
 * 继承父类
 */

public class HistoryActivity extends BaseActivity {

    RelativeLayout secondLevelLayout;

    BaseFragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        //---------1.读取传递过来的数据------------
        readIntentExtra();
        //---------2.初始化布局id------------
        secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);
        //---------3.开启fragment事务---------------
        fragmentManager = getSupportFragmentManager();
        // Opened here so that initHelpers can add the fragment and commit it.
        transaction = fragmentManager.beginTransaction();
        //---------4.添加fragment----------------------------
        initHelpers();
    }

    private void readIntentExtra() {
        // Calls getStringExtra with an empty key and does not use the result.
        getIntent().getStringExtra("");
    }

    public void initHelpers(){
        // A fragment restored with the saved state is kept; a second one would overlap it.
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) return;
        // Created only on a fresh start; after a restore the existing fragment stays in the
        // container.
        fragment = new HistoryFragment();
        transaction.add(R.id.frame_container, fragment);
        transaction.commit();
    }
}
