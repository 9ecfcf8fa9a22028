/*
 * Plays short sound clips through one shared SoundPool, loading each clip on first use and
 * starting it as soon as loading finishes. A play request first looks for a loaded entry in
 * soundList. If none is found, it loads the file path, raw resource id or assets name on the IO
 * dispatcher and records an entry, and the load-complete listener set in init marks that entry
 * loaded and plays it. Each started stream is appended to currentPlaySound as a (resource,
 * streamId) pair, which setVolume, pause, resume and the stop methods search by resource. All
 * state lives in the companion, so release() clears it and lets getInstance() build a new pool.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log
import com.valletix.data.SoundPoolData
import com.valletix.manager.ActivityManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * =====================================================================================
 * Class: SoundPoolUtils
 * Package: com.valletix.utils
 * Description: 针对短音乐使用 SoundPool
 * 播放音频的方式是异步的，涉及到 IO 操作，所以最好放到子线程去
 * =====================================================================================
 */
class SoundPoolUtils {

    /**
     * init writes the companion's soundPool, so each new instance replaces the shared pool; at
     * most 50 streams can play at once.
     */
    init {
        soundPool = SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    // 设置音频流的合适属性
                    .setUsage(AudioAttributes.USAGE_MEDIA) // 媒体类型
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 音乐类型
                    .build()
            )
            .setMaxStreams(50) // 设置支持的最多声音
            .build()

