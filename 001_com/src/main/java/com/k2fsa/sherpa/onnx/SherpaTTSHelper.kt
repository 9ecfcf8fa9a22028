/*
 * Turns queued text items into speech with an offline sherpa-onnx model and plays the resulting
 * WAV files one after another, reporting state through callbackResult. preInit copies the model
 * data from assets into private storage on an IO coroutine and builds OfflineTts. It then sets up
 * the player listeners and starts synthesis on the main thread. Synthesis walks aiTextList by
 * ttsSynthesisIndex, saving one file per item and appending it to audioPlayList. Playback takes
 * the head of that list, and when a track ends or fails it deletes that file and plays the next.
 * playerPaused stops both loops, and stopTTS also resets the index and clears both lists.
 */
package com.k2fsa.sherpa.onnx

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.valletix.logkit.LOG
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.ttskit.BaseTTSEngine
import com.valletix.ttskit.data.TTSInitParam
import com.valletix.utilkit.utils.FileUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SherpaTTSHelper(private val activity: FragmentActivity, resultCallback: (JSONObject) -> Unit) :
    BaseTTSEngine(activity, resultCallback) {

    /**
     * The application context is used for assets and files, while the activity itself supplies
     * lifecycleScope for every coroutine here.
     */
    private val context by lazy {
        activity.applicationContext
    }

    /**
     * 播放器
     */
    private val tinyPlayer by lazy {
        TinyPlayer(context, activity)
    }

    /**
     * The poller is replaced on each updateProgress call, so a new poll cancels the previous one.
     */
    private var progressJob: Job? = null

    /**
     * 合成文本数据列表
     */
    private val aiTextList: MutableList<JSONObject> = mutableListOf()

    /**
     * tts合成任务
     */
    private var synthesisJob: Job? = null
    /**
     * This points at the next aiTextList entry to synthesize; entries before it are done, and it
     * is reset only by stopTTS.
     */
    private var ttsSynthesisIndex = 0 // item 的索引
    /**
     * This counts failed attempts for the current item and goes back to 0 once the item succeeds
     * or is given up.
     */
    private var retrySynthesisCount = 0

    /**
     * 播放
     */
    private var playerPaused = false
    /**
     * Synthesized items wait here in order, each carrying its WAV path under "file_name". Index 0
     * is the one playing or about to play.
     */
    private val audioPlayList: MutableList<JSONObject> = mutableListOf()

    /**
     * This stays null until preInit's IO coroutine finishes, and until then startSynthesis only
     * queues texts.
     */
    private var tts: OfflineTts? = null
    private val ttsRootPath by lazy {
        File(context.filesDir.absolutePath, "sherpa_tts")
    }

    private val ttsAudioRootPath by lazy {
        File(ttsRootPath, "audio")
    }

    companion object {
        /**
         * The limit applies to retries after the first failure, so an item gets at most four
         * synthesis attempts.
         */
        private const val TTS_MAX_RETRY_COUNT = 3
    }

    /* ============================================================= */
    /* 引擎初始化 */

    override fun preInit(param: TTSInitParam) {
        // Returning once the engine exists keeps repeated calls from wiping and recopying the
        // assets.
        if (tts != null) return
        val assetManager = context.assets
        val modelDir = "vits-piper-en_US-amy-medium"
        val modelName = "model_7999_0827_int8.onnx"
        val dataDir = "$modelDir/espeak-ng-data"

        activity.lifecycleScope.launch(Dispatchers.IO) {
            // 将TTS需要的数据文件拷贝到/files目录下
            FileUtil.fileDelete(ttsRootPath)
            // The audio directory is recreated after the wipe above, and synthesized WAV files are
            // written here.
            ttsAudioRootPath.mkdirs()
            copyAssets(dataDir)
            // 拷贝词典
            copyDictFileToTTSFile(dataDir)

            // The model is named relative to assets and is read through the AssetManager passed to
            // OfflineTts. The espeak-ng data path points at the copy under filesDir.
            val config = getOfflineTtsConfig(
                modelDir,
                modelName,
                "",
                "",
                "",
                "",
                "${ttsRootPath.absolutePath}/$dataDir",
                "",
                "",
                ""
            )
            tts = OfflineTts(assetManager, config)

            // startSynthesis(null) adds nothing here; it only starts processing texts that were
            // queued before the engine was ready.
            withContext(Dispatchers.Main) {
                initMediaPlayer()
                startSynthesis(null)
            }
        }
    }

    private fun initMediaPlayer() {
        // On the listed event codes, the progress poller is restarted.
        tinyPlayer.listener {
            onEvents { _, events ->
                if (events == 1
                    || events == 2
                    || events == 3
                ) {
                    updateProgress()
                }
            }
            onPlaybackStateChanged { state ->
                // 4: 播放结束
                if (state == Player.STATE_ENDED) {
                    // Forcing percent to 1 makes the "end" callback report completion even if the
                    // last poll saw less.
                    currentPlayingData?.put("percent", 1)
                    callbackResult("end")
                    // 播放完成，立即删除播放完成文件
                    deleteFirstAudioFileAndPlayNext()
                }
            }
            // An error counts the item as finished: its file is removed and the queue moves on,
            // with no "end" callback.
            onPlayerError {
                // 存在播放失败，则删除文件，继续合成播放
                deleteFirstAudioFileAndPlayNext()
            }
        }
    }

    /**
     * 当前播放进度变化
     */
    private fun dispatchProgress(cPosition: Long) {
        // Percent is position over duration, so 1500 ms of 6000 ms gives 0.25. A "play" callback
        // fires only when the duration or percent differs from what the current item already
        // holds.
        val duration = tinyPlayer.duration
        val percent = (cPosition.toFloat() / duration).toDouble()
        val dataDuration = currentPlayingData?.optLong("duration")
        val dataPercent = currentPlayingData?.optDouble("percent")
        // 数据未发生变化则不通知
        if (dataDuration != duration || dataPercent != percent) {
            currentPlayingData?.put("duration", duration)
            currentPlayingData?.put("percent", percent)
            callbackResult("play")
        }
    }

    /**
     * 更新播放进度
     */
    private fun updateProgress() {
        // This is skipped while duration is 0, because the percent would otherwise divide by zero.
        if (tinyPlayer.duration == 0L) return
        progressJob?.cancel()
        progressJob = activity.lifecycleScope.launch {
            while (isActive) {
                val cPosition = tinyPlayer.currentPosition

                val playState = tinyPlayer.playbackState
                if (tinyPlayer.isPlaying) {
                    // 上报进度
                    dispatchProgress(cPosition)
                    //调整等待的时间
                    val delayTime =
                        minOf(300L, 300L - cPosition % 300L)
                            .let { delayTime ->
                                val playbackSpeed = tinyPlayer.playbackSpeed
                                if (playbackSpeed > 0) (delayTime / playbackSpeed).toLong() else delayTime
                            }
                    // The delay aims at the next 300 ms boundary and is scaled by playback speed.
                    // At 1250 ms it is 300 - 50 = 250; at 2x speed that becomes 125, then it is
                    // raised to the 200 ms floor.
                    delay(
                        maxOf(
                            delayTime,
                            200L
                        )
                    )
                } else if (playState != Player.STATE_ENDED
                    && playState != Player.STATE_IDLE
                ) {
                    // 未播放且未结束/空闲，继续等待
                    delay(300L)
                } else {
                    // An ended or idle player stops the poller, and the next listed player event
                    // starts it again.
                    this@launch.cancel()
                }
            }
        }
    }

    /**
     * 删除已播放的音频文件，并继续播放
     */
    private fun deleteFirstAudioFileAndPlayNext(){
        // The head is always the item that just played, so it is removed even when its file is
        // already gone.
        if(audioPlayList.isNotEmpty()){
            val tempDataFileName = audioPlayList.removeAt(0).optString("file_name")
            val file = File(tempDataFileName)
            if(file.exists()){
                file.delete()
            }
        }
        activity.lifecycleScope.launch {
            playTTSAudio()
        }
    }

    /**
     * A non-empty listing is treated as a directory, which is created and each child copied
     * recursively. Any other path is copied as a single file.
     */
    private fun copyAssets(path: String) {
        try {
            val assets = context.assets.list(path)
            if (!assets.isNullOrEmpty()) {
                val assetPath = "${ttsRootPath.absolutePath}/$path"
                File(assetPath).mkdirs()
                for (asset in assets) {
                    // An empty path is the assets root, so children get no leading slash.
                    val subPath: String = if (path.isEmpty()) "" else "$path/"
                    copyAssets("$subPath$asset")
                }
            } else {
                copyFile(path)
            }
        } catch (ex: IOException) {
            LOG.e(TAG, "Failed to copy $path. $ex")
            // A failure sends an error callback, but preInit still goes on to build the engine.
            callbackResult("error", "初始化失败,copy failed")
        }
    }

    private fun copyFile(filename: String) {
        try {
            val istream = context.assets.open(filename)
            val newFilename = "${ttsRootPath.absolutePath}/$filename"
            val ostream = FileOutputStream(newFilename)
            val buffer = ByteArray(1024 * 4)
            var read = 0
            // Because read starts at 0, the first write is empty. Each chunk read is then written
            // on the next pass until read returns -1.
            while (read != -1) {
                ostream.write(buffer, 0, read)
                read = istream.read(buffer)
            }
            istream.close()
            ostream.flush()
            ostream.close()
        } catch (ex: Exception) {
            LOG.e(TAG, "Failed to copy $filename, $ex")
            callbackResult("error", "初始化失败, copy failed")
        }
    }

    /**
     * An absent, non-regular or empty dictionary is skipped silently. This must run after
     * copyAssets, since FileOutputStream needs the target directory to exist.
     */
    private fun copyDictFileToTTSFile(targetDir: String) {
        val dictFile = DictDownloadManager.enDictFile
        if (!dictFile.isFile || !dictFile.exists() || dictFile.length() <= 0L) return
        try {
            val istream = FileInputStream(dictFile)
            val newFilename = "${ttsRootPath.absolutePath}/$targetDir/${dictFile.name}"
            // Passing false overwrites any same-named file copied from assets.
            val ostream = FileOutputStream(newFilename, false)
            val buffer = ByteArray(1024 * 4)
            var read = 0
            while (read != -1) {
                ostream.write(buffer, 0, read)
                read = istream.read(buffer)
            }
            istream.close()
            ostream.flush()
            ostream.close()
        } catch (ex: Exception) {
            // Failures only print the stack trace; no error callback is sent.
            ex.printStackTrace()
        }
    }

    /**
     * 启动转audio
     */
    override fun startSynthesis(textList: List<JSONObject>?) {
        playerPaused = false

        // 加入集合，利用递归，处理合成
        textList?.forEachIndexed { index, textJson ->
            val matchedTextData = aiTextList.firstOrNull { it.optString("id") == textJson.optString("id") }
            if (matchedTextData == null)
                aiTextList.add(textJson)
        }
        // 检查合成的数据
        LOG.d(TAG, "待合成数据：$aiTextList")
        // Before preInit finishes, texts are only queued here.
        if (tts == null) return
        innerSynthesisTTS()
    }

    /**
     * 去掉句子前面或者后面携带的逗号，双引号，分号等，保留词汇中间的符号,比如：
     * ,hello’!it's 处理后剩余：hello’!it's
     */
    private fun trimPunctuation(input: String): String {
        // The regex strips runs of , . " ! ; only at the start and end; apostrophes are not
        // matched.
        val regex = Regex("^[,.\"!;]+|[,.\"!;]+$")
        return input.replace(regex, "")
    }

    /**
     * The text is split on single spaces and each token is looked up in WordMapping, first whole
     * and then by its punctuation-trimmed core with the outer punctuation kept. With hello mapped
     * to X, ",hello!" becomes ",X! ". Every token gains a trailing space, and each empty token
     * from doubled spaces becomes a single space.
     */
    private fun textMapping(text: String): String {
        val map = WordMapping.getWordMapping()
        val textArray = text.split(" ")
        val iterator = textArray.iterator()
        val output = StringBuilder()

        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.isEmpty()) {
                output.append(" ")
            } else {
                // When the map is null, every word passes through unchanged.
                val mapValue = map?.get(item)
                if (!mapValue.isNullOrEmpty()) {
                    output.append(mapValue + " ")
                } else {
                    // 处理句子前缀和后缀标点符号,比如：,hello’!it's处理后剩余：hello’!it's
                    val handleItem = trimPunctuation(item)
                    val handleMap = map?.get(handleItem)
                    if (!handleMap.isNullOrEmpty()) {
                        output.append(item.replace(handleItem, handleMap) + " ")
                    } else {
                        output.append(item + " ")
                    }
                }
            }
        }
        return output.toString()
    }

    private fun innerSynthesisTTS() {
        // Any earlier synthesis coroutine is cancelled before the next item is launched.
        synthesisJob?.cancel()
        if (playerPaused) return
        // Once the index reaches the end, the recursion stops; new items restart it through
        // startSynthesis.
        if (ttsSynthesisIndex < aiTextList.size) {
            val curAiTextData = aiTextList[ttsSynthesisIndex]
            val id = curAiTextData.optString("id")
            val text = curAiTextData.optString("text")
            // The item speed defaults to 1.0 and is scaled by 0.85 below, so a speed of 1.2
            // becomes 1.02.
            val speed = curAiTextData.optDouble("speed", 1.0)
            if (text.isNotEmpty()) {
                // 先对文本进行text mapping
                val textMapping = textMapping(text)
                LOG.d(TAG, "待合成的语句：${textMapping}-$id")
                synthesisJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                    val audio = tts?.generateWithCallback(
                        text = textMapping,
                        sid = 0,
                        speed = 0.85f * speed.toFloat()
                    ) { 1 }
                    val filePath =
                        "${ttsAudioRootPath.absolutePath}/generated_${id}_${System.currentTimeMillis()}.wav"
                    // Success needs non-empty samples and a successful save. The id and timestamp
                    // in the name keep retries of one item from reusing a path.
                    val ret = audio?.samples?.isNotEmpty() == true && audio?.save(filePath) == true
                    LOG.d(TAG, "ok ：${textMapping}-$id")
                    // A pause or cancellation drops this result without advancing the index, so
                    // this item is regenerated on resume.
                    if (playerPaused || !isActive) return@launch
                    if (!ret) {
                        // A retry reruns the same index. After the limit, an error is reported and
                        // the item is skipped.
                        if (retrySynthesisCount < TTS_MAX_RETRY_COUNT) {
                            retrySynthesisCount++
                            innerSynthesisTTS()
                            return@launch
                        } else {
                            callbackResult("error", "音频合成失败")
                        }
                    } else {
                        curAiTextData.put("file_name", filePath)
                        // audioPlayList is changed on the main thread, the same thread as
                        // playTTSAudio and the player callbacks.
                        withContext(Dispatchers.Main) {
                            audioPlayList.add(curAiTextData)
                        }
                    }
                    retrySynthesisCount = 0
                    // Playback starts only if the player is idle, so synthesis can run ahead and
                    // queue several files.
                    playTTSAudio()
                    ttsSynthesisIndex++
                    innerSynthesisTTS()
                }
            } else {
                // Empty text is skipped with a log entry only.
                LOG.e(TAG, "待合成的语句为空，return")
                ttsSynthesisIndex++
                innerSynthesisTTS()
            }
        }
    }

    /**
     * 播放合成之后的音频
     */
    private fun playTTSAudio() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (playerPaused) return@launch
            // The head stays in the list until its end or error removes it.
            if (!tinyPlayer.isPlaying && audioPlayList.isNotEmpty()) {
                val firstPlayData = audioPlayList[0]
                currentPlayingData = firstPlayData
                val tempDataFileName = currentPlayingData?.optString("file_name")
                tinyPlayer.setUri(Uri.fromFile(File(tempDataFileName ?: "")),false)
                tinyPlayer.play()
            }
        }
    }

    /**
     * 停止合成和播放
     */
    override fun stopTTS() {
        // 停止所有办法，防止调用resume继续tts
        playerPaused = true
        synthesisJob?.cancel()
        currentPlayingData = null
        ttsSynthesisIndex = 0
        audioPlayList.clear()
        aiTextList.clear()
        tinyPlayer.stop()
    }

    /**
     * Pausing keeps the index and both lists, so the interrupted item is synthesized again on
     * resume.
     */
    override fun pausePlayback() {
        playerPaused = true
        synthesisJob?.cancel()
        tinyPlayer.pause()
    }

    override fun resumePlayback() {
        playerPaused = false
        tinyPlayer.play()
        // Synthesis restarts from the current index.
        startSynthesis(null)
    }

    override fun release() {
        stopTTS()
    }
}
