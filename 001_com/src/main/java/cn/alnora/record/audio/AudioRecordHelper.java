/*
 * Records audio with AudioRecord on a worker thread, writes it to an MP3, AAC or WAV file and
 * hands each chunk to an OnRecordCallback. startRecord opens the recorder and starts
 * RecordRunnable, falling back once to the default audio source if the configured source fails to
 * initialize. stopRecord and cancel clear the shared volatile recording flag and interrupt the
 * worker. The worker then flushes the encoder, closes the file and reports success, cancellation
 * or an error. Output is first written under a millisecond timestamp name and renamed to
 * param.fileName when one is given.
 */
package cn.alnora.record.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.lame.mp3.Mp3Encoder;
import cn.alnora.record.IRecord;
import cn.alnora.record.IRecordConfig;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.util.AACEncoderForAndroid;
import cn.alnora.record.util.AACEncoderForFaac;
import cn.alnora.record.util.AACFileUtils;
import cn.alnora.record.util.AudioUtils;
import cn.alnora.record.util.MP3FileUtil;
import cn.alnora.record.util.RecordFileUtils;
import cn.alnora.record.util.WAVFileUtil;

import java.io.File;
import java.io.RandomAccessFile;

public class AudioRecordHelper implements IRecord {
    private static final String TAG = AudioRecordHelper.class.getSimpleName();

    /**
     * The status values are passed as the first argument of onProgress. DEFAULT_VAD_BUFFER_SIZE is
     * the frame length in samples that vadAndVolume uses, and DEFAULT_RECORD_BUFFER_SIZE is the
     * floor on the buffer size in bytes.
     */
    private static final int VAD_STATUS_ERROR = -1;
    private static final int VAD_STATUS_NO = 0;
    private static final int VAD_STATUS_ACTIVITY = 1;
    private static final int DEFAULT_VAD_BUFFER_SIZE = 480;
    private static final int DEFAULT_RECORD_BUFFER_SIZE = 2048;

    /**
     * Values of mConfig.audioFormatType; any other value records WAV.
     */
    private static final int AUDIO_TYPE_AAC = 1;
    private static final int AUDIO_TYPE_MP3 = 2;

    static {
        // Loaded once when the class initializes, before any recording can begin.
        System.loadLibrary("ump3lame");
    }

    private Context mContext;

    private AudioRecord mRecord;
    private int     	mBufferSizeInBytes;
    private Thread 		recordThread;
    /**
     * isCancel and recording are written on the caller's thread and polled by the worker, hence
     * volatile. recording ends the read loop, and isCancel picks which result is reported.
     */
    private volatile boolean isCancel;
    private volatile boolean isRelCancel;
    private volatile boolean recording;
    private RandomAccessFile outStream;
    private AudioRecordConfig mConfig;
    private AACEncoderForFaac mAACEncoderForFaac;
    private AACEncoderForAndroid mAACEncoderForAndroid;

    public AudioRecordHelper(Context context) {
        this(context, null);
    }

    public AudioRecordHelper(Context context, IRecordConfig config) {
        this.mContext = context;
        if(null == config) {
            mConfig = new AudioRecordConfig();
        } else {
            // A different IRecordConfig implementation here throws ClassCastException.
            mConfig = (AudioRecordConfig) config;
        }
        updateConfig();
    }

    private void updateConfig() {
        // A zero field means unset and is filled with a default: microphone, 16000 Hz, mono,
        // 16-bit PCM.
        if(mConfig.audioSource == 0) {
            mConfig.audioSource = MediaRecorder.AudioSource.MIC;
        }
        if(mConfig.sampleRateInHz == 0) {
            mConfig.sampleRateInHz = 16000;
        }
        if(mConfig.channelConfig == 0) {
            mConfig.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        }
        if(mConfig.audioFormat == 0) {
            mConfig.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }

        int	mMinBufferSize = AudioRecord.getMinBufferSize(mConfig.sampleRateInHz,
                mConfig.channelConfig, mConfig.audioFormat);
        // getMinBufferSize returns a negative error code for unsupported settings, and this max
        // replaces that with 2048 as well. For example, a minimum of 1280 bytes gives 2048, while
        // 3840 gives 3840.
        mBufferSizeInBytes = Math.max(DEFAULT_RECORD_BUFFER_SIZE, mMinBufferSize);
    }

