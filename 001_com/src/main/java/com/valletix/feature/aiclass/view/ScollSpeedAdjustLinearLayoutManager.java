/*
 * Makes smooth scrolls in a vertical list faster the more items lie past the last visible one, by
 * giving each call's LinearSmoothScroller a speed worked out from that count.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScollSpeedAdjustLinearLayoutManager extends LinearLayoutManager {

    private final float SPEED = 1f;

    private float speed;

    public ScollSpeedAdjustLinearLayoutManager(Context context) {
        super(context);
        setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        speed = SPEED;
        // The count of items past the last visible one; calculateSpeedPerPixel returns
        // milliseconds per pixel, so dividing by this count speeds up long scrolls, e.g. 20 items
        // with item 4 last visible give 1/16, and a count of 0 or less gives 0.5.
        int index = getItemCount() - findLastVisibleItemPosition();
        speed = index <= 0 ? 0.5f : speed / index;
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates the direction to the layout manager so the scroller knows
                        // which way the target lies.
                        return ScollSpeedAdjustLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return speed;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
