// Stand-in for com.hjq.toast.Toaster (Toaster library, JitPack only): shows styled platform toasts.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {
    private static Application sApplication;
    private static IToastStyle<?> sStyle;

    private Toaster() {}

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    public static boolean isInit() {
        return sApplication != null && sStyle != null;
    }

    public static IToastStyle<?> getStyle() {
        return sStyle;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        final IToastStyle<?> base = sStyle;
        sStyle = new IToastStyle<View>() {
            @Override public View createView(Context context) { return base.createView(context); }
            @Override public int getGravity() { return gravity; }
            @Override public int getXOffset() { return xOffset; }
            @Override public int getYOffset() { return yOffset; }
        };
    }

    public static void show(CharSequence text) {
        // This stub quietly does nothing when show is called before init, whereas Toaster throws
        // an IllegalStateException saying it has not been initialized.
        if (!isInit() || text == null) return;
        final IToastStyle<?> style = sStyle;
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = new Toast(sApplication);
            View view = style.createView(sApplication);
            TextView textView = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            if (textView != null) textView.setText(text);
            toast.setView(view);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.show();
        });
    }
}
