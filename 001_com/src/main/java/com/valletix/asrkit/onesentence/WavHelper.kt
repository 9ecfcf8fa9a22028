/*
 * Wraps raw PCM audio in a 44-byte little-endian WAV header.
 */
package com.valletix.asrkit.onesentence

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WavHelper {
    /** PCM 文件加上 WAV 头写入 [wavFile] */
    fun pcmToWav(pcmFile: File, wavFile: File, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        // A missing PCM file produces a header-only WAV with a data length of 0.
        val pcm = if (pcmFile.exists()) pcmFile.readBytes() else ByteArray(0)
        // At 16000 Hz, one channel and 16 bits, this gives 32000 bytes per second and a block
        // align of 2.
        val byteRate = sampleRate * channels * bitsPerSample / 8
        // The RIFF size is the data length plus the 36 header bytes after the size field. Format
        // tag 1 marks uncompressed PCM.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(channels.toShort()).putInt(sampleRate).putInt(byteRate)
            .putShort((channels * bitsPerSample / 8).toShort()).putShort(bitsPerSample.toShort())
            .put("data".toByteArray()).putInt(pcm.size)
        wavFile.outputStream().use {
            it.write(header.array())
            it.write(pcm)
        }
    }
}
