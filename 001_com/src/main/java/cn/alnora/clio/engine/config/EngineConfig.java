/*
 * An immutable-by-construction settings object for the engine, made only through its Builder.
 * Callers chain setters on the Builder and then call build(), which copies each builder field once
 * into the public fields of a new EngineConfig.
 */
package cn.alnora.clio.engine.config;

/**
 * The fields are public and not final, so a built config can still be changed afterwards by any
 * code that holds it.
 */
public class EngineConfig {

    public boolean debug;
    public String appKey;
    public String appSecret;
    public String clioWebSocketBaseUrl;
    public int maxStartTimeoutTime;
    public int maxStopTimeoutTime;

    /**
     * Any setter that is never called leaves its field at the Java default: false for debug, null
     * for the strings and 0 for both timeouts. No checks are done.
     */
    public static class Builder {
        //是否开启debug模式
        private boolean mDebug;
        private String mAppKey;
        private String mAppSecret;
        //引擎服务地址。
        private String mClioWebSocketBaseUrl;

        /*** 引擎启动超时*/
        private int mMaxStartTimeoutTime;

        /*** 引擎停止超时*/
        private int mMaxStopTimeoutTime;

        /**
         * 设置debug模式
         *
         * @param debug 是否开启debug模式
         * @return :builder
         */
        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        /**
         * 设置ws服务地址
         *
         * @param webScoketBaseUrl 服务地址
         * @return :builder
         */
        public Builder setWebScoketBaseUrl(String webScoketBaseUrl) {
            this.mClioWebSocketBaseUrl = webScoketBaseUrl;
            return this;
        }

        /**
         * 鉴权信息
         *
         * @param appKey appKey
         * @return :builder
         */
        public Builder setAppKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }

        /**
         * 鉴权信息
         *
         * @param appSecret appSecret
         * @return :builder
         */
        public Builder setAppSecret(String appSecret) {
            this.mAppSecret = appSecret;
            return this;
        }

        /**
         * 引擎启动超时
         *
         * @param maxStartTimeoutTime maxStartTimeoutTime
         * @return :builder
         */
        public Builder setMaxStartTimeoutTime(int maxStartTimeoutTime) {
            // The value is stored as given, with no range check. The unit depends on whatever
            // reads maxStartTimeoutTime.
            this.mMaxStartTimeoutTime = maxStartTimeoutTime;
            return this;
        }

        /**
         * 引擎停止超时
         *
         * @param maxStopTimeoutTime maxStopTimeoutTime
         * @return :builder
         */
        public Builder setMaxStopTimeoutTime(int maxStopTimeoutTime) {
            this.mMaxStopTimeoutTime = maxStopTimeoutTime;
            return this;
        }

        /**
         * 获取EngineConfig对象
         *
         * @return : EngineConfig
         */
        public EngineConfig build() {
            // Each call makes a new config from the builder's current values. Calling a setter
            // afterwards changes later builds but not configs that already exist.
            return new EngineConfig(this);
        }
    }

    /**
     * Because the constructor is private, the Builder is the only way to get an instance.
     */
    private EngineConfig(Builder builder) {
        this.appKey = builder.mAppKey;
        this.appSecret = builder.mAppSecret;
        this.clioWebSocketBaseUrl = builder.mClioWebSocketBaseUrl;
        this.maxStartTimeoutTime = builder.mMaxStartTimeoutTime;
        this.maxStopTimeoutTime = builder.mMaxStopTimeoutTime;
        this.debug = builder.mDebug;
    }

}
