/*
 * Holds the debug flag and the log-file settings, set through a fluent Builder.
 */
package cn.alnora.data.config;

/**
 * Configuration of the data (log) component.
 */
public class DataComponentConfig {
    public boolean debug;
    public DataLoganConfig loganConfig;

    public static class Builder {
        /**
         * Setters change this one instance and build returns it, so setter calls made after build
         * still alter the built config.
         */
        private final DataComponentConfig config = new DataComponentConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setLoganConfig(DataLoganConfig loganConfig) {
            config.loganConfig = loganConfig;
            return this;
        }

        public DataComponentConfig build() {
            return config;
        }
    }
}
