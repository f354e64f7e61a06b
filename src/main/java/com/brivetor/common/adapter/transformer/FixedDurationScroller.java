/*
 * Forces every scroll run by this Scroller to last the stored duration, 2500 ms unless setDuration
 * changes it.
 */
package com.brivetor.common.adapter.transformer;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * @desc  控制滚动速度
 */
public class FixedDurationScroller extends Scroller {


    private int duration = 2500;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favor of the field, so a caller cannot shorten or
        // lengthen a single scroll.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int time) {
        duration = time;
    }


}
