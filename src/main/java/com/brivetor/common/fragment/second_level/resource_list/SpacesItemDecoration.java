/*
 * Item decoration adding the same gap above and below every item.
 */
package com.brivetor.common.fragment.second_level.resource_list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 上下间隔
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Neighbours in a column end up 2 × space apart; the left and right offsets stay
        // unchanged.
        outRect.bottom=space;
        outRect.top=space;
    }
}
