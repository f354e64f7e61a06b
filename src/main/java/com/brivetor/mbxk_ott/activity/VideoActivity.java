/*
 * Reads the launching intent's String extras, parses the numeric ones with fallbacks, and adds the
 * resulting video fragment to the frame container.
 */
package com.brivetor.mbxk_ott.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.mbxk_ott.R;
import com.brivetor.mbxk_ott.fragment.VideoFragment;

/**
 * Video player screen (route VideoActivity): hosts VideoFragment with the router's String extras.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
        Intent intent = getIntent();
        // Missing or non-numeric "search_or_point" and "circulation" fall back to 1 and "position"
        // to 0, while the fifth argument is always 0; for example "position" " 12 " becomes 12.
        VideoFragment fragment = VideoFragment.newInstance(intent.getStringExtra("type"), intent.getStringExtra("value"),
                toInt(intent.getStringExtra("search_or_point"), 1), toInt(intent.getStringExtra("position"), 0), 0,
                toInt(intent.getStringExtra("circulation"), 1));
        // The fragment is built on every creation but only added when there is no saved state.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
    }

    private static int toInt(String value, int defaultValue) {
        try {
            // A null value throws at trim and is caught, so an absent extra yields the default, as
            // does text like "abc".
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