        // Runs once per finished load. A non-zero status returns early and leaves the entry
        // unloaded, so later play requests get -1 and load the clip again.
        soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
            Log.d(TAG, "init-> sampleId:$sampleId,status:$status")
            // 返回 0 为成功
            if (status != 0) return@setOnLoadCompleteListener
            // Takes the same lock the load methods hold around load() and add(), so a completion
            // that fires right after load() waits until its entry is in the list.
            synchronized(soundList) {
                soundList.forEach {
                    if (it.id == sampleId) {
                        it.complete = true
                        if (it.immediatePlay) {
                            it.immediatePlay = false
                            // The flag is cleared first so this queued start happens once. The
                            // stored volume is removed on use; resource and assets loads store
                            // none, so they start at 1.0f. For example, a path requested at 0.5f
                            // plays at 0.5f here, and later requests use their own volume.
                            playSound(it.name, it.immediatePlayLoop, pendingVolume.remove(it.name) ?: 1.0f)
                        }
                    }
                }
            }
        }
    }

    companion object {

        const val TAG = "SoundPoolUtils"

        /**
         * Created by the first getInstance() call and set back to null by release().
         */
        private var instance: SoundPoolUtils? = null

        internal var soundPool: SoundPool? = null

        /**
         * Entries are matched by name against the requested resource (path, assets name or
         * resource id) and by id against SoundPool sample ids.
         */
        internal val soundList = CopyOnWriteArrayList<SoundPoolData>()

        // <资源, 加载完成后首次播放的音量>
        private val pendingVolume = ConcurrentHashMap<Any, Float>()

        // <资源(可以是文件名/文件路径/资源id), streamId>
        private val currentPlaySound = CopyOnWriteArrayList<Pair<Any, Int>>()

        /**
         * After release() the cached instance is null, so the next call builds a new instance and,
         * through init, a new pool.
         */
        @JvmStatic
        fun getInstance(): SoundPoolUtils {
            if (instance == null) {
                instance = SoundPoolUtils()
            }
            return instance!!
        }

    }

    /**
     * @param path   文件路径
     * @param loop   是否循环 0 不循环  -1 代表一直循环 其它的数字代表要播放的次数 比如说播放2次 就设置为2
     * @param volume 音量缩放尺度，取值 0f - 1f
     */
    private suspend fun loadFile(path: String, loop: Int, volume: Float) {
        withContext(Dispatchers.IO) {
            try {
                synchronized(soundList) {
                    // With no pool this returns with no entry added and no volume stored.
                    val soundId = soundPool?.load(path, 1) ?: return@withContext
                    pendingVolume[path] = volume
                    soundList.add(SoundPoolData(path, soundId, false, true, loop))
                }
            } catch (e: Exception) {
                LOG.e(TAG, "loadFile-> 播放音效失败", e)
            }
        }
    }

    private suspend fun loadResource(resId: Int, loop: Int) {
        withContext(Dispatchers.IO) {
            try {
                synchronized(soundList) {
                    val soundId = soundPool?.load(ActivityManager.application, resId, 1) ?: return@withContext
                    soundList.add(SoundPoolData(resId, soundId, false, true, loop))
                }
            } catch (e: Exception) {
                LOG.e(TAG, "loadResource-> 播放音效失败", e)
            }
        }
    }

    // 音频 assets 路径
    private suspend fun loadAssetsFile(name: String, loop: Int) {
        withContext(Dispatchers.IO) {
            try {
                // use closes the descriptor once load() returns; a failing openFd, such as for a
                // missing name, falls into the catch below.
                ActivityManager.application.assets.openFd(name).use { afd ->
                    synchronized(soundList) {
                        soundPool?.load(afd, 1)?.run {
                            soundList.add(SoundPoolData(name, this, false, true, loop))
                        }
                    }
                }
            } catch (e: Exception) {
                LOG.e(TAG, "loadAssetsFile-> 播放音效失败 Exception = $e")
            }
        }
    }

    /**
     * 即时播放音效
     */
    @JvmOverloads
    fun playImmediatelyWithResource(resId: Int, loop: Int = 0) {
        CoroutineScope(Dispatchers.IO).launch {
            // -1 means no loaded entry matched or there is no pool, so the clip is loaded and then
            // started from the listener.
            if (playSound(resId, loop) == -1) {
                loadResource(resId, loop)
            }
        }
    }

    /**
     * 即时播放音效
     */
    fun playImmediatelyWithFilePath(
        filePath: String,
        loop: Int = 0,
        volume: Float = 1.0f
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // 音频未加载 进行加载
            if (playSound(filePath, loop, volume) == -1) {
                loadFile(filePath, loop, volume)
            }
        }
    }

    /**
     * 设置对应音频的音量缩放尺度，左右声道使用相同的值，取值 0f - 1f
     */
    fun setVolume(path: String, volume: Float) {
        (currentPlaySound.lastOrNull { it.first == path }?.second ?: return).run {
            // Acts on the newest recorded stream for path and does nothing if none was recorded.
            soundPool?.setVolume(this, volume, volume)
        }
    }

    /**
     * 即时播放 assets 中的音效
     */
    @JvmOverloads
    fun playImmediatelyWithAssetsName(name: String, loop: Int = 0) {
        CoroutineScope(Dispatchers.IO).launch {
            // 音频未加载 进行加载
            if (playSound(name, loop) == -1) {
                loadAssetsFile(name, loop)
            }
        }
    }

    /**
     * Plays the first loaded entry whose name equals id. SoundPool.play returns 0 when it cannot
     * start a stream, and that 0 is recorded and returned, so -1 only means no pool or no loaded
     * entry.
     */
    private fun playSound(id: Any, loop: Int, volume: Float = 1.0f): Int {
        soundList.forEach {
            if (it.name == id && it.complete) {
                return soundPool?.play(it.id, volume, volume, 0, loop, 1f)?.apply {
                    currentPlaySound.add(id to this)
                } ?: -1
            }
        }
        return -1
    }

    fun pause(path: String) {
        // Streams are appended as they start, so this targets the newest recorded stream for the
        // name.
        val item = currentPlaySound.lastOrNull { it.first == path } ?: return
        soundPool?.pause(item.second)
    }

    fun resume(path: String) {
        // Uses the same newest-stream lookup as pause.
        val item = currentPlaySound.lastOrNull { it.first == path } ?: return
        soundPool?.resume(item.second)
    }

    fun unloadSound(path: String) {
        // forEach runs over a snapshot, so removing entries inside it is allowed. Each matching
        // entry is unloaded. If a stream for path is recorded, its oldest record is dropped
        // without stopping the stream and the method returns. Otherwise return@forEach moves on to
        // further matching entries.
        soundList.forEach {
            if (it.name == path) {
                soundPool?.unload(it.id)
                soundList.remove(it)
                val currentSound = currentPlaySound.firstOrNull { id ->
                    path == id.first
                } ?: return@forEach
                currentPlaySound.remove(currentSound)
                return
            }
        }
    }

    /**
     * id is a stream id returned by playSound, not a sample id; only its first record is removed.
     */
    fun stop(id: Int) {
        soundPool?.stop(id)
        currentPlaySound.forEach {
            if (id == it.second) {
                currentPlaySound.remove(it)
                return
            }
        }
    }

    /**
     * 快速停止某一个音效,相当于 stop(id)
     *
     * @param name 资源(可以是文件名/文件路径/资源id)
     */
    fun stopWithName(name: Any) {
        if (currentPlaySound.isEmpty()) return

        // Unlike pause, this picks the oldest recorded stream for name and stops only that one.
        val item = currentPlaySound.firstOrNull { it.first == name } ?: return
        soundPool?.stop(item.second)
        currentPlaySound.remove(item)
    }

    // 快速停止所有音效
    fun stop() {
        if (currentPlaySound.isEmpty()) return
        // Stops every recorded stream, then forgets them all.
        currentPlaySound.forEach {
            soundPool?.stop(it.second)
        }
        currentPlaySound.clear()
    }

    fun release() {
        // Afterwards, calls through an existing instance find no pool, so playback returns -1 and
        // loads add nothing.
        soundPool?.release()
        soundPool = null
        instance = null
        currentPlaySound.clear()
        soundList.clear()
    }

    /**
     * 播放音频
     *
     * @param id 资源(可以是文件名/文件路径)
     * @return 播放的音频 ID，未加载完成时为 -1
     */
    fun playSound(id: String): Int {
        // Plays once, without looping, at full volume. It never triggers a load, so a clip that
        // has not been loaded returns -1.
        return playSound(id, 0)
    }
}
