/*
 * Plays short sounds from app assets or file paths through one lazily built SoundPool. A name is
 * loaded on its first request and played once SoundPool reports that the load is done. soundList
 * keeps the load records, which are matched by sample id. currentPlaySound pairs each requested
 * name with the stream id that play returned, so streams can be muted or stopped. The first play
 * call binds the delegate to its LifecycleOwner, which installs the load listener and releases the
 * pool when that lifecycle is destroyed.
 */
package com.valletix.utilkit.sound

import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.extension.getReasonableLifecycle
import com.valletix.utilkit.manager.ActivityManager
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays each sound through one lazily built SoundPool. The first LifecycleOwner that plays a sound
 * decides its lifecycle: the load listener is set when it first plays, and everything is released on destroy.
 */
class SoundPoolDelegate : SoundPoolInterface {
    //日志
    val TAG = "SoundPoolDelegate"

    //音效列表
    internal val soundList = CopyOnWriteArrayList<SoundPoolData>()

    //当前播放的音效
    private val currentPlaySound = CopyOnWriteArrayList<Pair<Any, Int>>()

    /**
     * Set only by the first play call, so later callers' lifecycles never replace it.
     */
    private var owner: LifecycleOwner? = null

    //实例化SoundPool
    internal val soundPool: SoundPool by lazy {
        // Up to 50 streams can sound together, and the pool is built on first use.
        SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setMaxStreams(50)
            .build()
    }

    override fun LifecycleOwner.muteAllSound(isMute: Boolean) {
        // Only streams already tracked change volume, while streams started later play at full
        // volume again.
        val vol = if (isMute) 0f else 1f

        currentPlaySound.forEach {
            soundPool.setVolume(it.second, vol, vol)
        }
    }

    override fun LifecycleOwner.playSound(name: String, loop: Int) {
        initPlay(this)

        playImmediatelyWithAssetsName(name, loop)
    }

    override fun LifecycleOwner.playFileSound(path: String, loop: Int) {
        initPlay(this)

        playImmediatelyWithFilePath(path, loop)
    }

    private fun initPlay(lifecycleOwner: LifecycleOwner) {
        // Only the first caller wires the load listener and lifecycle observer, so init runs at
        // most once per delegate.
        if (owner == null) {
            owner = lifecycleOwner
            init()
        }
    }

    /**
     * 初始化
     */
    private fun init() {
        soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            Log.d(TAG, "sampleId:$sampleId,status:$status")
            // A nonzero status means the load failed, so that entry stays incomplete and is never
            // played.
            if (status != 0) {
                return@setOnLoadCompleteListener
            }

            // The loaders hold this same lock while they load and add, so the scan below waits
            // until the entry for this sample id exists.
            synchronized(soundList) {
                soundList.forEach {
                    if (it.id == sampleId) {
                        //加载完成就算是加载成功
                        it.complete = true
                        //之前有调用过立即播放的时候，此刻是要播放一下
                        if (it.immediatePlay) {
                            it.immediatePlay = false
                            // Plays with the loop count saved when the load was requested.
                            innerPlaySound(it.name, it.immediatePlayLoop)
                        }
                    }
                }
            }
        }

