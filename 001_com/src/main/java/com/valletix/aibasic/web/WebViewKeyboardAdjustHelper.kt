/*
 * Keeps a WebView's focused field visible above the soft keyboard by resizing a container view.
 * attach builds the helper, registers it on the activity lifecycle and calls start, which installs
 * a window-insets listener on the activity's content view; onDestroy removes that listener. While
 * the keyboard shows, the container is shortened by the keyboard's bottom inset and the page
 * scrolls its focused element to the center. When the keyboard hides, the container returns to
 * MATCH_PARENT.
 */
package com.valletix.aibasic.web

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class WebViewKeyboardAdjustHelper private constructor(
    private val activity: Activity,
    private val webView: WebView,
    private val containerView: ViewGroup
) : DefaultLifecycleObserver {

    private val rootView: View by lazy { activity.findViewById(android.R.id.content) }

    fun start() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // Falls back to the container's height before the root is laid out; if both are 0 the
            // layout is untouched. A root of 2000 with an 800 keyboard inset leaves 1200, and the
            // result is never below 1.
            val height = rootView.height.takeIf { it > 0 } ?: containerView.height
            if (height > 0) {
                containerView.layoutParams = containerView.layoutParams.apply {
                    if (imeVisible) {
                        this.height = (height - ime.bottom).coerceAtLeast(1)
                    } else {
                        this.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
            if (imeVisible) {
                webView.postDelayed({
                    webView.evaluateJavascript(
                        """(function() {
    var active = document.activeElement;
    if (active && typeof active.scrollIntoView === 'function') {
        active.scrollIntoView({block: 'center'});
    }
})();""",
                        null
                    )
                }, 250)
            }
            insets
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
    }

    companion object {
        fun attach(activity: FragmentActivity, webView: WebView, containerView: ViewGroup) {
            val helper = WebViewKeyboardAdjustHelper(activity, webView, containerView)
            activity.lifecycle.addObserver(helper)
            helper.start()
        }
    }
}
