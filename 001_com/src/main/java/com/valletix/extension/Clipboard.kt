/*
 * Clipboard helpers built on the application context taken from ActivityManager. copy writes plain
 * text with the label "copy" and can show a toast. The read path is chosen by platform version and
 * returns the first item's text, but skips any clip carrying that label. clear and the listener
 * methods work on the same system ClipboardManager.
 */
package com.valletix.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.valletix.manager.ActivityManager

object Clipboard {
    /**
     *  复制到剪贴板
     */
    fun copy(str: String, display: Boolean = true) {
        val context = ActivityManager.application.applicationContext
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
        // The label "copy" is what both read paths check, so text copied here is never read back
        // by getTextFormClip.
        val clipData = ClipData.newPlainText("copy", str)
        (clipboard as? ClipboardManager)?.let {
            it.setPrimaryClip(clipData)
        }
        if (display) {
            showToast("已复制到粘贴板")
        }
    }

    /**
     * Returns null when there is no clip, when the clip has the "copy" label, or when any
     * exception occurs. In the exception case, onFailure receives the Throwable before null is
     * returned.
     */
    fun getTextFormClip(onFailure: (Throwable) -> Unit = {}): CharSequence? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getTextFormClipForAndroidQ(onFailure)
        } else {
            getTextFormClipBelowAndroidQ(onFailure)
        }
    }

    private fun getTextFormClipBelowAndroidQ(onFailure: (Throwable) -> Unit): CharSequence? {
        return kotlin.runCatching {
            val context = ActivityManager.application.applicationContext
            (context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).takeIf { it.hasPrimaryClip() }
                ?.let {
                    // 忽略本应用通过 copy() 写入的内容
                    val clipData = it.primaryClip.takeUnless {
                        // A null primaryClip also comes through takeUnless as null, so the method
                        // then returns null.
                        it?.description?.label == "copy"
                    }
                    clipData?.getItemAt(0)?.text
                }
        }.onFailure {
            onFailure(it)
        }.getOrNull()
    }

    private fun getTextFormClipForAndroidQ(onFailure: (Throwable) -> Unit): CharSequence? {
        return kotlin.runCatching {
            val context = ActivityManager.application.applicationContext
            (context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).takeIf { it.hasPrimaryClip() }
                ?.let {
                    val clipData = it.primaryClip?.takeUnless {
                        // The item count is checked here too, so an empty clip yields null without
                        // ever reaching getItemAt.
                        it.description?.label == "copy" || it.itemCount < 1
                    }
                    clipData?.getItemAt(0)?.text
                }
        }.onFailure {
            onFailure(it)
        }.getOrNull()
    }

    fun clear() {
        val context = ActivityManager.application.applicationContext
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Overwrites the primary clip with one whose label and text are both null.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null))
    }

    fun addChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
        val context = ActivityManager.application.applicationContext
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Listeners must be removed by passing the same instance to removeChangedListener, because
        // nothing here keeps track of them.
        clipboardManager.addPrimaryClipChangedListener(listener)
    }

    fun removeChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
        val context = ActivityManager.application.applicationContext
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.removePrimaryClipChangedListener(listener)
    }
}
