package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidTVWidget's ReflectItemView: a plain FrameLayout tile (no reflection drawn).
 */
public class ReflectItemView extends FrameLayout {
    public ReflectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
