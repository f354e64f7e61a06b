package com.open.androidtvwidget.bridge;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in for AndroidTVWidget's EffectNoDrawBridge: the same frame as OpenEffectBridge, padding
 * also given as a Rect.
 */
public class EffectNoDrawBridge extends OpenEffectBridge {
    public void setDrawUpRectPadding(Rect rect) {
        setDrawUpRectPadding(new RectF(rect));
    }
}
