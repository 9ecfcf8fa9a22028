// Stand-in for the private xplayer library's XPlayerManager (player setup).
package com.alice.xplayer;

import android.app.Application;

public class XPlayerManager {
    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static Application getApplication() {
        return application;
    }
}
