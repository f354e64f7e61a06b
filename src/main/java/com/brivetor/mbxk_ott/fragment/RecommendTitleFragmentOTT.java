/*
 * Replaces the inherited player with a SmallPlayerFragment_OTT, added as a child fragment into the
 * fl_video container.
 */
package com.brivetor.mbxk_ott.fragment;

import com.brivetor.common.ui.fragment.home_page.RecommendTitleFragment;
import com.brivetor.mbxk_ott.R;

public class RecommendTitleFragmentOTT extends RecommendTitleFragment {
    @Override
    public void addPlayerFragment() {
        playerFragment = new SmallPlayerFragment_OTT();
        getChildFragmentManager().beginTransaction().add(R.id.fl_video, playerFragment).commit();
    }
}
