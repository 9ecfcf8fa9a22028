// Stand-in for com.alice.xwidget.XWidget (private widget SDK): its init, with nothing here that needs the context.
package com.alice.xwidget;

import android.content.Context;

public final class XWidget {
    private XWidget() {
    }

    public static void init(Context context) {
    }
}
