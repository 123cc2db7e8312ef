package com.bribetro.enterpriseserviceapp.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given number of pixels between the items of a vertical list, with none above the
 * first item.
 */
public class VerticalSpaceNoHeadItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticalSpaceNoHeadItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = space;
        }
    }
}
