// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minobex.ns.model.SimpleBackPage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UIHelper {
    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendLog(Context context, String eventId, String label, String bookId) {
        Log.i("UIHelper", "event " + eventId + " " + label + " " + bookId);
    }

    /** Shows the page's fragment over the current screen; a page without a screen here is only logged. */
    public static void showSimpleNoActonBar(Context context, SimpleBackPage page, Bundle args) {
        if (page.getFragment() == null || !(context instanceof FragmentActivity)) {
            Log.w("UIHelper", "no screen for " + page);
            return;
        }
        Fragment fragment = Fragment.instantiate(context, page.getFragment().getName(), args);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(page.name()).commitAllowingStateLoss();
    }
}
