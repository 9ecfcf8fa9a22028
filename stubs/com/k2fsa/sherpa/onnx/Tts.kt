// Stand-in for sherpa-onnx's offline TTS (Tts.kt + JNI): makes a tone per character of the text instead of speech.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

data class OfflineTtsConfig(val modelDir: String, val modelName: String, val dataDir: String)

fun getOfflineTtsConfig(
    modelDir: String, modelName: String, acousticModelName: String, vocoder: String, voices: String,
    lexicon: String, dataDir: String, dictDir: String, ruleFsts: String, ruleFars: String
): OfflineTtsConfig = OfflineTtsConfig(modelDir, modelName, dataDir)

class GeneratedAudio(val samples: FloatArray, val sampleRate: Int) {
    fun save(filename: String): Boolean = try {
        val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        samples.forEach { pcm.putShort((it.coerceIn(-1f, 1f) * 32767).toInt().toShort()) }
        val h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.capacity()).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.capacity())
        File(filename).outputStream().use { it.write(h.array()); it.write(pcm.array()) }
        true
    } catch (e: Exception) {
        false
    }
}

class OfflineTts(assetManager: AssetManager? = null, val config: OfflineTtsConfig) {
    private val sampleRate = 16000

    /** 每个字符一段 150ms/speed 的音，音高随字符变化 */
    fun generateWithCallback(text: String, sid: Int = 0, speed: Float = 1.0f, callback: (FloatArray) -> Int): GeneratedAudio {
        // Unlike sherpa-onnx, which synthesizes speech from its model, this makes one tone per
        // non-space character, 0.15 s / speed long (2400 samples at speed 1), and calls callback
        // once.
        val per = (sampleRate * 0.15f / speed.coerceAtLeast(0.1f)).toInt()
        val chars = text.filter { !it.isWhitespace() }
        val samples = FloatArray(per * chars.length)
        chars.forEachIndexed { i, c ->
            val freq = 200.0 + (c.code % 40) * 10 + sid
            for (j in 0 until per) samples[i * per + j] = (0.3 * sin(2 * PI * freq * j / sampleRate)).toFloat()
        }
        callback(samples)
        return GeneratedAudio(samples, sampleRate)
    }
}
