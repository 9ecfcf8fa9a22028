// Stand-in for the private xplayer library's XPlayerManager (player setup): nothing here reads the setup.
package com.alice.xplayer;

import android.app.Application;

public class XPlayerManager {
    public static void init(Application app, boolean isDebug) {
    }
}
