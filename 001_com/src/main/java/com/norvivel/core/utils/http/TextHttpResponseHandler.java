package com.norvivel.core.utils.http;

import cz.msebera.android.httpclient.Header;

/**
 * Receives the text answer of a request: onSuccess or onFailure, then onFinish.
 */
public abstract class TextHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    public void onFinish() {
    }
}
