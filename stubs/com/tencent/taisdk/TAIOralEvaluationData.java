// Stand-in for Tencent TAI's audio chunk of an evaluation.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public byte[] audio;
    public boolean bEnd;
}
