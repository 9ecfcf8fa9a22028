// Stand-in for com.alice.xweb.HybridConfig (private hybrid web SDK): the executors of a web page.
package com.alice.xweb;

import com.alice.xweb.js.abs.AbsJsExecutor;
import com.alice.xweb.nat.abs.AbsNativeExecutor;

import java.util.HashMap;
import java.util.Map;

public class HybridConfig {
    private final Map<String, AbsJsExecutor> jsExecutors;
    private final Map<String, AbsNativeExecutor> nativeExecutors;

    private HybridConfig(Builder builder) {
        jsExecutors = new HashMap<>(builder.jsExecutors);
        nativeExecutors = new HashMap<>(builder.nativeExecutors);
    }

    public AbsJsExecutor getJsExecutor(String key) {
        return jsExecutors.get(key);
    }

    public AbsNativeExecutor getNativeExecutor(String key) {
        return nativeExecutors.get(key);
    }

    public static class Builder {
        private final Map<String, AbsJsExecutor> jsExecutors = new HashMap<>();
        private final Map<String, AbsNativeExecutor> nativeExecutors = new HashMap<>();

        public static Builder with() {
            return new Builder();
        }

        /** The colour of the SDK's own page progress bar, which this stand-in has not. */
        public Builder setProgressColor(int color) {
            return this;
        }

        public Builder addJsExecutor(String key, AbsJsExecutor executor) {
            jsExecutors.put(key, executor);
            return this;
        }

        public Builder addNativeExecutor(String key, AbsNativeExecutor executor) {
            nativeExecutors.put(key, executor);
            return this;
        }

        public HybridConfig build() {
            return new HybridConfig(this);
        }
    }
}
