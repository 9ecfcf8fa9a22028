/*
 * Holds the upload helper's debug flag and application, filled in through a builder and handed to
 * UploadHelper.init.
 */
package cn.alnora.upload.config;

import android.app.Application;

/**
 * Configuration of the upload helper.
 */
public class UploadConfig {
    public boolean debug;
    public Application application;

    public static class Builder {
        private final UploadConfig config = new UploadConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setApplication(Application application) {
            config.application = application;
            return this;
        }

        /**
         * Returns the same instance each time, so later setter calls on this builder still change
         * it.
         */
        public UploadConfig build() {
            return config;
        }
    }
}
