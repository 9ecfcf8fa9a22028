/*
 * Spreads fixed gaps over a grid's columns so each item loses the same total width and items stay
 * equal in size, with or without outer edges.
 */
package com.valletix.playlist.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDiffDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;
    private final int spanCount;
    private final boolean includeEdge;

    public GridItemDiffDecoration(int hSpace, int vSpace, int spanCount, boolean includeEdge) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes positions fill columns in order, one span per item.
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and hSpace 30, columns get left/right 30/10, 20/20 and 10/30: each
            // totals 40, and adjacent pairs sum to 30.
            outRect.left = hSpace - column * hSpace / spanCount;
            outRect.right = (column + 1) * hSpace / spanCount;
            if (position < spanCount) {
                // The top gap goes only on the first row; every item gets a bottom gap, so rows
                // are separated once.
                outRect.top = vSpace;
            }
            outRect.bottom = vSpace;
        } else {
            // Same example without edges: 0/20, 10/10, 20/0, so outer edges get nothing and each
            // item loses 20.
            outRect.left = column * hSpace / spanCount;
            outRect.right = hSpace - (column + 1) * hSpace / spanCount;
            // Top gaps go only on rows after the first, so the space falls only between rows.
            if (position >= spanCount) {
                outRect.top = vSpace;
            }
        }
    }
}
