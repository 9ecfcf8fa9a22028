/*
 * Builds one ExoAudioPlayer over an OkHttp client and forwards playback calls to it. newInstance
 * stores the secret flag in shared static state that init then reads to pick the client, so the
 * flag must be set before construction. Calls routed through getPlayer() return null or do nothing
 * while no player exists. bindActivityLifeCycle adds a PlayerLifeCycle that pauses with the
 * activity, resumes on return and frees the player when that activity is destroyed.
 */
package com.jalrorix.exoplayer.aduio

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.google.android.exoplayer2.Player
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.utils.NetworkUtil
import com.jalrorix.exoplayer.aduio.base.BookCacheInterceptor
import com.jalrorix.exoplayer.aduio.exo.ExoAudioPlayer
import java.lang.ref.WeakReference
import okhttp3.Protocol

class AudioPlayManager {
    private val exoAudioPlayer: ExoAudioPlayer

    companion object {
        const val TAG = "AudioPlayManager"

        /**
         * Shared by all instances and read only in init; newInstance writes it, so a direct
         * constructor call reuses whatever value was set last.
         */
        var isSecret: Boolean = false

        fun newInstance(secret: Boolean): AudioPlayManager {
            isSecret = secret
            return AudioPlayManager()
        }
    }

    init {
        val application = ActivityManager.getApplication()
        // With the flag set, the client is limited to HTTP/1.1 and gains a BookCacheInterceptor;
        // otherwise it is the plain builder result.
        val client = if (!isSecret) {
            NetworkModule.provideOkHttpClientBuilder(false).build()
        } else {
            NetworkModule.provideOkHttpClientBuilder(false)
                .protocols(listOf(Protocol.HTTP_1_1))
                .addInterceptor(BookCacheInterceptor())
                .build()
        }
        val userAgent = NetworkUtil.userAgent
        exoAudioPlayer = ExoAudioPlayer(application.applicationContext, client, userAgent, false)
    }


    fun setPlayerCallBack(audioCallBack: AudioCallBack?): AudioPlayManager {
        exoAudioPlayer.setPlayerCallBack(audioCallBack)
        return this
    }

    fun play(uri: Uri) {
        exoAudioPlayer.play(uri, true)
    }

    fun play(uri: Uri, autoPlay: Boolean) {
        exoAudioPlayer.play(uri, autoPlay)
    }

    fun play(uri: Uri, startMs: Long) {
        exoAudioPlayer.play(uri, startMs)
    }

    fun play(uri: Uri, startMs: Long, stopMs: Long) {
        exoAudioPlayer.play(uri, startMs, stopMs)
    }

    fun play(uris: Array<Uri>) {
        exoAudioPlayer.play(uris)
    }

    fun isPlaying(): Boolean {
        return exoAudioPlayer.isPlaying()
    }

    fun getAudioSessionId(): Int {
        return exoAudioPlayer.getAudioSessionId()
    }

    fun playPause() {
        exoAudioPlayer.playPause()
    }

    fun pause() {
        exoAudioPlayer.pause()
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        exoAudioPlayer.setPlayWhenReady(playWhenReady)
    }

    fun stop() {
        exoAudioPlayer.stop()
    }

    fun seekTo(positionMs: Long) {
        exoAudioPlayer.seekTo(positionMs)
    }

    fun seekToAndPlay(positionMs: Long) {
        exoAudioPlayer.seekToAndPlay(positionMs)
    }

    fun releasePlayer() {
        exoAudioPlayer.releasePlayer()
    }

    fun getCurrentPosition(): Long {
        return exoAudioPlayer.getCurrentPosition()
    }

    fun getDuration(): Long {
        return exoAudioPlayer.getDuration()
    }

    fun setSpeed(speed: Float) {
        exoAudioPlayer.setSpeed(speed)
    }

    fun backward() {
        exoAudioPlayer.backward()
    }

    fun fastForward() {
        exoAudioPlayer.fastForward()
    }

