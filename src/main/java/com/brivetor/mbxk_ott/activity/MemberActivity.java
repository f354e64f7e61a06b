/*
 * Sets the shared second-level layout and its backgrounds, then places a new member fragment in
 * the frame container, but only on first creation.
 */
package com.brivetor.mbxk_ott.activity;

import android.os.Bundle;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.pay.MemberFragment;
import com.brivetor.mbxk_ott.R;

/**
 * Member page: hosts the member fragment, which shows the state of AppConstants.auth.
 */
public class MemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy over it.
        if (savedInstanceState == null) getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_container, MemberFragment.newInstance())
                .commit();
    }
}
