package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for AndroidTVWidget's GridViewTV: a GridView that can select a default cell.
 */
public class GridViewTV extends GridView {
    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefualtSelect(int position) {
        setSelection(position);
    }
}
