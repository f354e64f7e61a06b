/*
 * Shows the history screen. onCreate loads the shared second-level layout, and initBackgrounds
 * reads the launching intent, finds the root layout and begins a transaction. addHistoryFragment
 * then adds a new HistoryFragment to the frame container and commits it. The transaction is passed
 * between the two methods through a field, so they must run in that order.
 */
package com.brivetor.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.history.HistoryFragment;

/**
 * 二级页面
 */
public class SecondLevelActivity extends BaseActivity {

	RelativeLayout secondLevelLayout;

	FragmentManager fragmentManager;
	/**
	 * Null until initBackgrounds begins it; addHistoryFragment commits it.
	 */
	FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_level);
		// Runs after setContentView so that findViewById can see the layout's views.
		initBackgrounds();
	}

	@Override
	protected void initBackgrounds() {
		super.initBackgrounds();
		
		readIntentExtra();
		secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);
		fragmentManager = getSupportFragmentManager();
		// This transaction is committed once, in addHistoryFragment, and a transaction cannot be
		// committed twice. Call addHistoryFragment only once per initBackgrounds.
		transaction = fragmentManager.beginTransaction();
		addHistoryFragment();
	}

	private void readIntentExtra() {
		getIntent().getStringExtra("");
	}

	/**
	 * 添加历史Fragment
	 */
	public void addHistoryFragment(){
		// A new fragment is created on each call; nothing checks whether the container already
		// holds one.
		HistoryFragment historyFragment = new HistoryFragment();
		transaction.add(R.id.frame_container, historyFragment);
		transaction.commit();
	};

}
