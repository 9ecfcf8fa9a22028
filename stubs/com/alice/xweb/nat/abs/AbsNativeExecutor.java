// Stand-in for com.alice.xweb.nat.abs.AbsNativeExecutor (private hybrid web SDK): data of a native event sent to the page.
package com.alice.xweb.nat.abs;

public abstract class AbsNativeExecutor {
    public abstract String makeNativeData();
}
