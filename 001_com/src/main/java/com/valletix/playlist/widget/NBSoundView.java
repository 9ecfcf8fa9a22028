/*
 * Draws three equal bars whose heights are computed from the uptime clock on each frame, so no
 * timer or animator is needed. onDraw schedules the next frame for as long as the view is shown.
 */
package com.valletix.playlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Playing indicator of an audio row: three bars that rise and fall while the view is shown.
 */
public class NBSoundView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NBSoundView(Context context) {
        this(context, null);
    }

    public NBSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF6A3D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        // Splits the width into five slots, with bars in slots 0, 2 and 4; a width of 50 gives
        // 10-wide bars at x 0, 20 and 40.
        float barWidth = w / 5f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            double phase = (t / 150.0) + i * 2.1;
            // Height ranges from 30% to 100% of h, and the phase step of 2.1 per bar keeps the
            // bars out of step.
            float barHeight = (float) (h * (0.3 + 0.7 * Math.abs(Math.sin(phase))));
            float left = barWidth * (i * 2);
            canvas.drawRect(left, h - barHeight, left + barWidth, h, mPaint);
        }
        // Frames are requested only while the view is shown, so a hidden indicator stops
        // animating.
        if (isShown()) postInvalidateOnAnimation();
    }
}
