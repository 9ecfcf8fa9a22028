// Stand-in for com.alice.xweb.js.abs.AbsJsExecutor (private hybrid web SDK): handles a call from the page.
package com.alice.xweb.js.abs;

import com.alice.xweb.AbsH5Activity;
import com.alice.xweb.HybridConfig;

public abstract class AbsJsExecutor {
    public abstract String nativeToJsData(AbsH5Activity activity, String key, HybridConfig config);
}
