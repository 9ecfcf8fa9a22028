/*
 * Formats millisecond positions as clock text, checks whether a Uri is a local file or an asset
 * and strips its path prefix, reads and sets an Activity window's screen brightness, and reads and
 * sets the music stream volume through AudioManager. The methods share no state, so they can be
 * called in any order. The player helpers take a TinyPlayer: one gathers its details into JSON,
 * the other branches on the error's exception type.
 */
package com.valletix.mediakit.util

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.core.TinyPlayerDecoderException
import com.valletix.mediakit.core.TinyPlayerHttpException
import com.valletix.mediakit.core.TinyPlayerParserException
import org.json.JSONObject
import java.util.Formatter

/**
 * 工具类
 */
object Util {

    /**
     * Marks the end of the source; it is Long.MIN_VALUE, one below TIME_UNSET, so the two never
     * compare equal.
     */
    val TIME_END_OF_SOURCE = Long.MIN_VALUE
    val TIME_UNSET = -9_223_372_036_854_775_807L

    fun getStringForTime(timeMsArg: Long): String {
        // An unset time is formatted as zero, so TIME_UNSET gives "00:00".
        val timeMs = if (timeMsArg == TIME_UNSET) 0L else timeMsArg
        val sign = if (timeMs < 0) "-" else ""
        // Adding 500 before dividing rounds to the nearest second: 3,725,400 ms becomes 3725 s,
        // giving hours 1, minutes 2, seconds 5 and "1:02:05"; -1,500 ms gives "-00:02".
        val s = (Math.abs(timeMs) + 500) / 1000
        val seconds = s % 60
        val minutes = s / 60 % 60
        val hours = s / 3600
        val formatter = Formatter()
        // Hours appear only when nonzero, so anything under an hour is shown as mm:ss.
        return if (hours > 0) formatter.format("%s%d:%02d:%02d", sign, hours, minutes, seconds).toString() else formatter.format(
            "%s%02d:%02d", sign, minutes, seconds
        ).toString()
    }

    /**
     * Returns whether {@code uri} points to a local file.
     *
     * @param uri The {@link Uri}.
     * @return Whether {@code uri} has no scheme or the "file" scheme.
     */
    fun isLocalFileUri(uri: Uri): Boolean {
        val scheme = uri.scheme
        return scheme == null || scheme.isBlank() || "file" == scheme
    }

    /**
     * Returns the asset path of {@code uri}.
     *
     * @param uri The {@link Uri}.
     * @return The path of {@code uri} without the "/android_asset/" prefix or the leading "/".
     */
    fun getAssetPath(uri: Uri): String? {
        var path = uri.path
        if (path != null && path.startsWith("/android_asset/")) {
            // Drops the 15 characters of "/android_asset/", so "/android_asset/a.mp4" gives
            // "a.mp4"; a null path stays null.
            path = path.substring(15)
        } else if (path != null && path.startsWith("/")) {
            path = path.substring(1)
        }
        return path
    }

    fun getBrightness(context: Context): Float {
        // Gives 0 when the context is not an Activity or has no window, otherwise the window's
        // override value, which Android keeps negative when no override is set.
        return (context as? Activity)?.window?.attributes?.screenBrightness ?: 0f
    }

    /**
     * 修改亮度
     */
    fun setBrightness(context: Context, brightness: Float) {
        val window = (context as? Activity)?.window
        val lp = window?.attributes
        lp?.screenBrightness = brightness
        // Assigning the attributes back is what makes the window apply the change; with a
        // non-Activity context every step is skipped.
        window?.attributes = lp
    }

    /**
     * 获取当前媒体音量
     */
    fun getStreamVolume(context: Context): Int {
        return (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * 设置媒体音量
     */
    fun setStreamVolume(context: Context, index: Int) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Flags 0 changes the volume without showing the system volume UI; index is expected to
        // lie between 0 and getStreamMaxVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0)
    }

    /**
     * 获取最大音量
     */
    fun getStreamMaxVolume(context: Context): Int {
        return (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    fun uploadToDingDing(player: TinyPlayer, message: String) {
        // Gathers the current play URL, the encryption flag and the error message into one JSON
        // object.
        val jsonObject = JSONObject().apply {
            this.put("playUri", player.getCurrentPlayUrl())
            this.put("isEncrypt", player.isEncrypt())
            this.put("playerError", message)
        }
    }

    fun videoErrorEvent(player: TinyPlayer, playErrorException: Exception) {
        // HTTP, parser and decoder exceptions each get their own branch; any other exception falls
        // to the last one.
        when (playErrorException) {
            is TinyPlayerHttpException -> {
            }
            is TinyPlayerParserException -> {
            }
            is TinyPlayerDecoderException -> {
            }
            else -> {
            }
        }
    }
}
