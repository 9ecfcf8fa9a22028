/*
 * Builds a tag view from an image set through ResourcesUtil.setSkinImage, with a white, centered
 * label over it. The constructor reads the label from the nb_mode_name styled attribute and passes
 * it to initAddView. initAddView adds the image first, so the text view, added second, is drawn
 * above it and pinned to the bottom edge.
 */
package com.renvatec.sdk.componentui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.sdk_rj.R

/**
 * 学习模式置顶标签
 */
class PdpStudyModeTopTag : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PdpStudyModeTopTag)
        val modeName = array.getString(R.styleable.PdpStudyModeTopTag_nb_mode_name)
        array.recycle()
        initAddView(modeName)
    }

    private fun initAddView(modeName: String?) {
        val icon = ImageView(this.context)
        ResourcesUtil.setSkinImage(icon, R.drawable.pdp_study_mode_top_tag)
        // With a match-parent width, this lets the image height follow the drawable's aspect ratio
        // instead of leaving empty space around it.
        icon.adjustViewBounds = true;
        addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val lp = TextView(this.context)
        lp.text = modeName
        lp.setTextColor(Color.parseColor("#ffffff"))
        lp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPxWithDp(context, R.dimen.nbsdk_sp_16).toFloat())
        lp.gravity = Gravity.CENTER
        lp.setPadding(0, 0, 0, getPxWithDp(context, R.dimen.nbsdk_dp_7))
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        addView(lp, layoutParams)
    }
}
