package cn.alnora.data.config;

/**
 * Where and how long the log files are kept.
 */
public class DataLoganConfig {
    public String dirName = "soe_logan";
    public long maxFileSize = 10 * 1024 * 1024;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final DataLoganConfig config = new DataLoganConfig();

        public DataLoganConfig build() {
            return config;
        }
    }
}
