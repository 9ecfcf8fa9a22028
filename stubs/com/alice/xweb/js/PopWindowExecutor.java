// Stand-in for com.alice.xweb.js.PopWindowExecutor (private hybrid web SDK): closes the page.
package com.alice.xweb.js;

import com.alice.xweb.AbsH5Activity;
import com.alice.xweb.ExecutorResult;
import com.alice.xweb.HybridConfig;
import com.alice.xweb.js.abs.AbsJsExecutor;

public class PopWindowExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String key, HybridConfig config) {
        activity.finish();
        return ExecutorResult.createSuccessResult();
    }
}
