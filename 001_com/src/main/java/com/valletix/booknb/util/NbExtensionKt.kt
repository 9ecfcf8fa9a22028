/*
 * Helpers for the book reader: getting the reader activity from a control container, switching
 * keep-screen-on, running one request on its own coroutine scope, mapping evaluation data to a
 * simpler result, choosing a button scale and reading translation parameters from the extra-info
 * JSON. The functions share no state. Each reads only from its receiver, or from the book view
 * model found for a context.
 */
package com.valletix.booknb.util

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.nb_tools.NBViewKt
import com.valletix.booknb.bean.SimpleDetail
import com.valletix.booknb.bean.SimpleEvalResult
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import org.json.JSONObject

/**
 * 控制层容器所属的阅读页
 */
val ControlInfoContainer.bookActivity: BookReaderActivity
    get() = (getContext() as BookReaderActivity)
/**
 * Both wrappers expose the same property to Java under separate names. The cast in the getter
 * throws ClassCastException if the container's context is not a BookReaderActivity.
 */
@JvmName("bookActivityOf") fun ControlInfoContainer.getBookActivity() = bookActivity
@JvmName("bookActivityFor") fun getBookActivity(container: ControlInfoContainer) = container.bookActivity

/**
 * 设置屏幕常亮
 */
fun Activity.enableKeepScreenOn(enable: Boolean) {
    // When the activity has no window, the call does nothing.
    this.window?.apply {
        if (enable) {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

/**
 * 带独立 scope 的请求，结束后取消该 scope
 */
fun <T> uploadDataWithScope(request: suspend () -> T, onSuccess: (response: T) -> Unit, onError: (e: Throwable) -> Unit) {
    // The scope owns its own Job, so cancelling it in onCompletion ends this scope only.
    val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)
    scope.launch {
        // The request runs on IO because of flowOn, while collect, catch and onCompletion run on
        // Main.
        flow {
            emit(request())
        }
            .flowOn(Dispatchers.IO)
            .catch {
                onError(it)
            }
            .onCompletion {
                // This runs after both success and failure, so the scope is cancelled either way.
                job.cancel()
            }
            .collect {
                onSuccess(it)
            }
    }
}

/**
 * 评测结果转换
 */
fun EvaluationData.toSimpleEvalResult(): SimpleEvalResult? {
    // Without an evaluation result there is nothing to map. If only detail is null, the result
    // keeps a null detail.
    val evaluationResult = this.evaluationResult ?: return null
    val detail = evaluationResult.detail?.map {
        SimpleDetail(word = it.word, char = it.chWord, score = it.score)
    }?.toMutableList()
    return SimpleEvalResult().also {
        it.detail = detail
        it.score = evaluationResult.score
        it.fluency = evaluationResult.fluency
        it.integrity = evaluationResult.integrity
        it.pron = evaluationResult.pron
    }
}

/**
 * Only a landscape layout on a non-RJ engine gets a scale based on a design size of 768. Every
 * other case returns 1.0.
 */
fun getButtonScale(isLandscape: Boolean, context: Context): Float {
    val initRepo = getBookViewModel(context)?.initRepo
    val isRj = EngineType.isRJ(initRepo?.engineType)
    return if (isLandscape && !isRj) {
        NBViewKt.pdpGetScaleByDesignSize(context, 768)
    } else {
        1.0f
    }
}

/**
 * 获取外部传入的翻译参数
 */
fun BookVM.getExtraInfoTransParam(): JSONObject? {
    return try {
        // extraInfo is parsed as JSON whose transParams value is itself a JSON string. A null
        // extraInfo, a missing key or malformed JSON all throw here, so the function returns null.
        JSONObject(JSONObject(initRepo.extraInfo ?: "").getString("transParams"))
    } catch (e: Exception) {
        null
    }
}
