package com.brivetor.common.util.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 面板滑入滑出动画: "up" slides in from below, "down" slides out downwards,
 * "left" slides in from the right, "right" slides out to the right.
 */
public class ViewAnimHelper {
    public static void slide(View view, String direction, AnimationEndListener listener) {
        float fromX = 0, toX = 0, fromY = 0, toY = 0;
        if ("up".equals(direction)) fromY = 1;
        else if ("down".equals(direction)) toY = 1;
        else if ("left".equals(direction)) fromX = 1;
        else if ("right".equals(direction)) toX = 1;
        int self = Animation.RELATIVE_TO_SELF;
        TranslateAnimation animation = new TranslateAnimation(self, fromX, self, toX, self, fromY, self, toY);
        animation.setDuration(300);
        if (listener != null) animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
