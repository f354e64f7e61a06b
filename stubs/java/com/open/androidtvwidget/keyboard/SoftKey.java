package com.open.androidtvwidget.keyboard;

import android.graphics.RectF;

/**
 * Stand-in for AndroidTVWidget's SoftKey: one key of an SkbContainer keyboard (label and place).
 */
public class SoftKey {
    final String label;
    final float weight;
    final int row, index;
    final RectF rect = new RectF();

    SoftKey(String label, float weight, int row, int index) {
        this.label = label;
        this.weight = weight;
        this.row = row;
        this.index = index;
    }

    public String getKeyLabel() {
        return label;
    }

    /** left edge in the container, px */
    public float getLeft() {
        return rect.left;
    }

    /** top edge in the container, px */
    public float getTop() {
        return rect.top;
    }
}
