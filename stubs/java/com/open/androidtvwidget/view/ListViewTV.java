package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for AndroidTVWidget's ListViewTV: a ListView that can select a default row.
 */
public class ListViewTV extends ListView {
    public ListViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefualtSelect(int position) {
        setSelection(position);
    }
}
