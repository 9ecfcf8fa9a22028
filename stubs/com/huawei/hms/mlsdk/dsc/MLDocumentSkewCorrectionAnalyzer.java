// Stand-in for com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer (Huawei ML Kit, not served): the app only builds it, nothing is corrected.
package com.huawei.hms.mlsdk.dsc;

public class MLDocumentSkewCorrectionAnalyzer {
    final MLDocumentSkewCorrectionAnalyzerSetting setting;

    MLDocumentSkewCorrectionAnalyzer(MLDocumentSkewCorrectionAnalyzerSetting setting) {
        this.setting = setting;
    }
}
