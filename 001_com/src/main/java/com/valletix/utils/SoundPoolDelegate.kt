/*
 * Plays short sound effects from app assets or absolute file paths through one lazily built
 * SoundPool. The first play call stores its lifecycle owner, installs the load-complete listener
 * and arranges for release when that owner's lifecycle is destroyed. Each request tries on an IO
 * coroutine to play an already loaded sample with the same name; if none matches, it loads the
 * sample and records it in soundList so the listener can play it once loading succeeds. Started
 * streams are kept as name and stream-id pairs in currentPlaySound, which the mute and stop
 * methods act on.
 */
package com.valletix.utils

import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.valletix.data.SoundPoolData
import com.valletix.extension.getReasonableLifecycle
import com.valletix.manager.ActivityManager

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 音效管理
 */
class SoundPoolDelegate : SoundPoolInterface {

    /**
     * Set only by the first play call; later owners are ignored, so only this owner's destruction
     * triggers release.
     */
    private var owner: LifecycleOwner? = null

    val TAG = "SoundPoolDelegate"

    internal val soundList = CopyOnWriteArrayList<SoundPoolData>()
    /**
     * Pairs of the name or path passed to a play call and the stream id that SoundPool.play
     * returned for it.
     */
    private val currentPlaySound = CopyOnWriteArrayList<Pair<Any, Int>>()

    /**
     * First touched in init(), so the pool is built on the first play call; at most 50 streams
     * play at once.
     */
    private val soundPool: SoundPool by lazy {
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

    /**
     * 静音所有音效
     */
    override fun LifecycleOwner.muteAllSound(isMute: Boolean) {
        // Applied to both channels of recorded streams only; streams started afterwards still play
        // at volume 1.
        val volume = if (isMute) 0f else 1f
        currentPlaySound.forEach {
            soundPool.setVolume(it.second, volume, volume)
        }
    }

    /**
     * 异步播放Assets文件夹下的音效
     */
    override fun LifecycleOwner.playSound(name: String, loop: Int) {
        initPlay(this)
        playImmediatelyWithAssetsName(name, loop)
    }


    /**
     * 异步播放文件中的音效路径播放
     */
    override fun LifecycleOwner.playFileSound(path: String, loop: Int) {
        initPlay(this)
        playImmediatelyWithFilePath(path, loop)
    }

    private fun initPlay(owner: LifecycleOwner) {
        if (this.owner == null) {
            this.owner = owner
            init()
        }
    }

    private fun init() {
        soundPool.setOnLoadCompleteListener() { soundPool, sampleId, status ->
            Log.d(TAG, "sampleId:$sampleId,status:$status")

            // Status 0 means the load succeeded. The listener sets complete on the entry whose id
            // matches, clears its immediate flag before playing so it plays only once, then plays
            // it by name with its stored loop count.
            if (status == 0) {
                synchronized(soundList) {
                    soundList.forEach {
                        if (it.id == sampleId) {
                            it.complete = true

                            if (it.immediatePlay) {
                                it.immediatePlay = false
                                val immediateName = it.name
                                innerPlaySound(immediateName, it.immediatePlayLoop)
                            }
                        }
                    }
                }
            }
        }

        // When this lifecycle reaches onDestroy, the pool is released and both lists are cleared.
        val lifecycle = owner?.getReasonableLifecycle()
        lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                release()
            }
        })
    }

    /**
     * 播放Assets中的文件,name代表文件名
     */
    private fun playImmediatelyWithAssetsName(name: String, loop: Int) {
        val adjName = name
        CoroutineScope(Dispatchers.IO).launch {
            val playId = innerPlaySound(adjName, loop)
            // -1 means no entry with this name has finished loading, so the file is loaded and
            // played by the listener instead.
            if (playId == -1) {
                try {
                    loadAssetsFile(adjName, loop)
                } catch (e: Exception) {
                    Log.e(TAG, "load failed: $adjName", e)
                }
            }
        }
    }

    /**
     * 播放文件夹,filePath代表音效文件的绝对路径
     */
    private fun playImmediatelyWithFilePath(filePath: String, loop: Int) {
        val adjName = filePath
        CoroutineScope(Dispatchers.IO).launch {
            val soundId = innerPlaySound(adjName, loop)
            if (soundId == -1) {
                loadFile(adjName, loop)
            }
        }
    }

    /**
     * Returns the stream id of the first completed entry whose name equals id, or -1 if there is
     * none.
     */
    private fun innerPlaySound(id: Any, loop: Int): Int {
        soundList.forEach {
            if (it != null) {
                if (it.name == id) {
                    if (it.complete == true) {
                        // Both channels at volume 1, priority 0, the caller's loop count and
                        // normal rate.
                        val playSoundId = soundPool.play(it.id, 1f, 1f, 0, loop, 1f)
                        currentPlaySound.add(Pair(id, playSoundId))
                        return playSoundId
                    }
                }
            }
        }

        return -1
    }

    /**
     * 加载音效文件
     */
    private suspend fun loadAssetsFile(name: String, loop: Int): Boolean {
        return withContext(Dispatchers.IO) {
            ActivityManager.getApplication().assets.openFd(name).use {
                // Loading and adding run under the same lock as the listener, so a fast
                // load-complete callback waits until this entry is in soundList.
                synchronized(soundList) {
                    val load = soundPool.load(it, 1)
                    soundList.add(SoundPoolData(name, load, false, true, loop))
                }
            }
        }
    }

    /**
     * 读取本地文件中的音效信息
     */
    private suspend fun loadFile(name: String, loop: Int): Boolean {
        return withContext(Dispatchers.IO) {
            synchronized(soundList) {
                val load = soundPool.load(name, 1)
                soundList.add(SoundPoolData(name, load, false, true, loop))
            }
        }
    }

    /**
     * 依据音效id停用
     */
    private fun stop(id: Int) {
        soundPool.stop(id)
        var tempTarget: Pair<Any, Int>? = null
        currentPlaySound.forEach {
            if (tempTarget == null && it.second == id) {
                tempTarget = it
            }
        }

        tempTarget.apply {
            if (this != null) {
                currentPlaySound.remove(this)
            }
        }
    }

    /**
     * 依据播放名停用音效
     */
    override fun stopWithName(name: Any) {
        // Every stream started under this name is stopped and its entry removed from
        // currentPlaySound.
        if (currentPlaySound.isNotEmpty()) {
            // CopyOnWriteArrayList iterates a snapshot, so removing entries inside forEach is
            // allowed.
            currentPlaySound.forEach {
                if (it.first == name) {
                    soundPool.stop(it.second)
                    currentPlaySound.remove(it)
                }
            }
        }
    }

    /**
     * 停止所有正在播放的音效
     */
    override fun stopCurrent() {
        if (currentPlaySound.isNotEmpty()) {
            currentPlaySound.forEach {
                soundPool.stop(it.second)
            }
            currentPlaySound.clear()
        }
    }


    private fun release() {
        soundPool.release()
        currentPlaySound.clear()
        soundList.clear()
    }

}
