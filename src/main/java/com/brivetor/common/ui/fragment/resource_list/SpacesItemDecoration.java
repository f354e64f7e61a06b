/*
 * Gives every RecyclerView item the same fixed vertical gap; the page grids use it between their
 * rows.
 */
package com.brivetor.common.ui.fragment.resource_list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        // RecyclerView passes outRect zeroed, so left and right stay 0. Two stacked items end up 2
        // * spacing apart.
        outRect.bottom = spacing;
        outRect.top = spacing;

    }

}
