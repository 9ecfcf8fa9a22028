/*
 * Wraps the system ClipboardManager, fetched from the ContextHolder application context on every
 * call, to write, read, clear and watch the primary clip. copy labels its text "copy", and both
 * read paths skip any clip with that label, so getTextFormClip returns null right after this
 * object's own copy. Reading picks one of two private variants by SDK level, and each variant
 * reports errors through onFailure instead of throwing.
 */
package com.valletix.utilkit.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.valletix.utilkit.ContextHolder
import com.valletix.utilkit.extension.showToast

/**
 * 剪切板辅助类
 * */

object Clipboard {
    /**
     * 复制到剪贴板
     *
     * @param str     需要复制的内容
     * @param display 是否弹出弹框，提示已复制
     */
    fun copy(str: String, display: Boolean = true) {
        // The safe cast yields null when the service is not a ClipboardManager, and then nothing
        // is written.
        val cmb: ClipboardManager? =
            ContextHolder.get()
                .applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // The read methods check for this "copy" label to ignore this text.
        val clipData: ClipData = ClipData.newPlainText("copy", str)
        cmb?.setPrimaryClip(clipData)
        if (display) {
            showToast("已复制到粘贴板")
        }
    }

    /**
     * 获取粘贴板内容
     * @param onFailure 失败回调
     * */
    fun getTextFormClip(
        onFailure: (e: Throwable) -> Unit = {},
    ): CharSequence? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android10使用最新方法
            // From Android 10 on, the clip must also hold at least one item before item 0 is read.
            getTextFormClipForAndroidQ(onFailure)
        } else {
            getTextFormClipBelowAndroidQ(onFailure)
        }

    /**
     * A failed cast or a failed clipboard access throws inside runCatching, is passed to
     * onFailure, and the method returns null.
     */
    private fun getTextFormClipBelowAndroidQ(
        onFailure: (e: Throwable) -> Unit,
    ): CharSequence? = runCatching {
        with(
            ContextHolder.get()
                .applicationContext.applicationContext
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        ) {
            // An empty clipboard returns null without reading primaryClip.
            if (!hasPrimaryClip()) {
                return@with null
            }
            // 忽略本工具以 "copy" 标签写入的内容
            primaryClip?.takeIf { it.description.label != "copy" }
                ?.getItemAt(0)?.text
        }
    }.onFailure(onFailure).getOrNull()

    private fun getTextFormClipForAndroidQ(
        onFailure: (e: Throwable) -> Unit,
    ): CharSequence? = runCatching {
        with(
            ContextHolder.get()
                .applicationContext.applicationContext
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        ) {
            if (!hasPrimaryClip()) {
                return@with null
            }
            // 忽略本工具以 "copy" 标签写入的内容及空剪贴板
            primaryClip?.takeIf { it.description?.label != "copy" && it.itemCount >= 1 }
                ?.getItemAt(0)?.text
        }
    }.onFailure(onFailure).getOrNull()

    /**
     * 清空粘贴板
     * */
    fun clear() {
        val cmb: ClipboardManager =
            ContextHolder.get()
                .applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A clip with a null label and null text replaces the current clip, so later reads of item
        // 0 get null text.
        val clipData: ClipData = ClipData.newPlainText(null, null)
        cmb.setPrimaryClip(clipData)
    }

    /**
     * 设置粘贴板内容变化监听器
     * */
    fun addChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
        (ContextHolder.get()
            .applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .addPrimaryClipChangedListener(listener)
    }

    /**
     * 移除粘贴板内容变化监听器
     * */
    fun removeChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
        (ContextHolder.get()
            .applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .removePrimaryClipChangedListener(listener)
    }
}
