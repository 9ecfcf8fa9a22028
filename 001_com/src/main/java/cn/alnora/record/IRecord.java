/*
 * Recording lifecycle: start with a target and callback, then stop, cancel or destroy; isRecording
 * reports the state.
 */
package cn.alnora.record;

import cn.alnora.record.entity.RecordParam;

/**
 * A recorder.
 */
public interface IRecord {
    void startRecord(RecordParam param, OnRecordCallback callback);

    void stopRecord();

    void cancel();

    boolean isRecording();

    void destroy();
}
