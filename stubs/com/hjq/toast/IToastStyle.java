// Stand-in for the toast style interface of the Toaster library (JitPack only): builds the toast view and places it.
package com.hjq.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public interface IToastStyle<V extends View> {
    V createView(Context context);

    default int getGravity() { return Gravity.CENTER; }

    default int getXOffset() { return 0; }

    default int getYOffset() { return 0; }
}
