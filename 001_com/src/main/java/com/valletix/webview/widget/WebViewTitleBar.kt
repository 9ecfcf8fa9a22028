/*
 * Title bar for the web view page with a back button, title, subtitle and two StateButton menus,
 * whose colours switch between a light and a dark look. templateMode sets the starting background
 * opacity, and setBackgroundAlpha is fed opacities and flips title, divider, status bar font, back
 * icon and menu selection at the 0.6 threshold. setTitle either sets plain text or renders a JSON
 * title. A JSON title turns the alpha handling off until a plain title is set again, so later
 * setBackgroundAlpha calls, including those made by the templateMode setter, do nothing.
 */
package com.valletix.webview.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar
import com.valletix.extension.colorAlpha
import com.valletix.utilkit.extension.gone
import com.valletix.extension.handleFromJson
import com.valletix.extension.isDarkColor
import com.valletix.extension.rgbStringToHex
import com.valletix.extension.rgbaStringToHex
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.json.isJsonObject
import com.valletix.utilkit.utils.isNotEmpty
import com.valletix.webview.R
import com.valletix.webview.databinding.LayoutWebViewTitleBarBinding
import org.json.JSONObject

/**
 * 可用于自定义的标题栏，默认有一个返回按钮和一个标题
 */
class WebViewTitleBar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {

        const val TEMPLATE_NORMAL = ""

        /**
         * 全屏模式
         */
        const val TEMPLATE_FULLSCREEN = "fullscreen"
        const val TEMPLATE_FULLSCREEN_NO_TITLE = "fullscreen_notitle"
    }
    private val binding = LayoutWebViewTitleBarBinding.inflate(LayoutInflater.from(context), this, true)

    val menuIndex0: StateButton get() = binding.menuIndex0

    val menuIndex1: StateButton get() = binding.menuIndex1

    fun setTitle(title: CharSequence?) {
        // Only used for the JSON check; a null title just hides the title view.
        val titleStr = title.toString()
        if (title == null) {
            binding.title.gone()
        } else {
            if (titleStr.isJsonObject() && JSONObject(titleStr).isNotEmpty()) {
                enableScrollAlpha = false

                val json = JSONObject(titleStr)

                // A null templateMode does not equal TEMPLATE_NORMAL and takes the colour branch.
                // In the normal template the colour keys are dropped from the object and from each
                // contents entry before rendering.
                if (templateMode == TEMPLATE_NORMAL) {
                    json.remove("color")
                    json.optJSONArray("contents")?.apply {
                        for (i in 0 until length()) {
                            (get(i) as? JSONObject)?.remove("color")
                        }
                    }
                } else {
                    // The colour string is converted to hex and tested for darkness; a dark result
                    // gives a dark status bar font and the black back icon.
                    json.optString("color").rgbStringToHex().rgbaStringToHex().isDarkColor().apply {
                        (context as? FragmentActivity)?.let {
                            ImmersionBar.with(it, false).statusBarDarkFont(this@apply).init()
                        }
                        setBackIconDark(this@apply)
                        // A dark title color deselects both menu buttons, so StateButton shows its
                        // normal picture or text colour, as at full opacity.
                        setRightMenuDark(this@apply)
                    }
                }
                binding.title.visible()
                // Full opacity regardless of any earlier scroll fade.
                binding.title.alpha = 1f
                binding.title.handleFromJson(json, 16)
            } else {
                enableScrollAlpha = true
                binding.title.setText(title)
            }
        }
    }

    var templateMode: String? = null
        set(templateMode) {
            // Fullscreen modes start with a clear background and the normal mode opaque; these
            // alpha calls are ignored while a JSON title is showing.
            field = templateMode
            if (templateMode == TEMPLATE_FULLSCREEN) {
                binding.title.visible()
                setBackgroundAlpha(0f)
            } else if (templateMode == TEMPLATE_FULLSCREEN_NO_TITLE) {
                binding.title.gone()
                binding.subtitle.gone()
                setBackgroundAlpha(0f)
            } else {
                binding.title.visible()
                setBackgroundAlpha(1f)
            }
        }

    ///////////////////////////////////////////////////////////////////////////
    // 背景透明度
    ///////////////////////////////////////////////////////////////////////////

    fun setBackIconDark(isDark: Boolean) {
        if (isDark) {
            binding.back.setImageResource(R.drawable.nav_back_black)
        } else {
            binding.back.setImageResource(R.drawable.nav_back_white)
        }
    }

    private fun setRightMenuDark(isDark: Boolean) {
        binding.menuIndex0.isSelected = !isDark
        binding.menuIndex1.isSelected = !isDark
    }

    /**
     * Starts at -1 so the first call passes the equality check.
     */
    private var lastAlpha = -1f

    /**
     * Null until the first call; afterwards records whether the last applied alpha was below 0.6.
     */
    private var alphaIsLow: Boolean? = null

    private var enableScrollAlpha = true

    fun setBackgroundAlpha(alpha: Float) {
        if (!enableScrollAlpha) {
            return
        }
        if (alpha == lastAlpha)
            return
        lastAlpha = alpha
        val context = context as? FragmentActivity
        background = ColorDrawable(0xFFFFFF.colorAlpha(alpha))
        // Passes on every new alpha outside the low range, but only once on entering it. Example:
        // 0.3 hides title and divider, 0.4 is skipped, then 0.7 and 0.8 each set title and divider
        // alpha to that value.
        if (alphaIsLow != true || alphaIsLow != (alpha < 0.6)) {
            alphaIsLow = alpha < 0.6
            if (alphaIsLow == true) {
                binding.title.alpha = 0f
                binding.divider.alpha = 0f
                if (context != null) {
                    ImmersionBar.with(context, false).statusBarDarkFont(false).init()
                }
                binding.back.setImageResource(R.drawable.nav_back_white)
                // Selected menus show their selected picture or white text.
                binding.menuIndex0.isSelected = true
                binding.menuIndex1.isSelected = true
            } else {
                binding.title.alpha = alpha
                binding.divider.alpha = alpha
                // The dark status bar font is posted to run later on the UI thread, while the low
                // branch applies the light font at once.
                post {
                    if (context != null) {
                        ImmersionBar.with(context, false).statusBarDarkFont(true).init()
                    }
                }
                binding.menuIndex0.isSelected = false
                binding.menuIndex1.isSelected = false
                binding.back.setImageResource(R.drawable.nav_back_black)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 导航事件处理
    ///////////////////////////////////////////////////////////////////////////
    fun setBackClickListener(back: () -> Unit) {
        binding.back.throttleFirst { back() }
    }
}
