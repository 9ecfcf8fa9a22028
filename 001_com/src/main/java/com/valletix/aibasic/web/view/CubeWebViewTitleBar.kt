/*
 * A web page title bar with a back button, a title, a divider and two CubeStateButton menus,
 * inflated into this frame. templateMode sets title visibility and the starting background
 * opacity. setBackgroundAlpha fades a white background as the page scrolls and switches the status
 * bar font, back icon and menu selection between light and dark at 0.6. A JSON title turns that
 * scroll fading off, and a plain-text title turns it back on. Because of this, the opacity set
 * through templateMode only takes effect while enableScrollAlpha is true.
 */
package com.valletix.aibasic.web.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.valletix.aibasic.R
import com.valletix.aibasic.databinding.BasicLayoutWebViewTitleBarBinding
import com.gyf.immersionbar.ImmersionBar
import com.valletix.utilkit.extension.baseHandleFromJson
import com.valletix.utilkit.extension.colorAlpha
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.isDarkColor
import com.valletix.utilkit.extension.rgbStringToHex
import com.valletix.utilkit.extension.rgbaStringToHex
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.json.isJsonObject
import com.valletix.utilkit.utils.isNotEmpty
import org.json.JSONObject

class CubeWebViewTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        const val TEMPLATE_NORMAL = ""
        const val TEMPLATE_FULLSCREEN = "fullscreen"
        const val TEMPLATE_FULLSCREEN_NO_TITLE = "fullscreen_notitle"
    }

    var templateMode: String? = null
        set(template) {
            field = template
            // A null mode falls through to the normal branch here, although setTitle treats only
            // an exact empty string as the normal template.
            if (template == TEMPLATE_FULLSCREEN) {
                binding.cubeTitle.visible()
                setBackgroundAlpha(0f)
            } else if (template == TEMPLATE_FULLSCREEN_NO_TITLE) {
                binding.cubeTitle.gone()
                binding.cubeSubtitle.gone()
                setBackgroundAlpha(0f)
            } else {
                binding.cubeTitle.visible()
                setBackgroundAlpha(1f)
            }
        }

    private val binding =
        BasicLayoutWebViewTitleBarBinding.inflate(LayoutInflater.from(context), this, true)

    val menuIndex0: CubeStateButton
        get() = binding.cubeMenuIndex0
    val menuIndex1: CubeStateButton
        get() = binding.cubeMenuIndex1

    fun setTitle(title: CharSequence?) {
        title?.let {
            if (it.toString().isJsonObject() && JSONObject(it.toString()).isNotEmpty()) {
                // Once this flag is off, later setBackgroundAlpha calls, including those from the
                // templateMode setter, return without changing anything.
                enableScrollAlpha = false
                val titleJson = JSONObject(it.toString())
                if (templateMode == TEMPLATE_NORMAL) {
                    // In the normal template, color keys are stripped from the object and from
                    // each contents entry, so none reach baseHandleFromJson.
                    titleJson.remove("color")
                    titleJson.optJSONArray("contents")?.let { jsonArray ->
                        for (i in 0 until jsonArray.length()) {
                            (jsonArray[i] as? JSONObject)?.remove("color")
                        }
                    }
                } else {
                    // The Boolean is true when the JSON color is dark. Dark text then gives a dark
                    // status bar font, a black back icon and unselected menus.
                    val textColor =
                        titleJson.optString("color").rgbStringToHex().rgbaStringToHex().isDarkColor()
                    (context as? FragmentActivity)?.let { activity ->
                        with(ImmersionBar.with(activity, false)) {
                            statusBarDarkFont(textColor)
                            init()
                        }
                    }
                    setBackIconDark(textColor)
                    setRightMenuDark(textColor)
                }
                binding.cubeTitle.apply {
                    visible()
                    alpha = 1f
                    baseHandleFromJson(titleJson, 16, defaultAction = null)
                }
            } else {
                // A plain-text title hands opacity back to scrolling.
                enableScrollAlpha = true
                binding.cubeTitle.text = it
            }
        } ?: binding.cubeTitle.gone()
    }

    fun setBackIconDark(dark: Boolean) {
        if (dark) {
            binding.cubeBack.setImageResource(R.drawable.basic_nav_back_black)
        } else {
            binding.cubeBack.setImageResource(R.drawable.basic_nav_back_white)
        }
    }

    private fun setRightMenuDark(dark: Boolean) {
        // In both this method and setBackgroundAlpha, a selected menu means light icons, so dark
        // text clears the selection.
        binding.cubeMenuIndex0.isSelected = !dark
        binding.cubeMenuIndex1.isSelected = !dark
    }

    /**
     * -1 never equals a real alpha, so the first call always proceeds.
     */
    private var lastAlpha: Float = -1f
    /**
     * This is null until the first call, so the first call always applies one of the two branches.
     */
    private var alphaIsLow: Boolean? = null
    private var enableScrollAlpha = true

    fun setBackgroundAlpha(alpha: Float) {
        if (!enableScrollAlpha) return
        if (alpha == lastAlpha) return
        lastAlpha = alpha

        val activity = context as? FragmentActivity
        background = ColorDrawable(0xFFFFFF.colorAlpha(alpha))
        // Repeated low values only repaint the background. High values always re-run their branch,
        // since the title and divider opacity track the alpha. For example, 0.2 then 0.4 returns
        // here, while 0.7 then 0.8 runs the high branch twice.
        if (alphaIsLow == true && alphaIsLow == (alpha < 0.6)) {
            return
        }
        alphaIsLow = alpha < 0.6
        // Below 0.6 the bar counts as see-through. At 0.5, for example, the title and divider are
        // hidden, the status bar font turns light, the back icon turns white and the menus are
        // selected.
        if (alphaIsLow == true) {
            binding.cubeTitle.alpha = 0f
            binding.divider.alpha = 0f
            activity?.run {
                with(ImmersionBar.with(activity, false)) {
                    statusBarDarkFont(false)
                    init()
                }
            }
            binding.cubeBack.setImageResource(R.drawable.basic_nav_back_white)
            binding.cubeMenuIndex0.isSelected = true
            binding.cubeMenuIndex1.isSelected = true
        } else {
            binding.cubeTitle.alpha = alpha
            binding.divider.alpha = alpha
            // The dark status bar font is applied in a posted runnable, so it runs after this call
            // returns, while the icon changes below take effect at once.
            post {
                activity?.run {
                    with(ImmersionBar.with(activity, false)) {
                        statusBarDarkFont(true)
                        init()
                    }
                }
            }
            binding.cubeMenuIndex0.isSelected = false
            binding.cubeMenuIndex1.isSelected = false
            binding.cubeBack.setImageResource(R.drawable.basic_nav_back_black)
        }
    }

    fun setBackClickListener(back: () -> Unit) {
        // The back callback runs inside the throttleFirst wrapper on the back view rather than as
        // a plain click listener.
        binding.cubeBack.throttleFirst {
            back()
        }
    }
}
