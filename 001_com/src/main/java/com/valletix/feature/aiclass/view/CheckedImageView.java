/*
 * An image view that carries a checked flag through the Checkable interface.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckedImageView extends AppCompatImageView implements Checkable {

    /**
     * The flag is only stored here. Setting it neither redraws the view nor updates its drawable
     * state.
     */
    private boolean isCkecked;

    public CheckedImageView(Context context) {
        super(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        isCkecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isCkecked;
    }

    @Override
    public void toggle() {
        // Toggling goes through setChecked, so an override of setChecked also sees toggles.
        setChecked(!isCkecked);
    }

}