        // When the first owner is destroyed, release frees the pool and empties both lists.
        owner.getReasonableLifecycle()?.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)

                release()
            }
        })
    }

    /**
     * 立即播放
     *
     * @param name 声音名称
     * [loop] 重复次数
     */
    private fun playImmediatelyWithAssetsName(name: String, loop: Int) {
        // Lookup and loading run on an IO coroutine. A result of -1 means no loaded entry has this
        // name, so the asset is loaded and then played by the load listener.
        CoroutineScope(Dispatchers.IO).launch {
            val result = innerPlaySound(name, loop)

            if (result == -1) {
                loadAssetsFile(name, loop)
            }
        }
    }

    /**
     * 立即播放
     *
     * @param filePath 声音文件路径
     * [loop] 重复次数
     */
    private fun playImmediatelyWithFilePath(filePath: String, loop: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = innerPlaySound(filePath, loop)

            if (result == -1) {
                loadFile(filePath, loop)
            }
        }
    }

    /**
     * 内部播放实现
     * @param   id  被播放的音效id
     *          loop    重复次数
     */
    private fun innerPlaySound(id: Any, loop: Int): Int {
        // Stays -1 unless a completed entry with a matching name is found, so an entry still
        // loading also yields -1.
        var soundPoolId = -1

        soundList.forEach {
            if (it != null && it.name == id) {
                if (it.complete == true) {
                    // Plays at full volume on both channels, priority 0 and rate 1. With loop 2
                    // the sample plays three times, and with -1 it repeats until stopped.
                    soundPoolId = soundPool.play(it.id, 1f, 1f, 0, loop, 1f)
                    // The pair stays tracked until it is stopped or released, even after the
                    // stream ends on its own.
                    currentPlaySound.add(Pair(id, soundPoolId))
                    return soundPoolId
                }
            }
        }

        return soundPoolId
    }

    /**
     * 加载asset声音文件
     * @param   name 声音名称
     */
    private suspend fun loadAssetsFile(name: String, loop: Int) = withContext(Dispatchers.IO) {
        try {
            // use closes the descriptor after load. An IOException, such as a missing asset, is
            // logged and adds no entry, so nothing plays.
            ActivityManager.application.assets.openFd(name).use { afd ->
                val priority = 1
                synchronized(soundList) {
                    // Holding the lock across load and add keeps the listener from scanning before
                    // this sample id is in the list.
                    val result: Int = soundPool.load(afd, priority)
                    // Records the name with the sample id that load returned, which the listener
                    // matches against sampleId, plus the loop count for the deferred play.
                    soundList.add(SoundPoolData(name, result, false, true, loop))
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "load asset $name failed", e)
        }
    }

    /**
     * 加载声音文件
     * @param   path 声音文件路径
     */
    private suspend fun loadFile(path: String, loop: Int) = withContext(Dispatchers.IO) {
        val priority = 1
        synchronized(soundList) {
            val result: Int = soundPool.load(path, priority)
            // Keyed by the file path, so a later call with the same path finds this entry.
            soundList.add(SoundPoolData(path, result, false, true, loop))
        }
    }

    /**
     * 停止播放
     *
     * @param   id 被停止的SoundPool id
     */
    private fun stop(id: Int) {
        soundPool.stop(id)
        // Removes only the first pair with this stream id.
        var needRemove: Pair<Any, Int>? = null
        for (pair in currentPlaySound) {
            if (pair.second == id) {
                needRemove = pair
                break
            }
        }
        needRemove?.let { currentPlaySound.remove(it) }
    }

    /**
     * 停止播放
     *
     * @param   name 被停止的声音名称
     */
    override fun stopWithName(name: Any) {
        if (currentPlaySound.isNotEmpty()) {
            // CopyOnWriteArrayList iterates over a snapshot, so removing inside forEach is
            // allowed.
            currentPlaySound.forEach {
                if (it.first == name) {
                    // Every stream with this name is stopped and its pair removed from the
                    // list.
                    soundPool.stop(it.second)
                    currentPlaySound.remove(it)
                }
            }
        }
    }

    /**
     * 停止当前所有音效
     */
    override fun stopCurrent() {
        if (currentPlaySound.isNotEmpty()) {
            currentPlaySound.forEach {
                soundPool.stop(it.second)
            }
            currentPlaySound.clear()
        }
    }

    /**
     * 释放资源
     */
    private fun release() {
        soundPool.release()
        // Both lists are emptied, so no stream or sample id outlives the pool for mute, stop or
        // lookup.
        currentPlaySound.clear()
        soundList.clear()
    }
}
