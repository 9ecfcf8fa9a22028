// Stand-in for com.alice.xweb.js.PushWindowExecutor (private hybrid web SDK): opens the url the page passed in a new page of the same activity.
package com.alice.xweb.js;

import android.content.Intent;

import com.alice.xweb.AbsH5Activity;
import com.alice.xweb.ExecutorResult;
import com.alice.xweb.HybridConfig;
import com.alice.xweb.js.abs.AbsJsExecutor;

public class PushWindowExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String key, HybridConfig config) {
        String url = activity.getJsData();
        if (url == null || url.isEmpty()) return ExecutorResult.createErrorResult("no url");
        activity.startActivity(new Intent(activity, activity.getClass()).putExtra("url", url));
        return ExecutorResult.createSuccessResult();
    }
}
