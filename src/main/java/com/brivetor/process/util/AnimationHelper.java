/*
 * Plays a brief leftward shake on a given view.
 */
package com.brivetor.process.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;

import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    private Animation animation;

    /**
     * Slides the view 5 pixels left with an overshoot, 300 ms per run; a repeat count of 2 gives
     * three runs, about 900 ms, each restarting from the view's own position.
     */
    public void playShakeAnimation(View currentView) {
        animation = new TranslateAnimation(0.0F, -5.0F, 0.0F, 0.0F);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(2);
        currentView.startAnimation(animation);
        animation.start();
    }
}
