/*
 * Holds the debug flag, which turns on HTTP body logging, and the base URL, set through a fluent
 * Builder whose build returns the same instance.
 */
package cn.alnora.network.config;

/**
 * Configuration of the network stack.
 */
public class NetworkConfig {
    public boolean debug;
    public String baseUrl;

    public static class Builder {
        private final NetworkConfig config = new NetworkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public NetworkConfig build() {
            return config;
        }
    }
}
