// Stand-in for com.carlos.voiceline.mylibrary.VoiceLineView (VoiceLine library): a wave line whose height follows the volume.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume;
    private float phase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // The colour and stroke width are fixed here. The VoiceLine library reads them from the
        // view's XML attributes, which this stub passes on only to View.
        paint.setColor(0xFF00B9FF);
    }

    /** Volume from 0 to 100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    /** Moves the wave on by one step and redraws it. */
    public void run() {
        phase += 0.5f;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        float amplitude = mid * volume / 100f;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= getWidth(); x += 4) {
            path.lineTo(x, mid + amplitude * (float) Math.sin(x * 0.05 + phase));
        }
        canvas.drawPath(path, paint);
    }
}
