package com.brivetor.mbxk_ott.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.recommend.RecommendSetFragment;
import com.brivetor.mbxk_ott.R;

/**
 * Recommended-collection screen, keyed by the intent's "value" string.
 */
public class RecommendSetActivity extends BaseActivity {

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
        /** 添加推荐合集页 */
        addRecommendSetFragment();
    }

    /**
     * 添加推荐合集页
     */
    public void addRecommendSetFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        // Without extras the fragment gets a null value and loads its default page.
        String intentValue = bundle.getString("value");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with the saved state is kept; a second one would overlap it.
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) return;
        RecommendSetFragment fragment = RecommendSetFragment.newInstance(intentValue);
        fragmentManager
                .beginTransaction()
                .add(R.id.frame_container, fragment)
                .commit();
    }
}
