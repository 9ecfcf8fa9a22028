// Stand-in for the 17kouyu SDK's per-record listener.
package com.stkouyu.listener;

public interface OnRecordListener {
    void onRecordStart();

    void onRecording(int milliSeconds, int ampl);

    void onRecordEnd(String recordResult);
}
