// Stand-in for com.alice.xwidget.OnMultiClickListener (private widget SDK): a click listener that drops clicks closer than half a second.
package com.alice.xwidget;

import android.os.SystemClock;
import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_GAP = 500L;
    private long lastClick;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_GAP) {
            lastClick = now;
            onMultiClick(v);
        }
    }
}
