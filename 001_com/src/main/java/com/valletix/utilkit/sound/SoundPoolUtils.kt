/*
 * Plays short sounds from raw resources, asset files and file paths through one SoundPool shared
 * in the companion, loading each sound on its first request. A play request first calls playSound
 * on the loaded list. A result of -1 means nothing loaded matches, so the matching load method
 * adds a SoundPoolData entry with immediatePlay set, and the load-complete listener set up in init
 * marks it complete and plays it. Stream ids from play are kept in currentPlaySound under the same
 * key, where pause, resume, setVolume and the stop methods look them up. release drops the pool,
 * the lists and the instance, so the next getInstance builds a new pool.
 */
package com.valletix.utilkit.sound

import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log
import com.valletix.logkit.LOG
import com.valletix.utilkit.manager.ActivityManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SoundPoolUtils {

    companion object {
        const val TAG = "SoundPoolUtils"
        private var soundPool: SoundPool? = null
        private var instance: SoundPoolUtils? = null
        /**
         * One entry per load, keyed by the resource id (Int) or the path or asset name (String). A
         * second request made before the first load finishes finds no complete entry and loads
         * again, so one key can have several entries.
         */
        private val soundList = CopyOnWriteArrayList<SoundPoolData>()
        // <资源, 加载完成后首次播放的音量>
        private val pendingVolume = ConcurrentHashMap<Any, Float>()
        /**
         * Holds each key with the stream id that play returned. Lookups by key take the last
         * match, the newest stream, so a sound played twice keeps both streams here.
         */
        private val currentPlaySound = CopyOnWriteArrayList<Pair<Any, Int>>()

        @JvmStatic
        fun getInstance(): SoundPoolUtils {
            // The instance is only built while null, so init and its pool run once until release
            // resets instance.
            if(instance == null) {
                instance = SoundPoolUtils()
            }
            return instance!!
        }
    }

    init {
        soundPool = SoundPool.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build())
            .setMaxStreams(50)
            .build()
        // Status 0 means the load succeeded. On any other status the entry stays incomplete, so
        // later play requests get -1 and load the sound again.
        soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            run {
                Log.d(TAG, "init-> sampleId:${sampleId},status:${status}")
                //查找要播放的音效
                if (status != 0) {
                    return@run
                }
                synchronized(soundList) {
                    soundList.forEach {
                        if (it.id == sampleId) {
                            it.complete = true
                            if (it.immediatePlay) {
                                // Clearing the flag first makes the sound auto-play only once.
                                // Later plays go straight through playSound. Resource and asset
                                // loads store no pendingVolume, so they play at 1.0f.
                                it.immediatePlay = false
                                // The loop count and volume come from the request that started the load.
                                playSound(it.name, it.immediatePlayLoop, pendingVolume.remove(it.name) ?: 1.0f)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载本地文件
     */
    private suspend fun loadFile(path: String, loop: Int, volume: Float) = withContext(Dispatchers.IO) {
        try {
            // load and add share the lock the listener takes. A listener firing right after load
            // returns waits until the entry with its sample id is in the list.
            synchronized(soundList) {
                val soundID = soundPool?.load(path, 1) ?: return@withContext
                pendingVolume[path] = volume
                soundList.add(SoundPoolData(path, soundID, complete = false, immediatePlay = true, loop))
            }
        } catch (e: Exception) {
            LOG.e(TAG, "loadFile-> 播放音效失败", e)
        }
    }


    /**
     * 加载资源文件
     */
    private suspend fun loadResource(resId: Int, loop: Int) = withContext(Dispatchers.IO) {
        try {
            synchronized(soundList) {
                val soundID = soundPool?.load(ActivityManager.application, resId, 1) ?: return@withContext
                soundList.add(SoundPoolData(resId, soundID, complete = false, immediatePlay = true, loop))
            }
        } catch (e: Exception) {
            LOG.e(TAG, "loadResource-> 播放音效失败", e)
        }
    }

    /**
     * 加载asset文件
     */
    private suspend fun loadAssetsFile(name: String, loop: Int) = withContext(Dispatchers.IO) {
        try {
            // Errors such as a missing asset name are caught below and only logged.
            ActivityManager.application.assets.openFd(name).use { afd ->
                synchronized(soundList) {
                    val soundID = soundPool?.load(afd, 1) ?: return@withContext
                    soundList.add(SoundPoolData(name, soundID, complete = false, immediatePlay = true, loop))
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "loadAssetsFile-> 播放音效失败 Exception = $e")
        }
    }
    /**
     * 播放音效资源文件
     */
    @JvmOverloads
    fun playImmediatelyWithResource(resId: Int, loop: Int = 0) {
        // Returns at once. The play or load runs later on an IO thread in a new scope. A loop of 0
        // plays once, -1 repeats until stopped, and 2 plays three times.
        CoroutineScope(Dispatchers.IO).launch {
            if(playSound(resId, loop) == -1) {
                loadResource(resId, loop)
            }
        }
    }

    fun playImmediatelyWithFilePath(filePath: String, loop: Int = 0, volume: Float = 1.0f) {
        CoroutineScope(Dispatchers.IO).launch {
            // The volume is used directly if loaded, or kept in pendingVolume for the play after
            // loading.
            if(playSound(filePath, loop, volume) == -1) {
                loadFile(filePath, loop, volume)
            }
        }
    }

    fun setVolume(path: String, volume: Float) {
        // Takes the newest stream for the path. Only String keys can match, so sounds loaded by
        // resource id are never found here.
        val streamId = currentPlaySound.lastOrNull { it.first == path }?.second
        if(streamId == null) {
            return
        }
        soundPool?.setVolume(streamId, volume, volume)
    }

    /**
     * 播放音效assets文件
     */
    @JvmOverloads
    fun playImmediatelyWithAssetsName(name: String, loop: Int = 0) {
        CoroutineScope(Dispatchers.IO).launch {
            if(playSound(name, loop) == -1) {
                loadAssetsFile(name, loop)
            }
        }
    }

    fun playSound(id: String) : Int {
        return playSound(id, 0)
    }
    /**
     * 播放音效
     */
    private fun playSound(id: Any, loop: Int, volume: Float = 1.0f) : Int {
        // Uses the first complete entry whose key equals id. Returns -1 when none is complete or
        // the pool is null.
        for(item in soundList) {
            if(item != null && item.name == id && item.complete) {
                val streamId = soundPool?.play(item.id, volume, volume, 0, loop, 1f) ?: return -1
                currentPlaySound.add(Pair(id, streamId))
                return streamId
            }
        }
        return -1
    }

    /**
     * 暂停音效
     */
    fun pause(path: String) {
        // Only the newest stream is paused, so an earlier play of the same path keeps sounding.
        val streamId = currentPlaySound.lastOrNull { it.first == path }?.second
        streamId?.let {
            soundPool?.pause(it)
        }
    }

    /**
     * 恢复音效
     */
    fun resume(path: String) {
        val streamId = currentPlaySound.lastOrNull { it.first == path }?.second
        streamId?.let {
            soundPool?.resume(it)
        }
    }

    /**
     * 卸载音效
     */
    fun unloadSound(path: String) {
        // Iterating a snapshot allows removal in the loop. With no stream recorded, continue moves
        // on and unloads further entries with the same key. Otherwise only the first recorded
        // stream entry is dropped, without being stopped.
        for(item in soundList) {
            if(item != null && item.name == path) {
                soundPool?.unload(item.id)
                soundList.remove(item)
                //查找正在播放的音效
                val streamId = currentPlaySound.firstOrNull { path == it.first } ?: continue
                currentPlaySound.remove(streamId)
                break
            }
        }
    }

    /**
     * 根据streamId停止音效
     */
    fun stop(id: Int) {
        soundPool?.stop(id)
        // Removes only the first pair holding this stream id.
        for(item in currentPlaySound) {
            if(id == item.second) {
                currentPlaySound.remove(item)
                break
            }
        }
    }

    /**
     * 根据音效名称停止音效
     */
    fun stopWithName(name: Any) {
        if(currentPlaySound.isEmpty()) {
            return
        }
        // Takes the oldest stream, unlike pause and resume. With streams 1 and 2 for one name, the
        // first call stops 1 and a second call stops 2.
        currentPlaySound.firstOrNull { it.first == name }?.let {
            soundPool?.stop(it.second)
            currentPlaySound.remove(it)
        }
    }

    /**
     * 停止播放音效
     */
    fun stop() {
        if(currentPlaySound.isEmpty()) {
            return
        }
        for(item in currentPlaySound) {
            soundPool?.stop(item.second)
        }
        // Clearing after the loop leaves pause, resume and stopWithName with nothing to find until
        // the next play.
        currentPlaySound.clear()
    }

    /**
     * 释放音效对象
     */
    fun release() {
        soundPool?.release()
        // Afterwards every call skips the pool until getInstance builds a new one, which any held
        // instance then shares.
        soundPool = null
        instance = null
        currentPlaySound.clear()
        soundList.clear()
    }


}
