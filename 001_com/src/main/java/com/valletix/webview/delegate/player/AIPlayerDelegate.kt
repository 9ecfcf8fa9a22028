/*
 * Plays alpha-channel digital-human videos behind the web content of a WebViewActivity, driven by
 * JSON commands. playDigitalHumanVideo turns the JSON into a HumanVideo and bumps currentPlayId.
 * It then picks a PlayerController, fetches the video into a local cache, starts it and sizes its
 * container. For non-looping videos it also polls progress and sends "human_video_will_end"
 * shortly before the end. currentPlayId is shared by the play path and the player listener, so a
 * slow download or a late play event from an older request is dropped. preDownload fills the same
 * URL-keyed cache in advance, and onDestroy cancels polling and releases the controllers.
 */
package com.valletix.webview.delegate.player

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.valletix.common.command.CommandManager
import com.valletix.download.OkDownload
import com.valletix.download.core.DownloadManager
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utils.StringUtil.getExtension
import com.valletix.utilkit.utils.md5
import com.valletix.webview.data.HumanVideo
import com.valletix.webview.databinding.ActivityWebViewBinding
import com.valletix.webview.ui.WebViewActivity
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.android.asCoroutineDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Registers itself as a lifecycle observer in init so the controllers are released in onDestroy.
 * Holds up to two controllers, front and back, each drawing into its own FrameLayout; the play
 * listener keeps only one of them visible.
 */
