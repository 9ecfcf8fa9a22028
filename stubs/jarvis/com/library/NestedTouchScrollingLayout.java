// Stand-in for jarvis.com.library.NestedTouchScrollingLayout (NestedTouchScrollingLayout library): a frame that lets its child be pulled past its scroll ends, damped, and reports the pull on release.
package jarvis.com.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

public class NestedTouchScrollingLayout extends FrameLayout {
    public interface INestChildScrollChange {
        void onNestChildScrollChange(float deltaY);

        void onNestChildScrollRelease(float deltaY, int velocityY);
    }

    private float dampingDown = 1f;
    private float dampingUp = 1f;
    private INestChildScrollChange callback;
    private float downY;
    private boolean pulling;
    private VelocityTracker tracker;

    public NestedTouchScrollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDampingDown(float damping) {
        dampingDown = damping;
    }

    public void setDampingUp(float damping) {
        dampingUp = damping;
    }

    public void registerNestScrollChildCallback(INestChildScrollChange callback) {
        this.callback = callback;
    }

    public void recover(int target, Runnable onEnd) {
        View child = getChildAt(0);
        if (child == null) {
            if (onEnd != null) onEnd.run();
            return;
        }
        child.animate().translationY(target).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                child.animate().setListener(null);
                if (onEnd != null) onEnd.run();
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            pulling = (dy > 0 && !child.canScrollVertically(-1)) || (dy < 0 && !child.canScrollVertically(1));
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(ev);
        float dy = ev.getY() - downY;
        float delta = dy * (dy > 0 ? dampingDown : dampingUp);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                child.setTranslationY(delta);
                if (callback != null) callback.onNestChildScrollChange(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                pulling = false;
                if (callback != null) callback.onNestChildScrollRelease(delta, velocity);
                else recover(0, null);
                break;
            default:
                break;
        }
        return true;
    }
}
