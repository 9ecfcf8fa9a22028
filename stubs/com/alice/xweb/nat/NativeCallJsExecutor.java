// Stand-in for com.alice.xweb.nat.NativeCallJsExecutor (private hybrid web SDK): a native event sent to the page without data.
package com.alice.xweb.nat;

import com.alice.xweb.nat.abs.AbsNativeExecutor;

public class NativeCallJsExecutor extends AbsNativeExecutor {
    @Override
    public String makeNativeData() {
        return null;
    }
}
