// Stand-in for com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting (Huawei ML Kit, not served).
package com.huawei.hms.mlsdk.dsc;

public class MLDocumentSkewCorrectionAnalyzerSetting {
    public static class Factory {
        public MLDocumentSkewCorrectionAnalyzerSetting create() {
            return new MLDocumentSkewCorrectionAnalyzerSetting();
        }
    }
}
