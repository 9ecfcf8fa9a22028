/*
 * Keeps one audio recorder for the whole process and passes every call to it, so start, stop,
 * cancel and the state query all act on the same recording.
 */
package cn.alnora.record.manager;

import android.content.Context;

import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.AudioRecordHelper;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;

/**
 * The app-wide recorder.
 */
public class RecordManager {
    private static volatile RecordManager instance;
    private final AudioRecordHelper recordHelper;

    private RecordManager(Context context) {
        // Holding only the application context keeps this long-lived singleton from keeping an
        // activity alive.
        recordHelper = new AudioRecordHelper(context.getApplicationContext());
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; the context passed
     * on any later call is not used.
     */
    public static RecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager(context);
                }
            }
        }
        return instance;
    }

    public void setAudioConfig(AudioRecordConfig config) {
        recordHelper.setConfig(config);
    }

    public void startRecord(RecordParam param, OnRecordCallback callback) {
        recordHelper.startRecord(param, callback);
    }

    public void stopRecord(int recordType) {
        recordHelper.stopRecord();
    }

    public void cancel(int recordType) {
        recordHelper.cancel();
    }

    public boolean isRecording(int recordType) {
        return recordHelper.isRecording();
    }

    public void destroy(int recordType) {
        recordHelper.destroy();
    }
}
