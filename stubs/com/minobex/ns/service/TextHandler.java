// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.service;

import android.app.Activity;

import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class TextHandler extends TextHttpResponseHandler {
    private final Activity activity;

    public TextHandler(Activity activity) { this.activity = activity; }

    /** True once the screen that asked is gone. */
    public boolean isQuit() { return activity == null || activity.isFinishing(); }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
