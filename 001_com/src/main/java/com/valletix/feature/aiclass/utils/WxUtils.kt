/*
 * Stateless helpers for the AI class feature: they format seconds as clock text, share an image
 * file and toast the outcome, run a countdown timer, forward vibration requests, and warm caches
 * for exercise images and audio. Nothing is shared between the methods. startTimer returns a Job
 * that the caller owns. preloadExercisesResource starts its work and returns without waiting for
 * it, so callers get no signal when it finishes.
 */
package com.valletix.feature.aiclass.utils

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.vibrator
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.image.GlideApp
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.download
import com.valletix.network.download.listener.DownloadListener
import com.valletix.share.ShareHelper
import com.valletix.share.data.ShareImg
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

object WxUtils {

    /**
     * Log tag for the debug and error lines written while preloading resources.
     */
    const val TAG = "WxUtils"

    /**
     * 将秒数格式化为时间字符串：mm:ss 或 hh:mm:ss
     *
     * @param secs 秒数
     * @return
     */
    @JvmStatic
    fun makeTimeString(secs: Int): String = if (secs < 3600) {
        // Locale.US keeps the digits ASCII on any device locale. For example, 125 gives 125/60=2
        // and 125%60=5, so the result is "02:05".
        String.format(Locale.US, "%02d:%02d", (secs / 60), (secs % 60))
    } else {
        // Hours are not wrapped at 24. For example, 3725 gives 1, (3725/60)%60=2 and 5, so the
        // result is "01:02:05", and 90000 gives "25:00:00".
        String.format(Locale.US, "%02d:%02d:%02d", (secs / 3600), (secs / 60 % 60), (secs % 60))
    }

    /**
     * 分享弹窗
     *
     * @param context 上下文 FragmentActivity
     */
    fun showShareDialog(context: FragmentActivity, file: File) {
        // Only the absolute path of the file is handed to the share sheet, so the file must still
        // exist when sharing runs.
        val shareImg = ShareImg()
        shareImg.url_image = file.absolutePath
        ShareHelper.share(context, shareImg) {
            // Result codes other than 100, 101 and 102 produce no toast.
            when (it) {
                100 -> showToast("分享成功")
                101 -> showToast("分享失败")
                102 -> showToast("分享取消")
            }
        }
    }

    /**
     * The timer counts down from total to 0 inclusive, so it makes total+1 ticks. With total=3 and
     * interval=1000, onTick gets 3, 2, 1, 0 and onFinish comes about 4 s after the start delay,
     * because the loop also sleeps after the last tick. A negative total emits nothing, so only
     * onStart and onFinish run. onCompletion also fires on cancellation, so onFinish runs when the
     * Job is cancelled too.
     */
    fun startTimer(
        lifecycleOwner: LifecycleOwner? = null,
        total: Long = 0,
        delay: Long = 0,
        interval: Long = 0,
        timerUnits: FLowTimerUnit.() -> Unit
    ): Job {
        // The callback block runs once here. Later changes to the builder do not reach a timer
        // that is already running.
        val timerUnit = FLowTimerUnit().apply(timerUnits)
        return if (lifecycleOwner == null) {
            // There is no lifecycle owner on this path, so the timer runs in a detached Main scope
            // and keeps going until the returned Job is cancelled or the countdown ends.
            flow {
                if (delay > 0) delay(delay)
                for (i in total downTo 0L) {
                    emit(i)
                    delay(interval)
                }
            }.flowOn(Dispatchers.Main)
                .onStart { timerUnit.onStart?.invoke() }
                .onCompletion { timerUnit.onFinish?.invoke() }
                .onEach { timerUnit.onTick?.invoke(it) }
                .launchIn(CoroutineScope(Dispatchers.Main))
        } else {
            // lifecycleScope cancels this coroutine when the owner is destroyed. That cancellation
            // passes through onCompletion, so onFinish is still called. The Job returned here is
            // the outer launch.
            lifecycleOwner.lifecycleScope.launch {
                flow {
                    if (delay > 0) delay(delay)
                    for (i in total downTo 0L) {
                        emit(i)
                        delay(interval)
                    }
                }
                    .onStart { timerUnit.onStart?.invoke() }
                    .onCompletion { timerUnit.onFinish?.invoke() }
                    .onEach { timerUnit.onTick?.invoke(it) }
                    .collect {}
            }
        }
    }

    /**
     * Delegates straight to the Context extension with the duration in milliseconds.
     */
    fun vibrator(ms: Long, context: Context) {
        context.vibrator(ms)
    }