    fun setRepeatMode(mode: Int) {
        exoAudioPlayer.getPlayer()?.setRepeatMode(mode)
    }

    fun getUris(): Array<Uri> {
        return exoAudioPlayer.getUris()
    }

    /**
     * Returns null instead of Unit when no player exists, which tells the caller the listener was
     * not added.
     */
    fun addListener(listener: Player.Listener): Unit? {
        return exoAudioPlayer.getPlayer()?.addListener(listener)
    }

    fun getPlaybackState(): Int? {
        return exoAudioPlayer.getPlayer()?.playbackState
    }

    fun getPlayWhenReady(): Boolean? {
        return exoAudioPlayer.getPlayer()?.getPlayWhenReady()
    }

    fun getRepeatMode(): Int? {
        return exoAudioPlayer.getPlayer()?.getRepeatMode()
    }


    /**
     * 结合 Activity 生命周期
     */
    fun bindActivityLifeCycle(activity: Activity): AudioPlayManager {
        // The PlayerLifeCycle object is not kept here; its init hands it to the player as play-end
        // callback, which is the only reference this code gives it.
        PlayerLifeCycle.with(activity, exoAudioPlayer)
        return this@AudioPlayManager
    }

    /**
     * 释放播放器,播放器不在使用时调用
     */
    fun release() {
        exoAudioPlayer.setPlayerCallBack(null)
        releasePlayer()
    }


    /**
     * Ties playback to one activity's lifecycle: it listens only between the player's onPlay and
     * onEnd, and lifecycleOnPause records whether a pause it made interrupted playback.
     */
    private class PlayerLifeCycle
    constructor(private var activityRef: WeakReference<Activity>?, private var player: ExoAudioPlayer?) :
        Application.ActivityLifecycleCallbacks, ExoAudioPlayer.OnPlayListener {
        private var lifecycleOnPause = false

        companion object {
            fun with(activity: Activity, player: ExoAudioPlayer?) {
                PlayerLifeCycle(WeakReference(activity), player)
            }
        }

        init {
            player?.setOnPlayEndCallBack(this)
        }


        override fun onActivityResumed(activity: Activity) {
            // Acts only if the earlier pause stopped active playback; clearing the flag makes a
            // second resume do nothing.
            if (lifecycleOnPause) {
                player?.playPause()
                lifecycleOnPause = false
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (player?.isPlaying() == true) {
                lifecycleOnPause = true
            }
            // Pauses even when not playing; the flag records only whether playback was active,
            // e.g. playing gives true, idle leaves it false.
            player?.pause()
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Below Android Q callbacks arrive for every activity in the application, so
            // destruction of any other activity is ignored.
            if (activityRef?.get() != activity) return
            player?.setOnPlayEndCallBack(null)
            // Must run before activityRef is cleared, because unregistering reads the activity
            // from that reference and returns early once it is gone.
            unregisterActivityLifecycleCallbacks()
            activityRef?.clear()
            player?.let {
                if (it.isPlaying()) it.stop()
                it.releasePlayer()
            }
            // Nulling the player turns any later callback on this object into a no-op.
            player = null
        }

        private fun registerActivityLifecycleCallbacks() {
            // Unregistering first keeps repeated onPlay calls from registering this object twice.
            unregisterActivityLifecycleCallbacks()
            val activity = activityRef?.get() ?: return
            // From Android Q an activity can take callbacks for itself only; older versions need
            // the application-wide registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.registerActivityLifecycleCallbacks(this)
            } else {
                activity.application.registerActivityLifecycleCallbacks(this)
            }
        }

        private fun unregisterActivityLifecycleCallbacks() {
            val activity = activityRef?.get() ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.unregisterActivityLifecycleCallbacks(this)
            } else {
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onPlay() {
            registerActivityLifecycleCallbacks()
        }

        override fun onEnd() {
            unregisterActivityLifecycleCallbacks()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

}
