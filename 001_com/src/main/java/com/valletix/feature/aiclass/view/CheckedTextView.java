/*
 * Text view that implements Checkable and draws its own rounded shapes under the text: a fill when
 * checked and fill is on, and a border whose color follows the checked state. The checked flag
 * drives both onDraw and the drawable state, so state lists on this view can react to
 * state_checked. setDisplayText keeps its own copy of the text, which getDisplayText returns even
 * after a direct setText.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 排序题的选项/填空位：可选中，可显示提示文字，按 setDraw 画边框与选中底色
 */
public class CheckedTextView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private String displayText;
    private boolean checked;
    private boolean drawBorder;
    private boolean drawChecked;
    private boolean oldDevice;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, with no refresh or redraw.
        if (this.checked != checked) {
            this.checked = checked;
            // This makes onCreateDrawableState run again, which adds or drops state_checked.
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked can be merged in.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
        setText(displayText);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    /** @param border 画边框 @param checkedFill 选中时画底色 */
    public void setDraw(boolean border, boolean checkedFill) {
        drawBorder = border;
        drawChecked = checkedFill;
        invalidate();
    }

    /** 低端设备不做抗锯齿 */
    public void setOldDevice(boolean oldDevice) {
        this.oldDevice = oldDevice;
        // Anti-aliasing is applied to the paint used for the fill and border only.
        paint.setAntiAlias(!oldDevice);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 2 dp in pixels; for example, density 3 gives 6 px. The rect is inset by
        // half the stroke so the whole border lies inside the view.
        float stroke = getResources().getDisplayMetrics().density * 2;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // The corner radius is a quarter of the rect height. For example, a 60 px tall view with a
        // 6 px stroke gives a rect 54 px high and a radius of 13.5.
        float radius = rect.height() / 4;
        if (drawChecked && checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FFF3C2"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (drawBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(checked ? Color.parseColor("#FFA726") : Color.parseColor("#BDBDBD"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The text is drawn last so it sits over the fill and border.
        super.onDraw(canvas);
    }
}
