// Stand-in for com.alice.xweb.ExecutorResult (private hybrid web SDK): JSON answers of executors.
package com.alice.xweb;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExecutorResult {
    private ExecutorResult() {
    }

    private static String result(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static String createSuccessResult() {
        return result(0, "success");
    }

    public static String createErrorResult(String msg) {
        return result(-1, msg);
    }
}