class AIPlayerDelegate(
    private val activity: WebViewActivity,
    private val binding: ActivityWebViewBinding,
    private val command: CommandManager
) : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "AIPlayerDelegate"

        /**
         * Milliseconds before the reported duration at which the end-of-video command fires; see
         * progressListener.
         */
        private const val DELAY_PLAY = 300

    }

    //<editor-fold desc="变量">

    private val lifecycleScope by lazy {
        activity.lifecycleScope
    }

    private val okHttpClient by lazy {
        OkHttpClient()
    }

    /**
     * Used only by preDownload; the play path fetches videos through okHttpClient instead.
     */
    private val downloadManager = DownloadManager()

    private val baseDir by lazy {
        File(activity.getExternalFilesDir(null), "alpha_player")
    }

    /**
     * Created in init, so it is non-null from construction until release.
     */
    private var frontPlayerController: PlayerController? = null

    /**
     * Stays null until initPlayerController(false) runs; while it is null, playDigitalHumanVideo
     * always uses the front controller.
     */
    private var backPlayerController: PlayerController? = null

    /**
     * 当前播放视频的id
     */
    private var currentPlayId = 0

    /**
     * Polling job from addVideoListener; at most one exists, because each new call cancels the
     * previous one.
     */
    private var progressJob: Job? = null

    init {
        // Caps the manager at three concurrent requests for the tasks that preDownload adds.
        downloadManager.maxConcurrentRequests = 3
        activity.lifecycle.addObserver(this)
        // Only the front controller is built here.
        initPlayerController(true)
    }

    //</editor-fold>

    //<editor-fold desc="初始化">

    /**
     * 初始化播放控制器
     *
     */
    private fun initPlayerController(isFront: Boolean) {
        val container = FrameLayout(activity)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Inserting at flContainer's index places the video container before flContainer among
        // root's children, so it draws beneath the web content; playDigitalHumanVideo makes
        // flContainer transparent so the video shows through.
        val i = binding.root.indexOfChild(binding.flContainer)
        binding.root.addView(container, i, layoutParams)

        // 配置播放器
        val configuration = Configuration(activity, activity)
        configuration.alphaVideoViewType = AlphaVideoViewType.GL_TEXTURE_VIEW

        val mediaPlayer = MediaPlayer(activity)
        val controller = PlayerController.get(configuration, mediaPlayer)
        if (isFront) {
            frontPlayerController = controller
        } else {
            backPlayerController = controller
        }
        // Listener registration goes through the controller's work handler, the same handler used
        // for volume changes and progress polling on this player.
        controller.workHandler?.post {
            playerListener(controller, isFront)
        }
        controller.attachAlphaView(container)
    }

    /**
     * When this controller starts playing and the play is confirmed current, it shows this
     * container, then hides and stops the other controller.
     */
    private fun playerListener(pc: PlayerController, isFront: Boolean) {
        val exoPlayer = getMediaPlayer(pc)
        exoPlayer?.addListener(object : Player.Listener {

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Runs on the main thread, where startVideoAnimation writes the container
                        // tag right after start; the short delay comes before reading that tag.
                        delay(50)

                        val containerTag = getContainer(pc)?.tag as? Int
                        // A missing tag becomes -1, which never matches, because currentPlayId is
                        // at least 1 once any play has started. Example: a tag of 2 while current
                        // is 3 means a newer request replaced this one, so the event is ignored.
                        val id = containerTag ?: -1

                        // 检查播放ID，如果当前播放的ID不是最新的，忽略播放事件
                        if (id != currentPlayId) {
                            LOG.d(TAG, "播放ID不匹配，忽略播放事件: controller=$id, current=$currentPlayId")
                            return@launch
                        }

                        // 1. 显示新播放的这一路
                        pc.let { getContainer(it)?.visibility = View.VISIBLE }

                        // 2. 隐藏并停止另一路（确保只有一路显示）
                        val other = when (isFront) {
                            true -> backPlayerController
                            false -> frontPlayerController
                        }
                        other?.let { getContainer(it)?.visibility = View.GONE }
                        other?.stop()
                    }
                }
            }
        })
    }

    //</editor-fold>

    //<editor-fold desc="下载视频">

    /**
     * 预下载视频
     *
     */
    fun preDownload(data: JSONObject) {
        // Entries are URLs. A missing "video_list" does nothing, and downloadVideo skips empty
        // entries.
        val jsonArray = data.optJSONArray("video_list")
        jsonArray?.let {
            for (i in 0 until it.length()) {
                val videoUrl = it.optString(i)
                downloadVideo(videoUrl)
            }
        }
    }

    private fun downloadVideo(videoUrl: String) {
        if (videoUrl.isEmpty()) return

        // Same md5-based name that getVideoFile uses, so a file fetched here is reused at play
        // time.
        val destinationFile = getVideoCacheFile(videoUrl)

        // Any existing file, even an empty one, skips the download here; getVideoFile also
        // requires a non-zero length.
        if (destinationFile.exists()) {
            return
        }

        val downloadTask = OkDownload.Builder(activity)
            .url(videoUrl)
            .scope(activity.lifecycleScope)
            .destinationPath(destinationFile.absolutePath)
            .disableMultiTaskDownload(true)
            .disableBreakPoint(true)
            .build()

        downloadManager.addTask(downloadTask)
    }

    //</editor-fold>

    private fun updateContainerLocation(
        pc: PlayerController,
        delegate: AIPlayerDelegate,
        data: HumanVideo
    ) {
        // Only a visible container is resized, so a hidden controller keeps its old layout until
        // its next play sets one.
        delegate.getContainer(pc)?.let { view ->
            if (view.visibility == View.VISIBLE) {
                // 找到，则更新配置
                delegate.updateLocation(data, view)
            }
        }
    }

    /**
     * Applies the new size and position from the JSON to whichever containers are visible. A parse
     * failure logs, shows a debug toast and returns without changes.
     */
    fun orientationChange(data: JSONObject) {
        val videoData = runCatching {
            data.toString().let {
                if (it.isNotEmpty()) {
                    MoshiUtil.moshi.adapter<HumanVideo>(
                        object : TypeReference<HumanVideo>() {}.type
                    ).fromJson(it)
                } else {
                    null
                }
            }
        }.onFailure {
            it.printStackTrace()
            LOG.debugD("moshi报错", "content:${data.toString()}")
            debugToast("moshi-fromJson:${it.message}")
        }.getOrNull() ?: return

        //找到播放中的一路，更改配置
        frontPlayerController?.let {
            updateContainerLocation(it, this, videoData)
        }

        backPlayerController?.let {
            updateContainerLocation(it, this, videoData)
        }
    }

    /**
     * 播放数字人视频
     *
     * @param data 视频数据(HumanVideo对象)
     */
    fun playDigitalHumanVideo(data: JSONObject) {
        // Lets the video container, drawn under flContainer, show through.
        binding.flContainer.setBackgroundColor(Color.TRANSPARENT)

        // A parse failure or a null result returns before currentPlayId is incremented, so the
        // previous play stays current.
        val videoData = runCatching {
            data.toString().let {
                if (it.isNotEmpty()) {
                    MoshiUtil.moshi.adapter<HumanVideo>(
                        object : TypeReference<HumanVideo>() {}.type
                    ).fromJson(it)
                } else {
                    null
                }
            }
        }.onFailure {
            it.printStackTrace()
            LOG.debugD("moshi报错", "content:${data.toString()}")
            debugToast("moshi-fromJson:${it.message}")
        }.getOrNull() ?: return

        //记录播放id
        currentPlayId++

        //目前正在播放的一路
        var current = frontPlayerController
        //container
        val currentContainer = current?.let { getContainer(it) }

        // Example: front visible and back present → back plays; front hidden, or back null → front
        // plays. With both controllers present, consecutive plays therefore alternate, because the
        // listener hides the one not playing.
        if (current == null || currentContainer == null || currentContainer.visibility != View.VISIBLE || backPlayerController == null) {
            //前端一路不可见或没有后端一路时，播放前端的
            current = frontPlayerController
        } else {
            //前端一路可见，则播放另一路
            current = backPlayerController
        }

        //播放新视频
        startVideoAnimation(videoData, current, currentPlayId)

        //添加（修改）视频对应的配置
        updateLocation(videoData, current.let { getContainer(it) })

        //设置事件监听
        addVideoListener(videoData.loop, current)

    }

    /**
     * Passes HumanVideo's width, height, left and top through dp2px into the container's size and
     * left/top margins; a null container is ignored.
     */
    private fun updateLocation(data: HumanVideo, container: ViewGroup?) {
        container?.let {
            // The cast needs margin-capable params; the container was added with
            // FrameLayout.LayoutParams.
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.width = dp2px(activity, data.width).toInt()
            params.height = dp2px(activity, data.height).toInt()
            params.leftMargin = dp2px(activity, data.left).toInt()
            params.topMargin = dp2px(activity, data.top).toInt()

            //重新绑定
            it.layoutParams = params
        }
    }

    private fun addVideoListener(isLooping: Boolean, controller: PlayerController?) {
        // The cancel comes before the loop check, so a looping play also stops the previous
        // video's polling.
        progressJob?.cancel()

        if (isLooping) {
            return
        }

        // Polling runs on the controller's work handler; a null controller or handler starts no
        // job.
        controller?.workHandler?.asCoroutineDispatcher()?.let { dispatcher ->

            val mediaPlayer = getMediaPlayer(controller)

            // Checks every 50 ms until progressListener cancels its own scope or progressJob is
            // cancelled.
            progressJob = CoroutineScope(dispatcher).launch {
                while (isActive) {
                    progressListener(this, mediaPlayer)
                    delay(50)
                }
            }
        }
    }

    /**
     * Position and duration fall back to 0 when the player is null, and a non-positive duration
     * returns without any action.
     */
    private suspend fun progressListener(scope: CoroutineScope, player: ExoPlayer?) {
        val position = player?.currentPosition ?: 0L
        val duration = player?.duration ?: 0L

        if (duration <= 0) {
            return
        }

        // Example: duration 5000 ms, position 4750 → 4750 + 300 = 5050 > 5000, so the command is
        // sent. At 4700 the sum equals 5000, so nothing happens yet.
        if (position > 0 && position + DELAY_PLAY > (player?.duration ?: 0L)) {
            //视频即将结束
            withContext(Dispatchers.Main) {
                val jo = JSONObject()
                jo.put("command", "human_video_will_end")
                command.sendCommand(jo)
            }

            // Cancelling the polling scope ends the loop, so the command is sent once per play.
            scope.cancel()
        }
    }

    //<editor-fold desc="运行播放视频">

    // 从URL生成缓存文件名
    private fun getVideoCacheFile(url: String): File {
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        // The md5 of the URL plus its extension gives a stable name, so one URL maps to one file
        // in both preDownload and playback.
        val prefix: String = url.md5()
        val extension: String = url.getExtension()
        return File(baseDir, prefix + extension)
    }

    // 使用OkHttp下载URL.
    private suspend fun getVideoFile(data: HumanVideo): File {
        // Downloads only when the cache file is missing or empty. The body goes to a temp file in
        // baseDir and is copied over the cache file only when non-empty, so an unsuccessful
        // response or an exception mid-copy does not overwrite the cache file.
        val url = data.video_url
        // 检查是否已缓存
        val cacheFile = getVideoCacheFile(url)
        if (!(cacheFile.exists() && cacheFile.length() != 0L)) {

            try {
                withContext(Dispatchers.IO) {
                    // 创建临时文件
                    val tempFile = File.createTempFile("temp_", ".tmp", baseDir)

                    val request = Request.Builder().url(url).build()
                    val response = okHttpClient.newCall(request).execute()
                    response.body?.byteStream()?.use { stream ->
                        if (response.isSuccessful) {
                            FileOutputStream(tempFile).use { outputStream ->
                                stream.copyTo(outputStream)
                            }
                        }
                    }

                    // 下载完成，复制为正式文件
                    if (tempFile.exists() && tempFile.length() > 0) {
                        tempFile.copyTo(cacheFile, overwrite = true)
                        tempFile.delete()
                    }
                }
            } catch (e: Exception) {
                LOG.e(TAG, "Error downloading video file: $url", e)
                // On an exception the cache path is still returned; the caller's exists and length
                // check decides whether to play.
                return cacheFile
            }
        }
        return cacheFile
    }

    /**
     * 开始播放动态视频(支持透明通道)
     *
     * @param data 视频数据
     * @param playId 播放ID
     */
    private fun startVideoAnimation(data: HumanVideo, controller: PlayerController?, playId: Int) {
        if (baseDir.absolutePath.isEmpty()) {
            return
        }

        // Stopping before the download stops this controller's old video while the new one loads.
        controller?.stop()
        val exoPlayer = getMediaPlayer(controller)

        lifecycleScope.launch {
            try {
                val videoFile = getVideoFile(data)
                // A newer playDigitalHumanVideo call during the download makes this request stale,
                // so it returns before touching the controller.
                if (playId != currentPlayId) {
                    return@launch
                }
                if (videoFile.exists() && videoFile.length() > 0) {
                    if (data.muted) {
                        controller?.workHandler?.post {
                            exoPlayer?.volume = 0f
                        }
                    } else {
                        //按系统音量设置播放音量
                        val audioManager =
                            activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Example: music stream at 6 of 15 → player volume 6 / 15 = 0.4.
                        val maxVolume =
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        val currentVolume =
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

                        controller?.workHandler?.post {
                            exoPlayer?.volume = currentVolume.toFloat() / maxVolume
                        }
                    }

                    // Both orientations use the same file. Looping is always set here;
                    // HumanVideo's loop flag only decides whether addVideoListener polls for the
                    // end.
                    val dataSource = DataSource()
                        .setBaseDir(baseDir.absolutePath)
                        .setPortraitPath(videoFile.name, 1)
                        .setLandscapePath(videoFile.name, 1)
                        .setLooping(true)

                    // After start, the container is tagged with playId, which the isPlaying
                    // listener compares against currentPlayId.
                    if (dataSource.isValid) {
                        controller?.start(dataSource)
                        // 更新播放ID
                        controller?.let { getContainer(it)?.tag = playId }
                    }
                } else {
                    LOG.d(TAG, "视频文件不存在或为空: ${videoFile.absolutePath}")
                }
            } catch (e: Exception) {
                LOG.e(TAG, "Error starting video animation", e)
            }
        }
    }

    //</editor-fold>

    private fun getContainer(controller: PlayerController?) = controller?.view?.parent as? ViewGroup

    /**
     * Reaches the ExoPlayer through the MediaPlayer wrapper; returns null when the controller is
     * null or its mediaPlayer is another type.
     */
    private fun getMediaPlayer(controller: PlayerController?) =
        (controller?.mediaPlayer as? MediaPlayer)?.exoPlayer

    /**
     * Each controller detaches its alpha view from its container before it is released.
     */
    private fun releasePlayerController() {
        frontPlayerController?.let {
            getContainer(it)?.let { container -> it.detachAlphaView(container) }
        }
        frontPlayerController?.release()

        backPlayerController?.let {
            getContainer(it)?.let { container -> it.detachAlphaView(container) }
        }
        backPlayerController?.release()
    }

    //<editor-fold desc="声明周期">

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Polling is cancelled before release so it does not poll a released player.
        progressJob?.cancel()

        releasePlayerController()
    }

    //</editor-fold>
}
