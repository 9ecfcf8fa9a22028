/*
 * Calls a record view makes on its container: evaluation control, playback, chimes, attempt counts
 * and detach cleanup.
 */
package com.valletix.evaluation.view;

public interface RecordViewContainerCallback {
    void requestPlayRecord(String filePath);

    void requestStopPlayRecord();

    boolean isRecordPlaying();

    int evaluationCount();

    void requestPlaySound(boolean isStart);

    void startRecord();

    void stopRecord();

    void cancelRecord(boolean userCancel);

    void onViewDetached();

}
