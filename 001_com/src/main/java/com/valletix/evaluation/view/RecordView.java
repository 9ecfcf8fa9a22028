/*
 * Draws a tap-to-record button and passes taps to a RecordViewContainerCallback. The first tap
 * sets recording and calls startRecord; the next tap calls stop() and then stopRecord. While
 * recording, setVolume grows a halo around the button, and setBgAlpha sets the backdrop opacity.
 * The recording flag, volume and text are shared by the click handler, the setters and onDraw, and
 * each change calls invalidate so the next frame shows it.
 */
package com.valletix.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 老样式录音按钮：点击开始录音，再点停止；录音时按音量画波纹，showText 后显示文字并不可点
 */
public class RecordView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecordViewContainerCallback containerCallback;
    private boolean recording;
    private int volume;
    private int bgAlpha = 255;
    private String text;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Without a callback, taps are ignored and the recording flag stays as it is.
        setOnClickListener(v -> {
            if (containerCallback == null) return;
            if (recording) {
                stop();
                containerCallback.stopRecord();
            } else {
                recording = true;
                containerCallback.startRecord();
                invalidate();
            }
        });
    }

    public void setRecordViewContainerCallback(RecordViewContainerCallback containerCallback) {
        this.containerCallback = containerCallback;
    }

    public void setBgAlpha(float alpha) {
        // alpha is taken as 0..1. For example, 0.5 gives 127.5, which the int cast cuts to 127.
        bgAlpha = (int) (alpha * 255);
        invalidate();
    }

    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    public void showText(String text) {
        this.text = text;
        setEnabled(false);
        invalidate();
    }

    public void stop() {
        recording = false;
        // Volume is cleared too, so no halo is drawn if recording starts again before the next
        // setVolume.
        volume = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detachment is forwarded only when a callback has been set.
        if (containerCallback != null) {
            containerCallback.onViewDetached();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 60% of the smaller half-side. For example, a 200x100 view gives cx 100, cy
        // 50 and radius 30.
        float radius = Math.min(cx, cy) * 0.6f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // setAlpha comes after setColor because setColor replaces the alpha. Each later setColor
        // brings back full opacity, so bgAlpha only affects the backdrop.
        paint.setAlpha(bgAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (recording && volume > 0) {
            paint.setColor(Color.parseColor("#E1F6FF"));
            // Volume is capped at 100, so the halo grows up to 1.5 times the radius. For example,
            // volume 40 with radius 30 gives 30 * 1.2 = 36.
            canvas.drawCircle(cx, cy, radius * (1 + Math.min(volume, 100) / 200f), paint);
        }
        paint.setColor(recording ? Color.parseColor("#FE555C") : Color.parseColor("#51CFFF"));
        // The core is drawn after the halo so it sits on top. At 0.7 of the radius it is 21 px for
        // radius 30.
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
        if (text != null) {
            paint.setColor(Color.parseColor("#333333"));
            paint.setTextSize(radius / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text baseline sits one radius below the center, under the core circle.
            canvas.drawText(text, cx, cy + radius, paint);
        }
    }
}
