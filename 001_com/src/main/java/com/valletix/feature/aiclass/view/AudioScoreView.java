/*
 * Pulses the image when it is pressed, and reports a hold that outlasts the pulse as a long press.
 * A press starts a 100 ms scale animation. If the animation ends before release, the callback's
 * start method fires. Releasing afterwards fires its stop method. Letting go earlier cancels the
 * pulse, and neither method fires.
 */
package com.valletix.feature.aiclass.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class AudioScoreView extends AppCompatImageView {

    /**
     * Cleared at each new press and set by onAnimationCancel. The end and release handlers use it
     * to tell whether the press was let go before the pulse finished.
     */
    private boolean canceled;
    /**
     * True once the current press's pulse has ended, whether or not it was canceled. The release
     * handler clears it.
     */
    private boolean longPressed;
    private ObjectAnimator animator;
    private OnLongPressCallback longPressCallback;

    public void setLongPressCallback(OnLongPressCallback longPressCallback) {
        this.longPressCallback = longPressCallback;
    }

    public AudioScoreView(Context context) {
        super(context);
    }

    public AudioScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets the scale and starts a new pulse from 1 to 1.4 and back; the pulse's end is the
     * moment the press counts as long.
     */
    private void scale() {
        canceled = false;
        setScaleX(1);
        setScaleY(1);
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.4f, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.4f, 1));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                setScaleX(1);
                setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well. So a release
                // before 100 ms still sets longPressed, but canceled keeps onLongPressStart from
                // firing, and the release handler then clears the flag without calling
                // onLongPressStop.
                if (longPressed) return;
                longPressed = true;
                if (!canceled && longPressCallback != null)
                    longPressCallback.onLongPressStart();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A disabled view with no pulse running ignores the release. A pulse already
                // running is still canceled even if the view was disabled meanwhile.
                if (!isEnabled() && animator == null) break;
                if (animator != null) {
                    // On a pulse that already ended this does nothing, so canceled stays false and
                    // a held press reaches onLongPressStop below.
                    animator.cancel();
                    animator = null;
                }
                if (longPressed) {
                    longPressed = false;
                    if (!canceled & longPressCallback != null) {
                        longPressCallback.onLongPressStop();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (!isEnabled()) break;
                scale();
                break;
            default:
                break;
        }
        // Every touch event also goes to the base class, and its result is returned.
        return super.onTouchEvent(event);
    }

    public interface OnLongPressCallback {
        void onLongPressStart();

        void onLongPressStop();
    }

}
