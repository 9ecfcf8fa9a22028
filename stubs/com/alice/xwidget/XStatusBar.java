// Stand-in for com.alice.xwidget.XStatusBar (private widget SDK): lays an activity out full screen.
package com.alice.xwidget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public final class XStatusBar {
    private XStatusBar() {
    }

    public static void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
