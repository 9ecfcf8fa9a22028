/*
 * Draws a two-part bar across its width. The left part covers the fraction set by setProgress and
 * the right part covers the rest. Progress starts at an even split.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 2.1 PK 进度条：左侧为己方占比 progress（宽度的比例），右侧为对方
 */
public class V21PkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0.5f;

    public V21PkView(Context context) {
        this(context, null);
    }

    public V21PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V21PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 1.3 becomes 1, and -0.2 becomes 0, which leaves the
        // left part empty.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 300 with progress 0.4 puts the split at 120.
        float split = getWidth() * progress;
        paint.setColor(Color.parseColor("#FFC107"));
        canvas.drawRect(0, 0, split, getHeight(), paint);
        paint.setColor(Color.parseColor("#42A5F5"));
        canvas.drawRect(split, 0, getWidth(), getHeight(), paint);
    }
}
