// Stand-in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions (Huawei Scan Kit, not served): which code types to decode.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int scanTypes;

    private HmsScanAnalyzerOptions(int scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {
        private int types;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            types = type;
            for (int t : moreTypes) types |= t;
            return this;
        }

        /** Photo mode (decoding given pictures, not camera frames) is the only mode of this stand-in. */
        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(types);
        }
    }
}
