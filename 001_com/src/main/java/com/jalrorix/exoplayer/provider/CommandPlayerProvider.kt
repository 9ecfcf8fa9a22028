/*
 * Plays audio for JSON commands and reports playback back to the caller as JSON
 * "audionotification" messages. play(activity, json, f) stores the url, mode and callback, creates
 * one AudioPlayManager tied to the activity, and plays either a cached file or the remote url. The
 * player callback turns state changes and position updates into notifications through
 * sendAudioNotificationCommand. When the activity is destroyed the player is released and the
 * callback cleared, so the next play call builds a new player.
 */
package com.jalrorix.exoplayer.provider

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.Player
import com.valletix.common.router.service.ICommandPlayerService
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.jalrorix.exoplayer.aduio.AudioCallBack
import com.jalrorix.exoplayer.aduio.AudioPlayManager
import com.therouter.inject.ServiceProvider
import org.json.JSONObject
import kotlin.math.abs

@ServiceProvider
class CommandPlayerProvider: ICommandPlayerService {

    /**
     * Null until the first play call and again after the activity is destroyed; the other methods
     * reach it through safe calls, so they do nothing while it is null.
     */
    private var audioPlayManager: AudioPlayManager? = null
    /**
     * Position of the last timeupdate that was sent, used to throttle updates.
     */
    private var currentPlayTime = 0L
    private var playCallBack: ((JSONObject) -> Unit)? = null
    private var mode = ""
    private var playUrl = ""

    private fun initAudioPlayManager(fragmentActivity: FragmentActivity) {
        // This guard keeps one manager and one lifecycle observer for each live player, so
        // repeated play calls reuse them.
        if (audioPlayManager != null) return
        audioPlayManager = AudioPlayManager.newInstance(false)
        audioPlayManager?.bindActivityLifeCycle(fragmentActivity)
        //页面销毁时释放播放器
        fragmentActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                audioPlayManager?.releasePlayer()
                audioPlayManager = null
                playCallBack = null
            }
        })
        //播放器状态监听
        audioPlayManager?.setPlayerCallBack(object : AudioCallBack() {
            override fun playStateChange(playWhenReady: Boolean, playbackState: Int) {
                super.playStateChange(playWhenReady, playbackState)
                LOG.d("===ljp", "playWhenReady = $playWhenReady ,, playbackState =$playbackState")
                // Ignores callbacks that arrive after destroy has cleared the manager.
                audioPlayManager ?: return
                when (playbackState) {
                    // 播放结束
                    Player.STATE_ENDED -> sendAudioNotificationCommand("stop")
                    // 准备就绪
                    Player.STATE_READY -> sendAudioNotificationCommand(if (playWhenReady) "play" else "pause")
                }
            }

            override fun playUpdate(currentTime: Long, bufferTime: Long, totalTime: Long) {
                super.playUpdate(currentTime, bufferTime, totalTime)
                audioPlayManager ?: return
                // Sends a timeupdate only in clickread or wordread mode, and only when the
                // position has moved more than 100 since the last one sent: 2500 after 2350 sends
                // current_time 2.5, while 2420 after 2350 is skipped.
                if (abs(currentTime - currentPlayTime) > 100
                    && (mode == "clickread" || mode == "wordread")
                ) {
                    currentPlayTime = currentTime
                    sendAudioNotificationCommand("timeupdate", currentTime / 1000f)
                }
            }
        })
    }

    /**
     * Does nothing when no callback is set, such as after destroy.
     */
    private fun sendAudioNotificationCommand(status: String, currentTime: Float? = null) {
        playCallBack?.invoke(JSONObject().apply {
            put("command", "audionotification")
            put("url", playUrl)
            put("status", status)
            if (currentTime != null) put("current_time", currentTime)
        })
    }

    override fun play(fragmentActivity: FragmentActivity, jsonObject: JSONObject, f: (JSONObject) -> Unit) {
        // A missing or empty url keeps the previous playUrl.
        jsonObject.optString("url").takeIf { it.isNotEmpty() }?.let { playUrl = it }
        initAudioPlayManager(fragmentActivity)
        mode = jsonObject.optString("mode")
        playCallBack = f
        // optString gives an empty string for a missing key, and toLong then throws, so absent or
        // non-numeric times fall back to 0.
        val begintime = try {
            jsonObject.optString("begintime").toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
        val endtime = try {
            jsonObject.optString("endtime").toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
        val cachedFile = FileUtil.getCachedFile(fragmentActivity, playUrl)
        // An expired cache file is deleted first, so the check below falls through to the remote
        // url.
        if (FileUtil.isFileExpired(cachedFile)) {
            cachedFile.delete()
        }
        val uri = if (cachedFile.isFile && cachedFile.exists()) {
            Uri.fromFile(cachedFile)
        } else {
            Uri.parse(playUrl)
        }
        when {
            // An endtime without a positive begintime is ignored, and the whole source plays.
            begintime > 0 && endtime > 0 -> audioPlayManager?.play(uri, begintime, endtime)
            begintime > 0 -> audioPlayManager?.play(uri, begintime)
            else -> audioPlayManager?.play(uri)
        }
    }

    override fun play() {
        // After the player ends or goes idle, this replays playUrl from the start without the
        // earlier begin and end times. A null manager makes the subject null, which lands in the
        // else branch, where the safe call does nothing.
        when (audioPlayManager?.getPlaybackState()) {
            // 播放结束或空闲时重新播放
            Player.STATE_ENDED, Player.STATE_IDLE -> audioPlayManager?.play(Uri.parse(playUrl))
            else -> audioPlayManager?.setPlayWhenReady(true)
        }
    }

    override fun pause() {
        audioPlayManager?.setPlayWhenReady(false)
    }

    override fun stop() {
        audioPlayManager?.stop()
    }
}
