// Stand-in for Tencent TAI's phone score.
package com.tencent.taisdk;

public class TAIOralEvaluationPhoneInfo {
    public int beginTime;
    public int endTime;
    public double pronAccuracy;
    public boolean detectedStress;
    public boolean stress;
    public String phone;
}
