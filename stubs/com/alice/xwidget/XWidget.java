// Stand-in for com.alice.xwidget.XWidget (private widget SDK): remembers the application context.
package com.alice.xwidget;

import android.content.Context;

public final class XWidget {
    private static Context appContext;

    private XWidget() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
