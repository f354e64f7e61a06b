/*
 * Scales each ViewPager page by how far it sits from the centre, so pages shrink linearly as they
 * move off.
 */
package com.brivetor.common.adapter.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩略图切换效果: the centred page at full size, side pages smaller
 */
public class BreviaryPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Offset 0 gives 1.0, offset 0.5 gives 0.95, and any offset of 1 or more stays at 0.9.
        float scale = Math.abs(position) >= 1 ? MIN_SCALE : MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
