/*
 * Collects stateless player helpers: it formats a millisecond position as clock text, classifies
 * URIs as local files and turns them into asset-relative paths, reads and writes the hosting
 * Activity window's brightness, reads and sets the music stream volume, and reports a playback
 * failure as an analytics event. Everything lives on one object with no shared mutable state, so
 * calls can come in any order. The window helpers act only when handed an Activity, and the volume
 * helpers look up AudioManager afresh on each call.
 */
package com.valletix.media.util

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.view.Window
import android.view.WindowManager

import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.media.core.TinyPlayer
import com.valletix.media.core.TinyPlayerDecoderException
import com.valletix.media.core.TinyPlayerHttpException
import com.valletix.media.core.TinyPlayerParserException
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils

import java.util.Formatter

import org.json.JSONException
import org.json.JSONObject

object Util {
    /**
     * Sentinel for an unknown time, one above Long.MIN_VALUE, so it stays distinct from
     * TIME_END_OF_SOURCE.
     */
    val TIME_UNSET = -0x7fffffffffffffff

    val TIME_END_OF_SOURCE = Long.MIN_VALUE

    fun getStringForTime(timeMs: Long): String {
        // An unset time is shown as zero rather than as a huge negative clock.
        val time = if (timeMs == TIME_UNSET.toLong()) 0 else timeMs
        val prefix = if (time < 0) "-" else ""

        // Rounds to the nearest second, with half up. For example, 3,725,499 ms becomes 3725 s and
        // formats as "1:02:05", and -65,400 ms becomes "-01:05".
        val totalSeconds = (Math.abs(time) + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val formatter = Formatter()

        // The hours field appears only from one hour upward, so shorter times stay in mm:ss form.
        return if (hours > 0) {
            formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds).toString()
        } else {
            formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString()
        }
    }

    /**
     * 是否是本地文件
     */
    fun isLocalFileUri(uri: Uri): Boolean {
        // A null or blank scheme counts as local, just as "file" does.
        return uri.scheme?.isBlank() != false || "file" == uri.scheme
    }

    fun getAssetPath(uri: Uri): String? {
        var assetPath: String? = uri.path
        // Strips the 15-character "/android_asset/" prefix, so "/android_asset/video/a.mp4" gives
        // "video/a.mp4". Other paths lose only one leading slash, and a null path stays null.
        if (assetPath != null && assetPath.startsWith("/android_asset/")) {
            assetPath = assetPath.substring(15)
        } else if (assetPath != null && assetPath.startsWith("/")) {
            assetPath = assetPath.substring(1)
        }
        return assetPath
    }

    /**
     * 获取当前窗口亮度，非 Activity 时返回 0
     */
    fun getBrightness(context: Context): Float {
        // The value can be negative when the window follows the system brightness.
        return (context as? Activity)?.window?.attributes?.screenBrightness ?: 0f
    }

    /**
     * 修改当前窗口亮度值
     */
    fun setBrightness(context: Context, brightness: Float) {
        val window = (context as? Activity)?.window
        val params = window?.attributes
        params?.screenBrightness = brightness
        // Reassigning the attributes is what makes the window apply the new value. For a
        // non-Activity context, nothing happens.
        window?.attributes = params
    }

    fun getStreamVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun setStreamVolume(context: Context, index: Int) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Flag 0 changes the music volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                index, 0)
    }

    fun getStreamMaxVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * 组装播放错误信息
     *
     * @param player
     * @param message
     */
    @Throws(JSONException::class)
    fun uploadToDingDing(player: TinyPlayer,message: String) {
        val jsonObject = JSONObject()
        jsonObject.put("playUri", player.currentPlayUrl)
        jsonObject.put("isEncrypt", player.isEncrypt())
        jsonObject.put("playerError", message)
    }

    fun videoErrorEvent(player: TinyPlayer,playErrorException: Exception) {
        // HTTP failures are checked first. Parser and decoder failures share the decoding
        // category, and anything else falls into the generic category.
        val exName = when {
            playErrorException is TinyPlayerHttpException -> {
                "网络错误"
            }
            playErrorException is TinyPlayerParserException||playErrorException is TinyPlayerDecoderException -> {
                "解码错误"
            }
            else -> {
                "其它异常"
            }
        }
        val property = JSONObject().apply {
            put("status_name", "视频播放错误")
            put("page", player.from)
            put("type", exName)
            put("userId", UserUtils.getUserId())
            put("app版本", "${AppUtil.getVersionName()}-${AppUtil.getVersionCode()}")
            put("网络类型", NetworkUtil.getNetWorkType().toString())
            put("系统版本", "Android-${Build.VERSION.RELEASE}")
            put("品牌", Build.BRAND)
            put("型号", Build.MODEL)
        }
        // All collected device, user and version fields are sent as one status event.
        AbsTgaEvent.eventStatus(property)
    }
}
