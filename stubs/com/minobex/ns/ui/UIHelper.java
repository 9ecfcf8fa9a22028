// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.minobex.ns.model.SimpleBackPage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UIHelper {
    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendLog(Context context, String eventId, String label, String bookId) {
        Log.i("UIHelper", "event " + eventId + " " + label + " " + bookId);
    }

    /** Starts the page's fragment in the SDK's host; a page without a screen here is only logged. */
    public static void showSimpleNoActonBar(Context context, SimpleBackPage page, Bundle args) {
        if (page.getFragment() == null) {
            Log.w("UIHelper", "no screen for " + page);
            return;
        }
        Intent intent = SimpleNoActionBarActivity.intent(context, page, args);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
