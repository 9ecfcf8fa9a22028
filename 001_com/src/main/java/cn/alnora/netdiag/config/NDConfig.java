/*
 * Holds the diagnosis debug flag and the device and user ids each successful result carries, set
 * through a fluent Builder.
 */
package cn.alnora.netdiag.config;

/**
 * Configuration of the network diagnosis.
 */
public class NDConfig {
    public boolean debug;
    public String deviceId;
    public String uid;

    public static class Builder {
        /**
         * build returns this same instance, not a copy.
         */
        private final NDConfig config = new NDConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDeviceID(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setUID(String uid) {
            config.uid = uid;
            return this;
        }

        public NDConfig build() {
            return config;
        }
    }
}