    /**
     * 提前加载习题资源：图片or语音
     *
     * @param activity
     * @param stages
     */
    fun preloadExercisesResource(activity: AppCompatActivity, stages: MutableList<Schedule.Stage>) {
        // Only stages named "中断答题中" are processed, one after another through flatMapConcat.
        // flowOn(IO) affects just the asFlow source. The rest runs in a new IO scope that is not
        // tied to the activity.
        stages.asFlow()
            .flowOn(Dispatchers.IO)
            //只处理中断习题
            .filter { it.name == "中断答题中" }
            .flatMapConcat { stage ->
                if (stage.exerciseList.isNullOrEmpty()) {
                    // A stage with a null or empty exercise list contributes nothing and is
                    // skipped.
                    emptyFlow()
                } else {
                    // Each exercise is mapped only for its side effects, and the mapped value is
                    // discarded.
                    stage.exerciseList!!.asFlow()
                        .map {
                            //题干
                            it.question?.let { question ->
                                if (question.attach_type == "图片") {
                                    //加载图片
                                    val url = question.attach
                                    // Image attachments are pulled into Glide's cache only,
                                    // without being shown, so later loads of the same URL can hit
                                    // the cache.
                                    GlideApp.with(activity)
                                        .download(url)
                                        .preload()
                                } else if (question.attach_type == "语音") {
                                    if (!question.attach.isNullOrEmpty()) {
                                        val filePath = question.attach!!
                                        // The attach string doubles as the download URL and the
                                        // key for the cache file. Existing files are skipped, so
                                        // repeated calls do not download them again.
                                        val audioFile = FileUtil.getCachedFile(activity, filePath)
                                        if (!audioFile.exists()) {
                                            //加载语音
                                            LOG.d(
                                                TAG,
                                                "downloadFile 语音:${question.attach}，${Thread.currentThread()}"
                                            )
                                            // The download runs in the activity's lifecycleScope
                                            // and is not awaited. The flow moves on at once, and
                                            // the download is cancelled if the activity is
                                            // destroyed. Failures are only logged.
                                            activity.lifecycleScope.download(
                                                DownloadConfig(
                                                    url = filePath,
                                                    file = audioFile
                                                ),
                                                object : DownloadListener {
                                                    override fun onError(message: String) {
                                                        super.onError(message)
                                                        LOG.e(
                                                            TAG,
                                                            "preload资源报错，报错信息：$message,场景：$question"
                                                        )
                                                    }
                                                })
                                        }
                                    }
                                }
                                // Reference audio is checked for every question that has a
                                // question block, whatever its attach_type is, using the same
                                // cache-then-download rule as the attachment.
                                if (!question.reference.isNullOrEmpty()) {
                                    //语音
                                    val referenceFilePath = question.reference!!
                                    val referenceAudioFile =
                                        FileUtil.getCachedFile(activity, referenceFilePath)
                                    if (!referenceAudioFile.exists()) {
                                        LOG.d(
                                            TAG,
                                            "downloadFile reference:${question.reference}，${Thread.currentThread()}"
                                        )
                                        activity.lifecycleScope.download(
                                            DownloadConfig(
                                                url = referenceFilePath,
                                                file = referenceAudioFile
                                            ),
                                            object : DownloadListener {
                                                override fun onError(message: String) {
                                                    super.onError(message)
                                                    //报错
                                                    LOG.e(
                                                        TAG,
                                                        "preload资源报错，报错信息：$message,场景：$question"
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                            //选择题
                            it.options?.forEach { (image, _, type) ->
                                if (type == "图片") {
                                    // Option entries are destructured by position: the first
                                    // component is the image source and the third is the type.
                                    // Only entries of type "图片" are preloaded.
                                    GlideApp.with(activity)
                                        .download(image)
                                        .preload()
                                }
                            }
                            //排序题
                            it.source_sequence?.forEach { (_, source, type) ->
                                if (type == "图片") {
                                    // Sequence entries take their image source from the second
                                    // component, unlike options.
                                    GlideApp.with(activity)
                                        .download(source)
                                        .preload()
                                }
                            }
                            // Destination items follow the same rule as source items, so both
                            // sides of a sorting exercise are cached.
                            it.destination_sequence?.forEach { (_, source, type) ->
                                if (type == "图片") {
                                    GlideApp.with(activity)
                                        .download(source)
                                        .preload()
                                }
                            }
                        }
                }
            }.onCompletion {
                // This logs once every stage has been walked. Audio downloads that were launched
                // may still be running at that point.
                LOG.d(TAG, "预缓存文件完毕，${Thread.currentThread()}")
            }.launchIn(scope = CoroutineScope(Dispatchers.IO)).start()
    }

    /**
     * 根据正确率返回评价：0：全对，1：全错，2：部分对
     *
     * @param rate
     * @return
     */
    fun getResultByRate(rate: Float) =
        if (rate >= 1) 0
        else if (rate <= 0F) 1
        else 2

}
