/*
 * Shows the shared second-level layout without calling initBackgrounds, and on first creation adds
 * a splash fragment built from the launch intent's "data" extra.
 */
package com.brivetor.mbxk_ott.activity;

import android.os.Bundle;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.mbxk_ott.R;
import com.brivetor.mbxk_ott.fragment.SplashFragment;

/**
 * Launcher screen: hosts SplashFragment with the optional "data" extra (start-up target).
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        // An absent extra reaches newInstance as null; skipped on recreation because the restored
        // fragment is already present.
        if (savedInstanceState == null) getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_container, SplashFragment.newInstance(getIntent().getStringExtra("data")))
                .commit();
    }
}
