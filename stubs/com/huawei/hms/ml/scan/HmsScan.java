// Stand-in for com.huawei.hms.ml.scan.HmsScan (Huawei Scan Kit, not served): one decoded code.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 4;

    public final String originalValue;
    public final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    @Override
    public String toString() {
        return "HmsScan{" + scanType + ", " + originalValue + "}";
    }
}
