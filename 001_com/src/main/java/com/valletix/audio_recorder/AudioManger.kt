/*
 * Records microphone audio with AudioRecord and saves it as MP3 (PCM samples handed to a
 * lame-based encoder thread) or as WAV (raw PCM written to a file and then copied behind a 44-byte
 * header), reporting loudness in decibels while MP3 recording runs. Each start method creates the
 * recorder, resets the shared cancelType flag and launches a lifecycle-scoped job whose IO loop
 * keeps reading until stopRecord, stopRecordNow, cancel or release changes that flag. The loop's
 * finally block then frees the recorder and reports the result. The class observes its
 * LifecycleOwner, so onDestroy calls release.
 */
package com.valletix.audio_recorder

import android.Manifest
import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioRecord.RECORDSTATE_RECORDING
import android.media.AudioRecord.RECORDSTATE_STOPPED
import android.media.MediaRecorder
import android.os.Message
import android.os.Process
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.extension.getContext
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.PermissionUtil
import com.valletix.utils.obtainExternalFilesDir
import com.lame.DataEncodeThread
import com.lame.SimpleLame
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.log10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * 对AudioRecord和lame封装的管理类
 * 主要用于录音并保存成wav或者mp3文件
 * 同时提供了回调监听当前录制的音量
 *
 * 使用@link startRecordMp3进行mp3的录制保存
 * 使用@link startRecordWav进行wav的录制保存
 *
 * 同时在使用的时候需手动调用release释放录音资源
 *
 * @property sampleRateConfig 采样率 范围在[8000,48000]
 * @property channelConfig  声道 ，单声道{#AudioFormat.CHANNEL_IN_MONO},双声道{#AudioFormat.CHANNEL_IN_STEREO}
 * @property volumeCallback 监听当前录音的音量大小(分贝)
 * @property lifecycleOwner  组件的[LifecycleOwner]
 * <p>
 * 采样频率，采样点间隔时间的返回，每次返回的数组大小都固定为160， 采样频率为8kHz时，
 * 说明该数组记录了0.02s的音频，也即50帧每秒。即这里period value设置为160是为了精确的获得每帧的数组大小。
 */
class AudioManger(
    private val lifecycleOwner: LifecycleOwner,
    private val sampleRateConfig: Int? = null,
    private val channelConfig: Int,//录音的声道，单声道，双声道
    private val volumeCallback: ((Double) -> Unit)? = null,
) : DefaultLifecycleObserver {

    /**
     * END_* values are the states of cancelType: END_DEFAULT keeps the read loops running,
     * END_STOP ends them and keeps the result, and END_CANCEL ends them and reports no file.
     */
    companion object {
        const val SAMPLE_RATE_8K = 8000
        const val SAMPLE_RATE_16K = 16000
        private const val DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
        private const val FORMAT_PCM_16 = AudioFormat.ENCODING_PCM_16BIT
        private const val BYTES_PER_FRAME = 2
        private const val FRAME_COUNT = 160
        private const val TAG = "AudioManger"
        private const val END_DEFAULT = 0
        private const val END_STOP = 1
        private const val END_CANCEL = 2

        /**
         * Builds record_<activityId>.<format> in the external files directory and creates it empty
         * if absent; returns null only when creating it throws.
         */
        fun getDefaultAudioFile(context: Context, activityId: String, format: String): File? {
            val file = File(context.obtainExternalFilesDir(null), "record_${activityId}.${format}")
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: Exception) {
                    LOG.e(TAG, "getDefaultMp3File报错", e)
                    return null
                }
            }
            return file
        }

        /**
         * @param file 本地录音文件
         */
        fun getUploadAudioFile(file: File): File {
            // Moves the file to upload_<name> in the same directory; if the move throws, the
            // original file is returned instead.
            return try {
                val cacheFile = File(file.parent, "upload_${file.name}")
                FileUtil.run { file.moveFile(cacheFile) }
                cacheFile
            } catch (e: Exception) {
                file
            }
        }

        /**
         * 任何一种文件在头部添加相应的头文件才能够确定的表示这种文件的格式(WAV)
         *
         * @param out           [FileOutputStream]
         * @param totalAudioLen 不包括header的音频数据总长度
         * @param totalDataLen  包括header的音频数据总长度
         * @param byteRate      比特率:BytesPerSecond 每秒播放字节
         * @param sampleRate    采样率
         * @param channel       声道数
         */
        @Throws(IOException::class)
        fun writeWaveFileHeader(
            out: FileOutputStream,
            totalAudioLen: Long,
            totalDataLen: Long,
            byteRate: Long,
            sampleRate: Int,
            channel: Int,
        ) {
            // Multi-byte fields are written little-endian, one byte at a time via shift and mask,
            // so only the low 32 bits of each Long are kept.
            val header = ByteArray(44)

            // RIFF
            header[0] = 'R'.code.toByte()
            header[1] = 'I'.code.toByte()
            header[2] = 'F'.code.toByte()
            header[3] = 'F'.code.toByte()

            //ChunkSize, 即文件总大小减8, 文件大小就是整个wav数据包的大小,除去ChunkID和ChunkSize这8字节
            header[4] = (totalDataLen and 0xff).toByte()
            header[5] = (totalDataLen shr 8 and 0xff).toByte()
            header[6] = (totalDataLen shr 16 and 0xff).toByte()
            header[7] = (totalDataLen shr 24 and 0xff).toByte()

            // Format. 内容是WAVE
            header[8] = 'W'.code.toByte()
            header[9] = 'A'.code.toByte()
            header[10] = 'V'.code.toByte()
            header[11] = 'E'.code.toByte()

            // Subchunk1 ID, 内容是fmt
            header[12] = 'f'.code.toByte()
            header[13] = 'm'.code.toByte()
            header[14] = 't'.code.toByte()
            header[15] = ' '.code.toByte()

            // Bytes 17 to 19 stay zero from array creation, so this 32-bit little-endian field
            // reads as 16.
            header[16] = 16 //Subchunk1 Size for PCM

            //AudioFormat， FOR PCM value is 1
            header[20] = 1
            header[21] = 0

            //NumChannels,  单声道为1, 双声道为2
            header[22] = channel.toByte()
            header[23] = 0

            //SampleRate, 每个通道的播放速度
            header[24] = (sampleRate and 0xff).toByte()
            header[25] = (sampleRate shr 8 and 0xff).toByte()
            header[26] = (sampleRate shr 16 and 0xff).toByte()
            header[27] = (sampleRate shr 24 and 0xff).toByte()

            //ByteRate， = Voice sampling frequency * Channel number * Number of bits per sampling point / 8
            header[28] = (byteRate and 0xff).toByte()
            header[29] = (byteRate shr 8 and 0xff).toByte()
            header[30] = (byteRate shr 16 and 0xff).toByte()
            header[31] = (byteRate shr 24 and 0xff).toByte()

            //BlockAlign;  == NumChannels * BitsPerSample/8
            header[32] = (channel * 16 / 8).toByte()
            header[33] = 0

            //BitsPerSample, 每个采样点的位数，数字越大, 量化的精度越高
            header[34] = 16
            header[35] = 0

            //Subchunk2 ID, 固定内容，值为ASCLL码：data, 即64 61 74 61
            header[36] = 'd'.code.toByte()
            header[37] = 'a'.code.toByte()
            header[38] = 't'.code.toByte()
            header[39] = 'a'.code.toByte()

            //Subchunk2 Size, 是音频总字节数大小
            header[40] = (totalAudioLen and 0xff).toByte()
            header[41] = (totalAudioLen shr 8 and 0xff).toByte()
            header[42] = (totalAudioLen shr 16 and 0xff).toByte()
            header[43] = (totalAudioLen shr 24 and 0xff).toByte()

            // Only the header is written, so the PCM data must be written to the same stream right
            // after.
            out.write(header, 0, 44)
        }
    }

    /**
     * Lazy so the context is resolved on first use, which happens inside init when no sample rate
     * is configured.
     */
    private val context by lazy { lifecycleOwner.getContext() }
    /**
     * Atomic because it is set from caller threads while the IO read loop polls it.
     */
    internal val cancelType = AtomicInteger(END_DEFAULT)
    private var recordJob: Job? = null
    private var recordFile: File? = null
    private var bufferSize: Int = 0
    private var sampleRate: Int = 0
    private var recorder: AudioRecord? = null
    /**
     * Set only by startRecordWav; asyncRecordWav measures miniDuration from it.
     */
    internal var startRecordTimeStamp: Long = 0

    /**
     * Registering here makes onDestroy run release when the owner is destroyed.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // With no configured rate, the device's output sample rate property is used, falling back
        // to 0 when the service or property is missing.
        sampleRate = when {
            sampleRateConfig == null -> {
                val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                am?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toInt() ?: 0
            }
            else -> sampleRateConfig
        }
        // getMinBufferSize returns bytes; the steps below round it up to a whole number of
        // FRAME_COUNT 16-bit samples.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, FORMAT_PCM_16)
        // Halving turns bytes into 16-bit samples. Example: 1400 bytes gives 700 samples; 700 %
        // 160 = 60, so 700 + 100 = 800 samples and bufferSize becomes 1600. A value of 1280 (640
        // samples) is left unchanged.
        val byteSize = bufferSize / 2
        if (byteSize % FRAME_COUNT != 0) {
            bufferSize = (byteSize + (FRAME_COUNT - byteSize % FRAME_COUNT)) * 2
        }
    }

    /**
     * 如果创建AudioRecord错误，或者startRecording失败则报错
     */
    private fun innerCheck(): Int {
        //参数不合法或者当前硬件状态不可用会报错
        recorder = createRecorder()
        // The test read happens right after start, then the recorder is stopped but not released
        // and stays assigned, so a later createRecorder returns this same instance.
        recorder?.startRecording()
        val byteArray = ByteArray(bufferSize)
        //检测失败时，此时不是Record._STATE_RECORDING状态，所以获取到的数据是-3
        val read = recorder?.read(byteArray, 0, bufferSize) ?: -1
        recorder?.stop()
        return read
    }

    /**
     * 检测录音权限是否有
     * @param activity [FragmentActivity]
     * @param checkCallback 检测结果的回调
     */
    fun checkAudio(activity: FragmentActivity, checkCallback: (CheckResult) -> Unit) {
        // Any exception from the permission request or the test read is reported as CHECK_FAIL.
        try {
            if (!PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
                PermissionUtil.requestPermission(activity, Manifest.permission.RECORD_AUDIO) { success ->
                    if (success) {
                        // Runs the same read test once permission has just been granted.
                        val read = innerCheck()
                        if (read > 0) {//默认值正常返回
                            checkCallback.invoke(CheckResult.CHECK_SUCCESS)
                        } else {
                            checkCallback.invoke(CheckResult.CHECK_FAIL)
                        }
                    } else {
                        checkCallback.invoke(CheckResult.PERMISSION_REJECT)
                    }
                }
            } else {
                val read = innerCheck()
                if (read > 0) {
                    checkCallback.invoke(CheckResult.CHECK_SUCCESS)
                } else {
                    checkCallback.invoke(CheckResult.CHECK_FAIL)
                }
            }
        } catch (e: Exception) {
            checkCallback.invoke(CheckResult.CHECK_FAIL)
            LOG.e(TAG, "checkAudio 报错", e)
        }
    }

    /**
     * 采用lame编码直接录音为mp3文件
     *
     * @param file 用于录音的原始文件
     * @param append 录音是否采用追加模式[false]替换原有文件，[true]追加原有文件
     * @param maxDuration 录音最大时长
     * @param resultCallback 录音输出的文件，最终调用此回调前需要调用[release],并释放[recorder]资源
     */
    fun startRecordMp3(file: File, append: Boolean = false, maxDuration: Long, resultCallback: ((File?) -> Unit)?) {
        // A second start while a recording job is active and the recorder is capturing is ignored,
        // without invoking any callback.
        if (isRecording()) {
            LOG.d(TAG, "startRecode 正在录音，不可重复录音")
            return
        }
        recordFile = file
        recorder = createRecorder()
        // Resetting the flag first lets the new loop run after a previous session left it at
        // END_STOP or END_CANCEL.
        cancelType.set(END_DEFAULT)
        recordJob?.cancel()
        recordFile?.takeIf { recorder != null }?.let {
            val fos = FileOutputStream(it, append)
            // When createRecorder yields null (no record permission), this block is skipped: no
            // file is opened, no job starts and resultCallback is never invoked.
            val encodeThread = DataEncodeThread(fos, bufferSize, getChannels())
            encodeThread.start()
            recorder?.run {
                // The encoder thread receives position notifications every FRAME_COUNT frames on
                // its own handler.
                setRecordPositionUpdateListener(encodeThread, encodeThread.handler)
                setPositionNotificationPeriod(FRAME_COUNT)
                startRecording()
                // The timer is a child of the record job, so cancelling the job cancels it too.
                recordJob = lifecycleOwner.lifecycleScope.launch {
                    val timer = launch {
                        // A zero or negative maxDuration makes delay return at once and skips
                        // stopRecord, so recording lasts until stopped by a caller.
                        delay(maxDuration)//maxDuration计时
                        if (maxDuration > 0) stopRecord() // 0: no limit, as before
                    }
                    // This suspends until the read loop exits; only then is the timer cancelled,
                    // so a still-pending time limit never fires after the recording ends.
                    asyncRecordMp3(encodeThread, it, resultCallback) // CAUTION 不能用delay(maxDuration)来保证录音时长，有延迟
                    timer.cancel()
                }
            }
        }
    }

    /**
     *
     * @param encodeThread 录音数据接收的回调线程[DataEncodeThread]
     * @param file 用于录音的原始文件
     * @param resultCallback 录音输出的文件
     */
    private suspend fun asyncRecordMp3(
        encodeThread: DataEncodeThread,
        file: File,
        resultCallback: ((File?) -> Unit)?
    ) {
        // Reading blocks, so it runs on the IO dispatcher; the thread gets audio priority before
        // lame is set up with the same input and output sample rate.
        withContext(Dispatchers.IO) {
            //设置当前线程的优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            //开始编码
            SimpleLame.init(sampleRate, getChannels(), sampleRate, 128, 5)
            // Any read or encode exception only ends the loop; the finally block still frees the
            // recorder and reports the file.
            try {
                // The ShortArray holds bufferSize / 2 samples because each 16-bit sample takes two
                // of the bufferSize bytes.
                val buffer = ShortArray(bufferSize / 2)

                recorder?.run {
                    // The loop reads the flag afresh each pass, so setting any non-default value
                    // ends it after the current read.
                    while (cancelType.get() == END_DEFAULT) {
                        val readSize = read(buffer, 0, bufferSize / 2)
                        if (readSize > 0) {
                            encodeThread.addTask(buffer, readSize)
                            // The volume callback runs on Main for every successful read, and the
                            // loop waits for that switch before the next read.
                            withContext(Dispatchers.Main) {
                                volumeCallback?.invoke(calculateRealVolume(buffer, readSize))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LOG.e(TAG, "asyncRecord 报错", e)
            } finally {
                // Stop and release errors are only logged, so the encoder is still told to finish
                // and the callback still fires.
                try {
                    recorder?.run {
                        stop()
                        release()
                    }
                } catch (e: Exception) {
                    LOG.e(TAG, "asyncRecordMp3 报错", e)
                }
                // Clearing the field lets createRecorder build a new instance next time; message
                // what=1 is then sent to the encoder thread's handler.
                recorder = null
                // 通知编码线程结束
                Message.obtain(encodeThread.handler, 1).sendToTarget()
                // Only END_CANCEL yields null; END_STOP, a maxDuration timeout and a loop
                // exception all deliver the file.
                withContext(Dispatchers.Main) {
                    if (cancelType.get() == END_CANCEL) {
                        resultCallback?.invoke(null)
                    } else {
                        resultCallback?.invoke(file)
                    }
                }
            }
        }
    }

    /**
     * 直接录音为wav文件
     *
     * @param wavFile 用于录音wav格式的录音文件
     * @param resultCallback 录音输出的文件，最终调用此回调前需要调用[release],并释放[recorder]资源
     */
    fun startRecordWav(
        file: File,
        wavFile: File,
        append: Boolean = false,
        maxDuration: Long,
        miniDuration: Long? = null,
        resultCallback: ((File?, Throwable?) -> Unit)?
    ) {
        if (isRecording()) {
            LOG.d(TAG, "startRecode 正在录音，不可重复录音")
            return
        }
        recordFile = file
        recorder = createRecorder()
        cancelType.set(END_DEFAULT)
        recordJob?.cancel()

        // With no permission the recorder is null, so nothing starts and resultCallback is never
        // invoked.
        recorder?.run {
            // The timestamp is taken just before startRecording, so it includes startup time in
            // the miniDuration check.
            startRecordTimeStamp = System.currentTimeMillis()
            startRecording()
            // Same timer scheme as MP3: maxDuration <= 0 means no automatic stop.
            recordJob = lifecycleOwner.lifecycleScope.launch {
                val timer = launch {
                    delay(maxDuration)//maxDuration计时
                    if (maxDuration > 0) stopRecord() // 0: no limit, as before
                }
                asyncRecordWav(miniDuration, file, wavFile, append, resultCallback)
                timer.cancel()
            }
        }
    }

    /**
     * @param miniDuration 最小录音时长，如果小于此时长，则回调原始文件和错误
     * @param file 用于录音的原始文件
     * @param wavFile wav格式的录音文件
     * @param resultCallback 录音输出的文件
     */
    private suspend fun asyncRecordWav(
        miniDuration: Long?,
        file: File,
        wavFile: File,
        append: Boolean,
        resultCallback: ((File?, Throwable?) -> Unit)?
    ) {
        // The FileOutputStream opens before the try, so if opening fails, neither the recorder
        // release nor the callback runs.
        withContext(Dispatchers.IO) {
            // 选择和设备兼容的录音设置(录制)音频数据到文件的过程
            //设置当前线程的优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            // With append true, new PCM is added after what the raw file already holds, and the
            // WAV header then covers the whole file.
            val os = FileOutputStream(file, append)
            var error: Throwable? = null
            try {
                recorder?.run {
                    val buffer = ByteArray(bufferSize)
                    // Raw little-endian 16-bit PCM bytes go straight to the file, with no header,
                    // until the flag changes.
                    while (cancelType.get() == END_DEFAULT) {
                        val readSize = read(buffer, 0, buffer.size)
                        if (readSize > 0) {
                            os.write(buffer, 0, readSize)
                        }
                    }
                    // The header needs the final file size, so conversion waits until reading
                    // ends; a cancel leaves only the raw file.
                    if (cancelType.get() != END_CANCEL) {
                        convert2Wav(file, wavFile)
                    }
                }
            } catch (e: Exception) {
                LOG.e(TAG, "asyncRecord 报错", e)
                error = e
            } finally {
                // The callback is invoked here on the IO thread, not switched to Main.
                os.close()
                recorder?.release()
                recorder = null
                // Checks run in order: too short wins even over cancel or error. Example:
                // miniDuration 1000 and a stop after 800 ms gives (file, "录制时间太短"); after 1500 ms
                // a stop gives (wavFile, null) and a cancel gives (null, null).
                if (resultCallback != null) {
                    if (miniDuration != null && System.currentTimeMillis() - startRecordTimeStamp <= miniDuration) {
                        resultCallback.invoke(file, Throwable("录制时间太短"))
                    } else if (cancelType.get() == END_CANCEL) {
                        resultCallback.invoke(null, null)
                    } else if (error != null) {
                        resultCallback.invoke(file, error)
                    } else {
                        resultCallback.invoke(wavFile, null)
                    }
                }
                cancel()
            }
        }
    }

    /**
     * Copies the raw PCM from inFile into outFile behind a WAV header computed from the current
     * sampleRate and channel count.
     */
    internal fun convert2Wav(inFile: File, outFile: File) {
        val defaultBits = 16 //采样位数 防止转换器忘记指定导致wav体积出问题
        // Example: 16000 Hz, 16 bits, mono gives 16000 * 16 / 8 * 1 = 32000 bytes per second.
        val byteRate: Long = (sampleRate * defaultBits / 8 * getChannels()).toLong()
        val data = ByteArray(10240)
        var inStream: FileInputStream? = null
        var outStream: FileOutputStream? = null
        try {
            inStream = FileInputStream(inFile)
            outStream = FileOutputStream(outFile)
            // The data size is read before copying, so the header matches the raw file as it
            // stands now.
            val audioDataLength = inStream.channel.size()
            // The RIFF size is the data length plus 36; a 32000-byte recording gets 32036.
            writeWaveFileHeader(
                outStream,
                audioDataLength,
                audioDataLength + 36,
                byteRate, sampleRate, getChannels()
            )
            var len = inStream.read(data)
            while (len != -1) {
                outStream.write(data, 0, len)
                len = inStream.read(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "录音生成wav文件时报错", e)
            // Rethrowing lets asyncRecordWav catch it as the error passed to resultCallback, and
            // the finally still closes both streams.
            throw e
        } finally {
            inStream?.close()
            outStream?.close()
        }
    }

    /**
     * Returns the mean sample power in decibels relative to 1: samples all equal to 100 give mean
     * 10000 and 10 * log10(10000) = 40.0.
     */
    internal fun calculateRealVolume(buffer: ShortArray, readSize: Int): Double {
        var sum = 0.0
        for (i in 0 until readSize) {
            // A Short times a Short is computed as Int; the largest square, 32768 * 32768, still
            // fits in Int.
            sum += buffer[i] * buffer[i]
        }
        // An empty read or pure silence returns 0.0 rather than the log of zero.
        if (readSize > 0) {
            val amplitude = sum / readSize
            return if (amplitude != 0.0) {
                10 * log10(amplitude)
            } else 0.0
        }
        return 0.0
    }

    /**
     * Both conditions are needed: the job must be active and the recorder must be capturing.
     */
    fun isRecording() = recordJob?.isActive == true && recorder?.recordingState == RECORDSTATE_RECORDING

    fun isStop() = recorder?.recordingState == RECORDSTATE_STOPPED

    /**初始化是一次性操作。结束时需要调用此方法。**/
    fun release() {
        // END_CANCEL makes a running loop exit and report no file; the recorder is released and
        // both fields are cleared, so the next start creates a new recorder.
        cancelType.set(END_CANCEL)
        recordJob?.cancel()
        recorder?.release()
        recorder = null
        recordJob = null
    }

    /**
     * Sets the flag even when no job is running; the next start resets it.
     */
    fun stopRecordNow() {
        cancelType.set(END_STOP)
    }

    /**
     * Only acts while a record job is active and always returns true.
     */
    fun stopRecord(): Boolean {
        if (recordJob?.isActive == true) {
            stopRecordNow()
        }
        return true
    }

    /**录制后不需要保留文件*/
    fun cancel() {
        // Only takes effect during an active job, so it cannot turn a finished result into a
        // cancel.
        if (recordJob?.isActive == true) {
            cancelType.set(END_CANCEL)
        }
    }

    /**
     * Any config other than CHANNEL_IN_STEREO counts as one channel.
     */
    private fun getChannels() = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1

    /**
     * Reuses an existing recorder, such as one left by innerCheck; it does not store the result,
     * so callers assign it to the field.
     */
    private fun createRecorder(): AudioRecord? {
        var res = recorder
        if (res == null) {
            // With RECORD_AUDIO missing this returns null, which makes both start methods do
            // nothing.
            res = if (!PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
                null
            } else {
                AudioRecord(DEFAULT_AUDIO_SOURCE, sampleRate, channelConfig, FORMAT_PCM_16, bufferSize)
            }
        }
        return res
    }

    /**
     * Called when the owner is destroyed, since init registered this observer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }
}
