package com.brivetor.mbxk_ott.activity;

import android.os.Bundle;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.home_page.BaseHomeFragment;
import com.brivetor.mbxk_ott.R;
import com.brivetor.mbxk_ott.fragment.RecommendTitleFragmentOTT;

/**
 * Home screen: hosts the home fragment with the OTT recommend page and passes it the keys.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
        // A fragment restored with the saved state is kept and gets the keys.
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment == null) {
            fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
        }
        addKeyListener(fragment);
    }

    public static class HomeFragment extends BaseHomeFragment {
        public HomeFragment() {
            recommendFragment = new RecommendTitleFragmentOTT();
        }
    }
}
