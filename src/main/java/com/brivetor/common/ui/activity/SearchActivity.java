/*
 * Shows the search screen. onCreate loads the shared second-level layout, and initBackgrounds then
 * finds its root layout, registers a global focus-change listener and adds a new SearchFragment
 * into the frame container. The listener only logs the old and new focused views and changes
 * nothing.
 */
package com.brivetor.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.search.SearchFragment;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

	RelativeLayout secondLevelLayout;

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
		secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);

		// The listener is tied to this layout's view tree and fires for every focus move inside
		// the window.
		secondLevelLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
			
			@Override  
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				Log.i(tag, "onGlobalFocusChanged: newFocus = " +newFocus +" ---------- oldFocus = "+oldFocus);
			}   
			  
		});
		addSearchFragment();

	}

	/**
	 * 添加搜索Fragment
	 */
	public void addSearchFragment() {
		// A fresh transaction is begun on each call, so no committed transaction is reused; each
		// call adds one more SearchFragment.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		SearchFragment searchFragment = SearchFragment.newInstance();
		transaction.add(R.id.frame_container, searchFragment).commit();
	}

}