    @Override
    public synchronized void startRecord(RecordParam param, OnRecordCallback callback) {
        if(null == param) {
            callback.onError(new RecordBaseException(" param is null", 99301));
            return;
        }
        // A second start while recording is refused with 99304 rather than replacing the running
        // thread.
        if(recording) {
            callback.onError(new RecordBaseException(" audio recording ", 99304));
            return;
        }

        try {
            // relStartRecord returns false only when AudioRecord fails to initialize. The failed
            // instance is released by destroy, and after a 500 ms pause on the calling thread the
            // default source is tried once. If both fail, 99302 is reported.
            if (!relStartRecord(mConfig.audioSource, param, callback)) {
                destroy();
                SystemClock.sleep(500);
                if (!relStartRecord(MediaRecorder.AudioSource.DEFAULT, param, callback)) {
                    destroy();
                    callback.onError(new RecordBaseException(" init failed ", 99302));
                }
            }
        }catch (Exception e){
            // Any exception, for example from the AudioRecord constructor or startRecording, is
            // reported as 99303 without calling destroy.
            callback.onError(new RecordBaseException(e.getMessage(), 99303));
        }

    }


    private boolean relStartRecord(int audioSource, RecordParam param, OnRecordCallback callback) {
        mRecord = new AudioRecord(audioSource,
                mConfig.sampleRateInHz, mConfig.channelConfig,
                mConfig.audioFormat, mBufferSizeInBytes);
        if(mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return false;
        }

        // The flags are set before the thread starts, so its while(recording) loop sees true on
        // its first check.
        isCancel = false;
        recording = true;
        mRecord.startRecording();
        callback.onStart();

        // 开启子线程开启录音
        if (recordThread != null) {
            // Interrupts a thread left from an earlier start; that thread holds its own recorder
            // reference.
            recordThread.interrupt();
        }
        recordThread = new Thread(new RecordRunnable(param, callback));
        recordThread.setName("Audio_Record");
        recordThread.start();
        return true;
    }

	/** 停止录音根据自己需求定义取消标志位 */
	@Override
	public void stopRecord() {
		// Clearing recording lets the worker leave its loop after the current read. With isCancel
		// false, it finalizes the file and reports it via onSuccess.
		isCancel = false;
		recording = false;
		stop();
	}
	
	/** 停止录音根据自己需求定义取消标志位 */
	@Override
	public void cancel() {
		// With isCancel true, the worker still closes the file but reports cancellation through
		// callback.data with a zero length instead of onSuccess.
		isCancel = true;
		recording = false;
		stop();
	}

	/**
	 * 是否录音中
	 */
	@Override
	public boolean isRecording() {
		return recording;
	}

