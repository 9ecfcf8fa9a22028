/*
 * Keeps the focused input of a WebView page above the soft keyboard. attach wraps the activity,
 * WebView and container in soft references, registers the helper as a lifecycle observer and calls
 * start. start sets a window-insets listener on the content view. Each inset dispatch resizes the
 * container from the IME bottom inset and, while the keyboard shows, later scrolls the focused
 * element into view, until onDestroy clears the listener.
 */
package com.valletix.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.SoftReference

/**
 * 描述: 监听 IME insets 并调整 WebView 容器高度，保证输入框不会被键盘遮住。
 */
class WebViewKeyboardAdjustHelper private constructor(
    private val activity: SoftReference<Activity>,
    private val webView: SoftReference<WebView>,
    private val containerView: SoftReference<ViewGroup>
) : DefaultLifecycleObserver {


    companion object {

        fun attach(
            activity: FragmentActivity,
            webView: WebView,
            containerView: ViewGroup
        ) {
            with(
                WebViewKeyboardAdjustHelper(
                    SoftReference(activity), SoftReference(webView), SoftReference(containerView)
                )
            ) {
                // Observing the lifecycle lets onDestroy detach the insets listener that start
                // installs.
                activity.lifecycle.addObserver(this)
                start()
            }
        }
    }

    /**
     * Resolved once, on first use; if the activity is already gone at that point, null is cached
     * and start installs nothing.
     */
    private val rootView: View? by lazy { activity.get()?.findViewById(android.R.id.content) }

    fun start() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView ?: return) { view, windowInsets ->

            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())

            containerView.get()?.let { container ->

                // 修改容器高度，保证输入框始终在键盘上方
                val screenHeight = rootView?.height?.takeIf { it > 0 } ?: container.height
                // Falls back to the container's own height while the content view is unmeasured;
                // with both at zero the layout is left alone.
                if (screenHeight > 0) {
                    container.updateLayoutParams<ViewGroup.LayoutParams> {
                        // For example, content height 2000 and IME inset 800 give 1200, and the
                        // result never goes below 1; a hidden keyboard restores MATCH_PARENT.
                        height = if (imeVisible) {
                            (screenHeight - imeInsets.bottom).coerceAtLeast(1)
                        } else {
                            ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }
                }

                // 如果当前有输入焦点，且键盘可见，确保输入框可见
                if (imeVisible) {
                    // Each dispatch with the keyboard visible posts its own run 250 ms later,
                    // reading the soft reference again at that point.
                    webView.get()?.postDelayed({
                        webView.get()?.apply {
                            evaluateJavascript(
                                """
                    (function() {
                        var active = document.activeElement;
                        if (active && typeof active.scrollIntoView === 'function') {
                            active.scrollIntoView({block: 'center'});
                        }
                    })();
                """.trimIndent(), null
                            )
                        }
                    }, 250)
                }
            }
            windowInsets
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        rootView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
    }
}
