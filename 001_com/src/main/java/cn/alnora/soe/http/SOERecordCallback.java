package cn.alnora.soe.http;

import cn.alnora.record.OnRecordCallback;

/**
 * A record callback that only needs its outcome; the other events default to nothing.
 */
public interface SOERecordCallback extends OnRecordCallback {
    @Override
    default void onStart() {
    }

    @Override
    default void onProgress(int size, int volume) {
    }

    @Override
    default void data(byte[] data, int length, boolean isCancel) {
    }
}
