/*
 * Finishes a feedback submission once the image upload has reported its outcome. An outcome other
 * than RESULT ends it with a toast. Otherwise the image URL and optional extra text are written
 * into the request params. The params are then serialized with Moshi into a JSONObject and posted
 * through FeedbackHelper.commonRepository. The loading dialog is dismissed before each return, and
 * the outer dialog only after a successful post.
 */
package com.valletix.common.feedback

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.data.FeedbackRequestParam
import com.valletix.extension.debugToast
import com.valletix.extension.showToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.liboss.data.OssEventType
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil

import org.json.JSONObject

/**
 * 提交反馈
 */
private suspend fun submitFeedback(
    resultType: OssEventType,
    imgUrl: String?,
    params: FeedbackRequestParam?,
    mutableText: CharSequence,
    loadingDialogBuilder: LoadingDialog.Builder,
    baseDialog: BaseDialog?,
) {
    LOG.i("FeedbackHelper", "resultType = $resultType ; imgUrl = $imgUrl")
    // Any upload outcome other than RESULT counts as failure; the toast only differs by whether
    // the network is connected.
    if (resultType != OssEventType.RESULT) {
        if (NetworkUtil.isNetworkConnected()) {
            showToast("图片上传失败，请重试")
        } else {
            showToast("图片上传失败，请检查网络")
        }
        loadingDialogBuilder.dismiss()
        return
    }
    params?.img_url = imgUrl
    // Empty text leaves any extends value already in params untouched.
    if (mutableText.isNotEmpty()) {
        params?.extends = mutableText.toString()
    }
    // A null param serializes to "", which fails JSON parsing and aborts the submission
    val body = try {
        var json = ""
        if (params != null) {
            try {
                // A Moshi failure is only reported here, leaving json empty so JSONObject throws
                // and the outer catch ends the submission.
                json = MoshiUtil.moshi
                    .adapter<FeedbackRequestParam>(object : TypeReference<FeedbackRequestParam>() {}.type)
                    .toJson(params)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
            }
        }
        JSONObject(json)
    } catch (e: Exception) {
        e.printStackTrace()
        LOG.e("FeedbackHelper", "jsonObject", e)
        loadingDialogBuilder.dismiss()
        showToast("提交失败，请重试")
        return
    }
    // runCatching turns any exception from the repository call into the onFailure branch, so
    // neither outcome escapes this function.
    runCatching {
        FeedbackHelper.commonRepository.submitFeedbackData(body)
    }.onSuccess {
        loadingDialogBuilder.dismiss()
        baseDialog?.dismiss()
        val str = SpannableString("已收到您的反馈，米娜会尽快为您核实！请耐心等待～如有消息，您可在【我的—客服中心】查看哦")
        // Colors the span from 12 characters before the end up to 3 before the end of the message.
        str.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFB400")), str.length - 12, str.length - 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        showToast(str)
    }.onFailure {
        loadingDialogBuilder.dismiss()
        LOG.e("FeedbackHelper", it)
        if (NetworkUtil.isNetworkConnected()) {
            showToast("提交失败，请重试")
        } else {
            showToast("提交失败，请检查网络")
        }
    }
}
