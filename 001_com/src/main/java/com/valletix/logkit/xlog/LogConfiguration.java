/*
 * Holds the minimum level and the tag that a Logger uses for filtering and tagging. Instances are
 * built through the Builder or copied from an existing one with newBuilder.
 */
package com.valletix.logkit.xlog;

/**
 * The level and default tag a {@link Logger} uses.
 */
public class LogConfiguration {

    public final int logLevel;
    public final String tag;

    LogConfiguration(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
    }

    public boolean isLoggable(int level) {
        // ALL, the lowest int, lets every level through. With DEBUG as the minimum, VERBOSE (2) is
        // rejected and INFO (4) passes.
        return level >= logLevel;
    }

    public Builder newBuilder() {
        // Copies both values, so a caller can change one field and keep the other.
        return new Builder().logLevel(logLevel).tag(tag);
    }

    public static class Builder {
        private int logLevel = LogLevel.ALL;
        private String tag = "X-LOG";

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
