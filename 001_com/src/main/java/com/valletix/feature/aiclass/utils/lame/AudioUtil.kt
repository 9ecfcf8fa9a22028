/*
 * Checks whether the microphone can record by reading one buffer of 16 kHz mono PCM, and returns
 * the result of that read. The bytes can be saved to outFile. Only bitsPerSample 8 selects 8-bit
 * PCM; every other value selects 16-bit.
 */
package com.valletix.feature.aiclass.utils.lame

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import java.io.File

/**
 * 录音探测：短录一段 PCM，读到数据即说明可以录音；outFile 不为空时写入探测数据
 */
class AudioUtil(private val context: Context, bitsPerSample: Int, private val outFile: File?) {

    private val encoding =
        if (bitsPerSample == 8) AudioFormat.ENCODING_PCM_8BIT else AudioFormat.ENCODING_PCM_16BIT

    /** @return 读到的字节数，无权限或设备不可用时为 0 或负数 */
    @SuppressLint("MissingPermission")
    fun testAudio(): Int {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) return 0
        val sampleRate = 16000
        // getMinBufferSize returns a negative error code for an unsupported setup, which is turned
        // into 0 here.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding)
        if (bufferSize <= 0) return 0
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize
        )
        // The finally block releases the recorder on every path, including the early return on a
        // failed init and an exception from read or writeBytes.
        return try {
            if (record.state != AudioRecord.STATE_INITIALIZED) return 0
            record.startRecording()
            val buffer = ByteArray(bufferSize)
            val read = record.read(buffer, 0, bufferSize)
            record.stop()
            // Only the bytes actually read are written, and writeBytes replaces the file's
            // contents rather than adding to them. A negative read is returned as it is.
            if (read > 0) outFile?.writeBytes(buffer.copyOf(read))
            read
        } finally {
            record.release()
        }
    }
}
