/*
 * Records microphone audio with AudioRecord in one of two ways: PCM is streamed to a LAME-backed
 * encode thread that writes an MP3 file, or raw PCM is written to a file and then copied behind a
 * 44-byte WAV header into a second file. The constructor registers the instance as a lifecycle
 * observer, works out the sample rate and a frame-aligned buffer size, and destruction of the
 * owner releases the recorder. Each start method launches a job in lifecycleScope that runs a
 * blocking read loop on the IO dispatcher, plus a timer that can stop it. The start methods, stop
 * methods and cancel all use the shared cancelType flag to end the loop, and release also cancels
 * the job. The flag's final value decides whether the result callback gets the file or null.
 */
package com.valletix.utilkit.manager.audio

import android.Manifest
import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder.AudioSource
import android.os.Message
import android.os.Process
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lame.DataEncodeThread
import com.valletix.logkit.LOG
import com.valletix.extension.getContext
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.utilkit.utils.obtainExternalFilesDir
import com.lame.SimpleLame
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.log10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description 音频管理类
 * */
class AudioManger(
    val lifecycleOwner: LifecycleOwner,
    private val sampleRateConfig: Int? = null,
    private val channelConfig: Int,
    internal val volumeCallback: ((volume: Double) -> Unit)? = null
) : DefaultLifecycleObserver {

    private val context by lazy { lifecycleOwner.getContext() }

    private var recorder: AudioRecord? = null       // 录音器
    private var recordFile: File? = null
    private var recordJob: Job? = null
    /**
     * Holds END_DEFAULT while the read loop should continue. END_STOP ends it normally and
     * delivers the file, and END_CANCEL ends it and delivers null. It is atomic because callers on
     * the main thread write it while the IO loop reads it.
     */
    private val cancelType = AtomicInteger(END_DEFAULT)   // 取消类型
    /**
     * The value is in bytes. The init block rounds it up to a whole multiple of FRAME_COUNT 16-bit
     * samples, so the MP3 path's notification period divides the buffer evenly.
     */
    private var bufferSize: Int = 0                 // 录音缓存大小
    /**
     * This stays 0 when no sample rate is configured and AudioManager is missing or returns no
     * output-rate property.
     */
    private var sampleRate: Int = 0             // 音频采样率
    /**
     * Only startRecordWav sets this, and only asyncRecordWav reads it, for the miniDuration check.
     */
    private var startRecordTimeStamp = 0L       //录制开始时间

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        if (sampleRateConfig == null) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audioManager != null) {
                val nativeOutputSampleRate: String? =
                    audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
                this.sampleRate = nativeOutputSampleRate?.toInt() ?: 0
            }
        } else {
            this.sampleRate = sampleRateConfig
        }
        // AudioRecord.getMinBufferSize returns the minimum buffer size in bytes for 16-bit PCM at
        // this rate and channel mask.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, FORMAT_PCM_16)
        val bytesPerFrame: Int = BYTES_PER_FRAME

        // 缓存大小按FRAME_COUNT帧对齐
        val frameSize: Int = bufferSize / bytesPerFrame
        // BYTES_PER_FRAME is 2 whatever the channel count, so a "frame" here is one 16-bit sample.
        // For example, 1300 bytes gives 650 frames, and 650 % 160 = 10, so frameIndex = 650 + 150
        // = 800 and bufferSize = 1600. A size of 1280 bytes gives 640 frames, which is already
        // aligned and left unchanged.
        if (frameSize % FRAME_COUNT != 0) {
            val frameIndex = frameSize + (FRAME_COUNT - frameSize % FRAME_COUNT)
            bufferSize = frameIndex * bytesPerFrame
        }
    }

    /**
     * 内部检查使用
     *
     * @return 返回读取到的数据长度,无录音器时为-1
     * */
    private fun innerCheck(): Int {
        // createRecorder reuses an existing recorder. The recorder is stopped but not released
        // here and stays in the field, so a later start method reuses it.
        recorder = createRecorder()
        recorder?.startRecording()
        val buffer = ByteArray(bufferSize)
        // A positive value is the number of bytes read. A value of zero or below, or -1 when
        // permission left the recorder null, counts as a failed check.
        var result = recorder?.read(buffer, 0, bufferSize) ?: -1
        recorder?.stop()
        return result
    }

    /**
     * 录音检测
     * */
    fun checkAudio(activity: FragmentActivity, checkCallback: (checkResult: CheckResult) -> Unit) {
        // When permission is missing, the check runs later inside the permission result callback.
        // Only the synchronous path runs inside this try.
        try {
            if (!PermissionUtil.checkPermission(permission = Manifest.permission.RECORD_AUDIO)) {
                PermissionUtil.requestPermission(activity, Manifest.permission.RECORD_AUDIO) {
                    if (it) {
                        if (innerCheck() > 0) checkCallback(CheckResult.CHECK_SUCCESS)
                        else checkCallback(CheckResult.CHECK_FAIL)
                    } else {
                        checkCallback(CheckResult.PERMISSION_REJECT)
                    }
                }
            } else {
                if (innerCheck() > 0) checkCallback(CheckResult.CHECK_SUCCESS)
                else checkCallback(CheckResult.CHECK_FAIL)
            }
        } catch (e: Exception) {
            checkCallback(CheckResult.CHECK_FAIL)
            LOG.e(TAG, "checkAudio 报错", e)
        }
    }

    /**
     * 开启录音,录制为mp3格式的
     * @param file 音频文件
     * @param append 是否接着上一次的录制
     * @param maxDuration 最长录制时长
     * @param resultCallback 录制结果回调
     * */
    fun startRecordMp3(
        file: File,
        append: Boolean = false,
        maxDuration: Long,
        resultCallback: ((file: File?) -> Unit)?,
    ) {
        // Both an active job and RECORDSTATE_RECORDING are needed, so a recorder left over from
        // innerCheck doesn't block a new recording.
        if (isRecording()) {
            // 返回防止重复录音
            LOG.d(TAG, "startRecode 正在录音，不可重复录音")
            return
        }
        recordFile = file
        recorder = createRecorder()
        if (recorder == null) {
            // A null recorder here means RECORD_AUDIO has not been granted.
            resultCallback?.invoke(null)
            return
        }
        // The flag must be reset before the loop starts, or a value left from a previous stop or
        // cancel would end the new loop immediately.
        cancelType.set(END_DEFAULT)
        recordJob?.cancel()
        recordFile?.let { file ->
            val fos = FileOutputStream(file, append)
            // The encode thread receives PCM through addTask. The recorder's position listener
            // runs on the thread's handler every FRAME_COUNT frames.
            val dataEncodeThread = DataEncodeThread(fos, bufferSize, getChannels())
            dataEncodeThread.start()
            recorder?.let { recorder ->
                recorder.setRecordPositionUpdateListener(dataEncodeThread, dataEncodeThread.handler)
                recorder.positionNotificationPeriod = FRAME_COUNT

                recorder.startRecording()
                // The timer stops recording after maxDuration milliseconds. With 0, the delay
                // returns at once and the guard skips stopRecord, so there is no limit. The timer
                // is cancelled when the loop returns, so it cannot stop a later recording.
                recordJob = lifecycleOwner.lifecycleScope.launch {
                    // 异步处理录音数据
                    val timer = launch {
                        delay(maxDuration)
                        // 停止录音
                        if (maxDuration > 0) stopRecord() // 0: no limit, as before
                    }
                    asyncRecordMp3(dataEncodeThread, file, resultCallback)
                    timer.cancel()
                }
            }
        }
    }


    /**
     * 异步录制mp3数据
     * @param file 音频文件
     * @param resultCallback 录音结果的回调
     * */
    private suspend fun asyncRecordMp3(
        encodeThread: DataEncodeThread,
        file: File,
        resultCallback: ((file: File?) -> Unit)?,
    ) = withContext(Dispatchers.IO) {
        // This raises the priority of the IO worker thread that runs the blocking read loop.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        // 编码比特率128
        SimpleLame.init(sampleRate, getChannels(), sampleRate, 128, 5)
        try {
            // The buffer is counted in 16-bit samples rather than bytes. For example, bufferSize
            // 1600 gives 800 shorts per read.
            val buffer = ShortArray(bufferSize / BYTES_PER_FRAME)
            recorder?.let { recorder ->
                while (cancelType.get() == END_DEFAULT) {
                    val readSize = recorder.read(buffer, 0, bufferSize / BYTES_PER_FRAME)
                    if (readSize > 0) {
                        encodeThread.addTask(buffer, readSize)
                        // withContext suspends the loop until the volume callback has run on the
                        // main thread, so each read is reported before the next one starts.
                        withContext(Dispatchers.Main) {
                            volumeCallback?.invoke(calculateRealVolume(buffer, readSize))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "asyncRecord 报错", e)
        } finally {
            try {
                recorder?.apply {
                    stop()
                    release()
                }
            } catch (ex: Exception) {
                LOG.e(TAG, "asyncRecordMp3 报错", ex)
            }
            // Clearing the field lets the next start call build a fresh recorder through
            // createRecorder.
            recorder = null
            // 通知编码线程结束
            Message.obtain(encodeThread.handler, 1).sendToTarget()
            withContext(Dispatchers.Main) {
                // END_STOP, or an END_DEFAULT left after an exception ended the loop, delivers the
                // file. Only END_CANCEL delivers null.
                if (cancelType.get() == END_CANCEL) resultCallback?.invoke(null)
                else resultCallback?.invoke(file)
            }
        }
    }

    /**
     * 开启录音,录制为wav格式的
     * @param file 音频文件
     * @param wavFile wav音频文件
     * @param append 是否接着上一次的录制
     * @param maxDuration 最长录制时长
     * @param resultCallback 录制结果回调
     * */
    fun startRecordWav(
        file: File,
        wavFile: File,
        append: Boolean = false,
        maxDuration: Long,
        miniDuration: Long? = null,
        resultCallback: ((file: File?, e: Throwable?) -> Unit)?,
    ) {
        if (isRecording()) {
            // 返回防止重复录音
            LOG.d(TAG, "startRecode 正在录音，不可重复录音")
            return
        }
        recordFile = file
        recorder = createRecorder()
        // Unlike the MP3 path, a null recorder here starts nothing and never calls resultCallback.
        cancelType.set(END_DEFAULT)
        recordJob?.cancel()
        recorder?.let { recorder ->
            startRecordTimeStamp = System.currentTimeMillis()
            recorder.startRecording()
            recordJob = lifecycleOwner.lifecycleScope.launch {
                // 异步处理录音数据
                val timer = launch {
                    delay(maxDuration)
                    // 停止录音
                    if (maxDuration > 0) stopRecord() // 0: no limit, as before
                }
                // The PCM loop runs first. The WAV file is built only after the loop exits without
                // a cancel.
                asyncRecordWav(miniDuration, file, wavFile, append, resultCallback)
                timer.cancel()
            }
        }
    }

    /**
     * 异步录制wav数据
     * @param miniDuration 录音的最短时间 不超过这个时间 回调录制时间太短的错误
     * @param file 录音的pcm文件
     * @param wavFile 录音的wav文件
     * @param append 上次录音的后面接着录制
     * @param resultCallback 录音结果的回调
     * */
    private suspend fun asyncRecordWav(
        miniDuration: Long?,
        file: File,
        wavFile: File,
        append: Boolean,
        resultCallback: ((file: File?, e: Throwable?) -> Unit)?
    ) = withContext(Dispatchers.IO) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

        //沿用上次录音的pcm文件 否则会生成新的pcm文件
        val fos = FileOutputStream(file, append)
        try {
            recorder?.let { recorder ->
                val buffer = ByteArray(bufferSize)

                while (cancelType.get() == END_DEFAULT) {
                    // 读取录音数据
                    val read = recorder.read(buffer, 0, bufferSize)
                    if (read > 0) {
                        // Only the byte count actually read is written. A zero or negative read
                        // writes nothing and the loop polls again.
                        fos.write(buffer, 0, read)
                    }
                }
                // A cancelled recording keeps whatever PCM was already written to file but
                // produces no WAV.
                if (cancelType.get() == END_CANCEL) {
                    //取消录音，无需做其他操作
                } else {
                    convert2Wav(file, wavFile)
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "asyncRecord 报错", e)
        } finally {
            fos.close()
            recorder?.release()
            recorder = null
            if (resultCallback != null) {
                //录制时长不足回调
                if (miniDuration != null && (System.currentTimeMillis() - startRecordTimeStamp) <= miniDuration) {
                    resultCallback(file, Throwable("录制时间太短"))
                } else {
                    if (cancelType.get() == END_CANCEL) resultCallback(null, null)
                    else resultCallback(wavFile, null)
                }
            }
            // 取消当前协程作用域
            this.cancel()
        }
    }

    /**
     * 将Pcm格式的转为wav格式的文件
     * @param inFile 待转换的带pcm后缀的文件
     * @param outFile 转换后的wav文件
     * */
    private fun convert2Wav(inFile: File, outFile: File) {
        // This is bytes per second for 16-bit PCM, for example 16000 × 2 × 1 = 32000 for mono at
        // 16 kHz.
        val byteRate = (sampleRate * BYTES_PER_FRAME * getChannels()).toLong()
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        val data = ByteArray(10240)
        try {
            inputStream = FileInputStream(inFile)
            outputStream = FileOutputStream(outFile)
            // The total is the PCM byte count. The RIFF size passed next is this plus 36, the
            // 44-byte header minus the 8 bytes of "RIFF" and the size field.
            val totalAudioSize: Long = inputStream.channel.size()
            writeWaveFileHeader(
                outputStream,
                totalAudioSize,
                totalAudioSize + 36,
                byteRate,
                sampleRate,
                getChannels()
            )
            var readSize = inputStream.read(data)
            while (readSize != -1) {
                outputStream.write(data, 0, readSize)
                readSize = inputStream.read(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "录音生成wav文件时报错", e)
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    }

    /**
     * This returns the mean square of the samples in decibels, as 10·log10(mean of sample²). For
     * example, every sample at 100 gives a mean of 10000 and 40 dB. Silence returns 0.0 instead of
     * negative infinity.
     */
    private fun calculateRealVolume(buffer: ShortArray, readSize: Int): Double {
        var sum = 0.0
        for (i in 0 until readSize) {
            // 这里没有做运算的优化，为了更加清晰的展示代码
            sum += (buffer[i] * buffer[i]).toDouble() // 16位 的大小
        }
        if (readSize > 0) {
            val amplitude = sum / readSize
            return if (amplitude == 0.0) {
                0.0
            } else 10 * log10(amplitude)
            // 声音因子被human ear 处理之后分贝的公式
        }
        return 0.0
    }

    /**
     * 判断是否正在录音
     * @return true 正在录音，false 非录音状态
     * */
    fun isRecording(): Boolean {
        // This is true only while the job is active and AudioRecord reports RECORDSTATE_RECORDING.
        return if (recordJob?.isActive == true && recorder?.recordingState == AudioRecord.RECORDSTATE_RECORDING) true
        else false
    }

    /**
     * 录音是否停止
     * @return true 已经停止录音
     * */
    fun isStop(): Boolean {
        // A null recorder, including after release or after a loop has finished, returns false.
        return recorder?.recordingState == AudioRecord.RECORDSTATE_STOPPED
    }

    /**
     * 释放资源
     * */
    fun release() {
        // Setting END_CANCEL makes a running read loop exit and report null. This matters because
        // the WAV loop has no suspension point where job cancellation could stop it.
        cancelType.set(END_CANCEL)
        recordJob?.cancel()
        recorder?.release()
        recorder = null
        recordJob = null
    }

    /**
     * 立即停止录音
     * */
    fun stopRecordNow() {
        // This only sets the flag, with no check on the job, and the loop ends after its current
        // read.
        cancelType.set(END_STOP)
    }

    /**
     * 停止录音
     * */
    fun stopRecord(): Boolean {
        // This always returns true, whether or not a recording was running.
        if (recordJob?.isActive == true) {
            stopRecordNow()
        }
        return true
    }

    /**
     * 取消录音
     * */
    fun cancel() {
        // The flag changes only while the job is active, so cancelling when idle doesn't leave
        // END_CANCEL for the start methods to overwrite anyway.
        if (recordJob?.isActive == true) {
            cancelType.set(END_CANCEL)
        }
    }

    /**
     * 获取录音通道
     * @return int 通道
     * */
    private fun getChannels() = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1

    /**
     * 创建录音器
     * @return AudioRecord?
     * */
    private fun createRecorder(): AudioRecord? {
        // The existing recorder is returned if there is one. A new recorder is built only when
        // RECORD_AUDIO is granted, and otherwise null is returned.
        var recorder: AudioRecord? = recorder
        if (recorder == null) {
            recorder = if (PermissionUtil.checkPermission(permission = Manifest.permission.RECORD_AUDIO)) AudioRecord(
                DEFAULT_AUDIO_SOURCE,
                sampleRate,
                channelConfig,
                FORMAT_PCM_16,
                bufferSize
            ) else {
                // 没有音频录制权限
                null
            }
        }
        return recorder
    }

    /**
     * 当LifecycleOwner销毁时会调用该生命周期回调
     * */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    companion object {
        private const val DEFAULT_AUDIO_SOURCE = AudioSource.MIC
        private const val TAG = "AudioManger"

        const val SAMPLE_RATE_8K = 8000
        const val SAMPLE_RATE_16K = 16000
        private const val FORMAT_PCM_16 = AudioFormat.ENCODING_PCM_16BIT
        private const val BYTES_PER_FRAME = 2
        /**
         * This one value sets both the buffer alignment in init and the MP3 position-notification
         * period.
         */
        private const val FRAME_COUNT = 160

        /**
         * 取消类型
         * */
        private const val END_DEFAULT = 0      // 还未进行停止
        private const val END_STOP = 1         // 立即停止
        private const val END_CANCEL = 2       // 取消录制

        /**
         *  获取默认的音频文件
         *  @param context 上下文
         *  @param activityId 录制的房间id 用于区分是哪场录制的音频文件
         *  @param format 录音的格式 包括mp3 或pcm
         *  @return 音频文件,创建失败时返回null
         * */
        fun getDefaultAudioFile(
            context: Context,
            activityId: String,
            format: String
        ): File? {
            // An existing file is returned as is, so repeated calls with the same id and format
            // reuse one file, for example record_42.mp3, which suits append mode.
            val dir = context.obtainExternalFilesDir(null)
            val file = File(dir, "record_${activityId}.$format")
            return if (!file.exists()) {

                try {
                    file.createNewFile()
                    file
                } catch (e: Exception) {
                    LOG.e(TAG, "getDefaultMp3File报错", e)
                    null
                }
            } else {
                file
            }
        }

        /**
         * 获取上传的音频文件
         * @param file 原来的音频文件
         * @return 上传的音频文件
         * */
        fun getUploadAudioFile(file: File): File {
            return try {
                val raw = file
                // For example, dir/record_7.mp3 moves to dir/upload_record_7.mp3. If the move
                // throws, the original file is returned unchanged.
                val target = File(file.parent, "upload_${file.name}")
                with(FileUtil) { raw.moveFile(target) }
                target
            } catch (e: Exception) {
                file
            }
        }

        fun writeWaveFileHeader(
            out: FileOutputStream, totalAudioLen: Long,
            totalDataLen: Long, byteRate: Long, sampleRate: Int, channel: Int
        ) {
            // This builds the standard 44-byte RIFF/WAVE header with little-endian fields. It
            // holds the total size, a 16-byte fmt chunk with format 1 (PCM), the channel count,
            // sample rate, byte rate, block align of channel × 2 and 16 bits per sample, then the
            // data chunk length. Only the low 32 bits of each length are written.
            val header = byteArrayOf(
                'R'.code.toByte(),
                'I'.code.toByte(),
                'F'.code.toByte(),
                'F'.code.toByte(),
                (totalDataLen and 0xff).toByte(),
                (totalDataLen shr 8 and 0xff).toByte(),
                (totalDataLen shr 16 and 0xff).toByte(),
                (totalDataLen shr 24 and 0xff).toByte(),
                'W'.code.toByte(),
                'A'.code.toByte(),
                'V'.code.toByte(),
                'E'.code.toByte(),
                'f'.code.toByte(),
                'm'.code.toByte(),
                't'.code.toByte(),
                ' '.code.toByte(),
                16,
                0,
                0,
                0,
                1,
                0,
                channel.toByte(),
                0,
                (sampleRate and 0xff).toByte(),
                (sampleRate shr 8 and 0xff).toByte(),
                (sampleRate shr 16 and 0xff).toByte(),
                (sampleRate shr 24 and 0xff).toByte(),
                (byteRate and 0xff).toByte(),
                (byteRate shr 8 and 0xff).toByte(),
                (byteRate shr 16 and 0xff).toByte(),
                (byteRate shr 24 and 0xff).toByte(),
                (channel * 16 / 8).toByte(),
                0,
                16,
                0,
                'd'.code.toByte(),
                'a'.code.toByte(),
                't'.code.toByte(),
                'a'.code.toByte(),
                (totalAudioLen and 0xff).toByte(),
                (totalAudioLen shr 8 and 0xff).toByte(),
                (totalAudioLen shr 16 and 0xff).toByte(),
                (totalAudioLen shr 24 and 0xff).toByte()
            )
            out.write(header, 0, 44)
        }
    }
}
