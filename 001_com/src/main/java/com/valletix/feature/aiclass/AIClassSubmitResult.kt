/*
 * Posts a viewing-progress report to submitUrl from an AIClassActivity. On success it finishes the
 * activity when asked to; on failure it offers a dialog to cancel or resubmit. The loading
 * indicator is hidden on every path.
 */
package com.valletix.feature.aiclass

import com.valletix.common.base.dialog.CommonDialog
import com.valletix.logkit.LOG
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun AIClassActivity.uploadSubmitResult(
    videoDuration: Long,
    playPercent: Float,
    submitUrl: String,
    isFinish: Boolean,
    isDirectFinish: Boolean
) {
    try {
        // Integer division drops partial seconds, e.g. 125500 ms gives 125 s, and playPercent 40
        // then gives a reviewDuration of 50.0, sent as 50.
        val videoDurationSec = videoDuration / 1000
        val reviewDuration = videoDurationSec * playPercent / 100

        val json = JSONObject().apply {
            put("review_duration", reviewDuration.toInt())
            put("video_duration", videoDurationSec.toInt())
            put("current_review_duration", (System.currentTimeMillis() - startTime) / 1000)
        }.toString().toRequestBody()

        commonService.commonJsonPost(submitUrl, json)
            .also {
                LOG.d(TAG, "提交进度数据成功,${it?.string()}")
            }

        // isDirectFinish suppresses both the finish here and the failure dialog.
        if (isFinish && !isDirectFinish) {
            finish()
        }
    } catch (e: Exception) {
        LOG.e(TAG, "提交进度数据失败", e)

        if (!isDirectFinish) {
            val dialog = CommonDialog.Builder(this@uploadSubmitResult)
                .setTitle("温馨提示")
                .setContent("非常抱歉，由于您的网络不稳定，本次未能成功上报学习记录，请检查您的网络并重新提交")
                .setLeftButton("取消") { dialog, view ->
                    dialog?.dismiss()

                    if (isFinish) {
                        finish()
                    }
                }
                .setRightButton("重新提交") { dialog, view ->
                    dialog?.dismiss()
                    // Retries through submitResult with the second argument false.
                    submitResult(isFinish, false)
                }

            showPromptDialog(dialog)
        }
    } finally {
        hideBlockLoading()
    }
}
