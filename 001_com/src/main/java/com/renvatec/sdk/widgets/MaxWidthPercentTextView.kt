/*
 * Caps the text view's width at a fraction of the screen width, taken from a string resource that
 * a styleable attribute names. The resource id is kept so the cap can be recomputed when the
 * configuration changes, for example after a rotation changes the screen width.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.renvatec.sdk.nb_tools.getScreenSize
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R

class MaxWidthPercentTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * -1 means no percent attribute was given; init and onConfigurationChanged both skip the work
     * in that case.
     */
    private var maxWidthPercentResId: Int = -1

    init {
        attrs?.let {
            parseAttrs(attrs, context, R.styleable.MaxWidthPercentTextView) {
                maxWidthPercentResId = getResourceId(
                    R.styleable.MaxWidthPercentTextView_nb_textview_max_width_percent, -1
                )
                if (maxWidthPercentResId != -1) {
                    // The resource string must parse as a Float, e.g. "0.6", or toFloat throws.
                    val percent = resources.getString(maxWidthPercentResId).toFloat()
                    setMaxWidthPercent(percent)
                }
            }
        }
    }

    fun setMaxWidthPercent(percent: Float) {
        val (screenWidth, _) = getScreenSize(context, resources.configuration)
        // E.g. a 1080 px wide screen and a percent of 0.6 give a max width of 648 px; toInt
        // truncates any fraction.
        val maxWidth = (screenWidth.toFloat() * percent).toInt()
        setMaxWidth(maxWidth)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (maxWidthPercentResId != -1) {
            val percent = resources.getString(maxWidthPercentResId).toFloat()
            setMaxWidthPercent(percent)
        }
    }

}
