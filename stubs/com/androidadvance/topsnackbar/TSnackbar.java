// Stand-in for com.androidadvance.topsnackbar.TSnackbar (topsnackbar, not served): a message bar shown at the top of a view.
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView message = new TextView(parent.getContext());
        message.setId(R.id.snackbar_text);
        message.setTextColor(Color.WHITE);
        message.setText(text);
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        view.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        // This stub stops at the first FrameLayout met walking up from view, unlike the library,
        // which prefers a CoordinatorLayout or the content frame and walks past other
        // FrameLayouts.
        View v = view;
        while (!(v instanceof FrameLayout) && v.getParent() instanceof View) v = (View) v.getParent();
        return new TSnackbar((ViewGroup) (v instanceof ViewGroup ? v : view), text, duration);
    }

    public View getView() {
        return view;
    }

    public TSnackbar setMaxWidth(int maxWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (maxWidth > 0) lp.width = Math.min(maxWidth, parent.getWidth() > 0 ? parent.getWidth() : maxWidth);
        else lp.width = maxWidth;
        view.setLayoutParams(lp);
        return this;
    }

    public void show() {
        // The bar appears at once, without the library's slide-in animation or its queue of bars.
        if (view.getParent() == null) parent.addView(view);
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (view.getParent() == parent) parent.removeView(view);
    }
}
