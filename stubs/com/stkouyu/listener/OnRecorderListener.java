// Stand-in for the 17kouyu SDK's recorder listener.
package com.stkouyu.listener;

public abstract class OnRecorderListener {
    public abstract void onStart();

    public abstract void onStartRecordFail(String msg);

    public abstract void onRecording(int position, int volume);

    public abstract void onTick(long time, double volume);

    public abstract void onPause();

    public abstract void onRecordEnd();

    public abstract void onScore(String result);
}