	/**
	 * 释放所有占用的资源
	 */
	@Override
	public void destroy() {
		// Setting isCancel makes a worker that is still running report cancellation rather than
		// success.
		isCancel = true;
		recording = false;
		try{
			if (recordThread != null) {
				recordThread.interrupt();
			}
			recordThread = null;

			if(null != mRecord) {
				mRecord.release();
				mRecord = null;
			}
			if(null != mAACEncoderForFaac) {
			    // Closes the encoder that the worker last stored in mAACEncoderForFaac.
			    mAACEncoderForFaac.close();
            }
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void setConfig(AudioRecordConfig config) {
	    if(null == config) {
	        return;
        }
	    // Replaces the config and recomputes mBufferSizeInBytes from it; a null config leaves the
	    // current one in place.
	    mConfig = config;
	    updateConfig();
    }

    private void stop() {
        try{
            if (recordThread != null) {
                recordThread.interrupt();
            }
            recordThread = null;

            // The recorder is stopped only if it initialized. The worker also stops it after its
            // loop if it is still recording.
            if(null != mRecord && mRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mRecord.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class RecordRunnable implements Runnable {
		private RecordParam param;
		private OnRecordCallback callback;
		/**
		 * Captured at construction, so this thread keeps its own instance even if the outer field
		 * is replaced by a later start or nulled by destroy.
		 */
		private AudioRecord mRecord;
		public RecordRunnable(RecordParam param, OnRecordCallback callback) {
			this.param = param;
			this.callback = callback;
			this.mRecord = AudioRecordHelper.this.mRecord;
		}

		@Override
		public void run() {
		    RandomAccessFile outStream = null;
		    AACEncoderForFaac aacEncoder = null;
		    try{
                String tempName = String.valueOf(System.currentTimeMillis());
                if(TextUtils.isEmpty(param.filePath)) {
                    param.filePath = RecordFileUtils.getRecordFileDir(mContext, null);
                }
                // Ensures filePath ends with a separator so that appending a name builds a path
                // inside that directory, e.g. "/rec" becomes "/rec/".
                if(!param.filePath.endsWith(File.separator)) {
                    param.filePath += File.separator;
                }
                int bufferSize;
                // A bufferSize of zero means the size computed in updateConfig is used.
                if(mConfig.bufferSize == 0) {
                    bufferSize = mBufferSizeInBytes;
                } else {
                    bufferSize = mConfig.bufferSize;
                }

                if(mConfig.audioFormatType == AUDIO_TYPE_MP3) {
                    Mp3Encoder.init(mConfig.sampleRateInHz, 1, mConfig.sampleRateInHz, 32, 7);
                    tempName += ".mp3";
                    outStream = MP3FileUtil.open(param.filePath+tempName);
                }else if(mConfig.audioFormatType == AUDIO_TYPE_AAC) {
                    // The new encoder is kept both locally for this thread and in the field, so
                    // destroy can close it.
                    aacEncoder = mAACEncoderForFaac = new AACEncoderForFaac(mConfig.sampleRateInHz, 1,
                            32000, 100);
                    tempName += ".aac";
                    outStream = AACFileUtils.open(param.filePath + tempName);
                }else {
                    tempName += ".wav";
                    outStream = WAVFileUtil.open(param.filePath+tempName);
                }

                byte[] aacOutBytes = null;
                byte[] mp3Buffer = null;
                int length;
                byte[] byteBuffer = new byte[bufferSize];
                // Holds the same byte count as 16-bit samples, e.g. 2048 bytes gives 1024 shorts.
                short[] shortBuffer = new short[bufferSize/2];
                if(mConfig.audioFormatType == AUDIO_TYPE_MP3) {
                    // Sized by LAME's worst-case rule of 1.25 times the input plus 7200 bytes,
                    // applied here to the byte count; 2048 gives 2560 + 7200 = 9760 bytes.
                    mp3Buffer = new byte[(int)(bufferSize * 1.25 + 7200)];
                }

                // Short reads are used for MP3, whose encoder takes shorts, and whenever
                // vadEnabled, nsEnabled or agcEnabled is set; otherwise raw bytes are read.
                boolean isShortMode = false;
                if(mConfig.audioFormatType == AUDIO_TYPE_MP3
                        || mConfig.vadEnabled || mConfig.nsEnabled || mConfig.agcEnabled) {
                    // 返回短整数数组短(16位)
                    isShortMode = true;
                }


                while(recording) {
                    if(isShortMode) {
                        // read blocks until data arrives and returns the count read (shorts here,
                        // bytes below) or a negative error code, which the length check skips.
                        length = mRecord.read(shortBuffer, 0, bufferSize/2);
                    }else {
                        length = mRecord.read(byteBuffer, 0, bufferSize);
                    }

                    // An interrupt from stop or destroy ends the loop right after the read,
                    // dropping that chunk; the code after the loop still finalizes the file.
                    if(Thread.currentThread().isInterrupted()){
                        break;
                    }

                    // [length]: 最有效数据的长度
                    if(length > 0) {
                        // 实际要传送的数据
                        if(isShortMode) {
                            if(mConfig.audioFormatType == AUDIO_TYPE_MP3) {
                                byte[] byteOutBuffer = null;
                                // With outPCM, the samples are copied to bytes before encoding, so
                                // the callback gets PCM while the file still gets MP3.
                                if(mConfig.outPCM) {
                                    byteOutBuffer = AudioUtils.shortToByte(shortBuffer);
                                }
                                // The shorts count from read is passed to encode, and its return
                                // value is used as the byte count for both the callback and the
                                // file write.
                                length = Mp3Encoder.encode(shortBuffer, shortBuffer, length, mp3Buffer);
                                if(mConfig.outPCM) {
                                    callback.data(byteOutBuffer, byteOutBuffer.length, isRelCancel);
                                }else {
                                    callback.data(mp3Buffer, length, isRelCancel);
                                }
                                MP3FileUtil.write(outStream, mp3Buffer, 0, length);
                            }else if (mConfig.audioFormatType == AUDIO_TYPE_AAC) {
                                byte[] byteBuffer2 = AudioUtils.shortToByte(shortBuffer);
                                aacOutBytes = aacEncoder.encode(byteBuffer2, byteBuffer2.length);
                                if(mConfig.outPCM) {
                                    callback.data(byteBuffer2, byteBuffer2.length, isRelCancel);
                                }else {
                                    callback.data(aacOutBytes, aacOutBytes.length, isRelCancel);
                                }
                                AACFileUtils.write(outStream, aacOutBytes, 0, aacOutBytes.length);
                            } else {
                                byte[] byteBuffer2 = AudioUtils.shortToByte(shortBuffer);
                                callback.data(byteBuffer2, byteBuffer2.length, isRelCancel);
                                WAVFileUtil.write(outStream, byteBuffer2, 0, byteBuffer2.length);
                            }
                        }else {
                            if (mConfig.audioFormatType == AUDIO_TYPE_AAC) {
                                aacOutBytes = aacEncoder.encode(byteBuffer, bufferSize);
                                if(mConfig.outPCM) {
                                    callback.data(byteBuffer, bufferSize, isRelCancel);
                                }else {
                                    callback.data(aacOutBytes, aacOutBytes.length, isRelCancel);
                                }
                                AACFileUtils.write(outStream, aacOutBytes, 0, aacOutBytes.length);
                            }else {
                                // Byte-mode WAV reports a volume level for each buffer through
                                // onProgress, always with VAD_STATUS_ACTIVITY.
                                double volume = AudioUtils.calculateVolume(byteBuffer, bufferSize);
                                callback.onProgress(VAD_STATUS_ACTIVITY, (int) volume);
                                callback.data(byteBuffer, bufferSize, isRelCancel);
                                // The file receives only the length bytes actually read.
                                WAVFileUtil.write(outStream, byteBuffer, 0, length);
                            }
                        }
                    }
                }

                try {
                    // Stops the recorder here only if it is still recording, since stop() may
                    // already have done so.
                    if(null != mRecord && mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        mRecord.stop();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(mConfig.audioFormatType == AUDIO_TYPE_MP3) {
                    // Flushing writes the encoder's remaining buffered MP3 data before the file is
                    // closed.
                    length = Mp3Encoder.flush(mp3Buffer);
                    MP3FileUtil.write(outStream, mp3Buffer, 0, length);
                    MP3FileUtil.close(outStream);
                } else if (mConfig.audioFormatType == AUDIO_TYPE_AAC) {
                    aacEncoder.close();
                    AACFileUtils.close(outStream);
                } else {
                    WAVFileUtil.close(outStream);
                }

                // Cancellation is signalled by a data call with zero length and the cancel flag
                // true; no file name is reported and the file stays on disk.
                if(isCancel) {
                    callback.data(new byte[]{0}, 0, isCancel);
                } else if(TextUtils.isEmpty(param.fileName)) {
                    param.fileName = tempName;
                    callback.onSuccess(param);
                } else {
                    File fileTemp = new File(param.filePath+tempName);
                    File fileNew = new File(param.filePath+param.fileName);
                    // An existing file with the target name is deleted so the rename can take its
                    // place. If renameTo still fails, the exception below is reported through
                    // onError as 99305 and the temp file remains.
                    if(fileNew.exists()) {
                        fileNew.delete();
                    }
                    if(fileTemp.renameTo(fileNew)) {
                        callback.onSuccess(param);
                    } else {
                        throw new Exception(" rename failed temp:"+fileTemp.exists()
                                +" path:"+fileTemp.getAbsolutePath()
                                +" new:"+fileNew.exists()+" path:"+fileNew.getAbsolutePath());
                    }
                }
            }catch (InterruptedException e) {
                // Restores the interrupt flag, which was cleared when the exception was thrown.
                Thread.currentThread().interrupt();
                recording = false;
                e.printStackTrace();
                callback.onError(new RecordBaseException(e.getMessage(), 99305));
            }catch (Exception e){
		        // Any failure, including the rename error, clears recording, so isRecording
		        // returns false and a new start is accepted.
		        recording = false;
                e.printStackTrace();
                callback.onError(new RecordBaseException(e.getMessage(), 99305));
            }finally {
                try {
                    // Closes the stream if an exception skipped the format-specific close above.
                    if(null != outStream) {
                        outStream.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
		}
	}

	/**
	 * Receives encoded AAC chunks, forwards them to the callback with the current isCancel value
	 * and appends them to the stream. Null or empty chunks are ignored, and write errors are only
	 * logged.
	 */
	class AudioEncoderListener implements AACEncoderForAndroid.EncoderListener {
	    private RandomAccessFile mOutStream;
	    private OnRecordCallback mCallback;
        public AudioEncoderListener(RandomAccessFile outStream, OnRecordCallback callback) {
            this.mOutStream = outStream;
            this.mCallback = callback;
        }
        @Override
        public void encodeData(byte[] data) {
            Log.d(TAG, "encodeData : " + (data == null ? "null" : data.length));
            if(null == data || data.length == 0) {
                return;
            }
            if(null != mCallback) {
                mCallback.data(data, data.length, isCancel);
            }

            try{
                AACFileUtils.write(mOutStream, data, 0, data.length);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private int vadAndVolume(boolean enabled, short[] data, OnRecordCallback callback) {
        // Buffers shorter than one 480-sample frame return VAD_STATUS_ERROR without reporting a
        // volume.
        if(null == data || data.length < DEFAULT_VAD_BUFFER_SIZE) {
            return VAD_STATUS_ERROR;
        }
        int result;
        if(enabled) {
            result = VAD_STATUS_NO;
            // 按帧拆分数据
            short[] shortBuffer = new short[DEFAULT_VAD_BUFFER_SIZE];
            // Counts whole frames only, e.g. 1024 samples give 2 frames and leave 64 samples
            // uncopied.
            int length = data.length / DEFAULT_VAD_BUFFER_SIZE;
            for(int i=0; i<length; i++) {
                System.arraycopy(data, i*DEFAULT_VAD_BUFFER_SIZE, shortBuffer,
                        0, DEFAULT_VAD_BUFFER_SIZE);
            }
        }else {
            // With detection off, every buffer is reported as activity.
            result = VAD_STATUS_ACTIVITY;
        }
        // The volume is computed over the whole buffer and sent with the status through
        // onProgress, which is skipped when callback is null.
        double volume = AudioUtils.calculateVolume(data);
        if(null != callback) {
            callback.onProgress(result, (int)volume);
        }
        return result;
    }
}
