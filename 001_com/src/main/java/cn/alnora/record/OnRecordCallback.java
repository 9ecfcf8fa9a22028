/*
 * Reports one recording from its start, through progress and raw data, to success with its params
 * or an error.
 */
package cn.alnora.record;

import cn.alnora.record.entity.RecordParam;

/**
 * Events of one recording.
 */
public interface OnRecordCallback {
    void onStart();

    void onSuccess(RecordParam param);

    void onError(Exception e);

    void onProgress(int size, int volume);

    void data(byte[] data, int length, boolean isCancel);
}
