/*
 * A share button with an optional coin-reward bubble, configured from a JSON object. Sizes and tip
 * alignment are read from XML attributes once in init. setMenuShare inflates either the pad or the
 * phone layout into this frame and keeps references to its button, bubble and text. It then styles
 * them from wxShare, or hides the button and bubble when wxShare is null. A click passes the
 * "action" object to the caller and may log an analytics event.
 */
package com.valletix.widget.tips

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.jaldezo.shapes.BubbleView
import com.valletix.app.AbsTgaEvent
import com.valletix.utilkit.extension.gone
import com.valletix.extension.getPxWithDp
import com.valletix.extension.setDrawableAndSize
import com.valletix.utilkit.extension.show
import com.valletix.extension.tabletDp2px
import com.valletix.language.getStringResource
import com.valletix.utilkit.utils.isNotEmpty
import com.valletix.widget.R
import com.valletix.widget.button.ClickReadTabView
import com.valletix.widget.databinding.LayoutShareIconBinding
import com.valletix.widget.databinding.LayoutShareIconPadBinding
import org.json.JSONObject

class ShareIconView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    var menuShare: ClickReadTabView? = null
    private var shareTips: TextView? = null
    private var shareTipsView: BubbleView? = null
    /**
     * Either ALIGH_TOP or ALIGH_BOTTOM from tips_align; only ALIGH_BOTTOM changes the layout.
     */
    private var flagAlign = ALIGH_TOP
    /**
     * These dimensions default to 0. A value of 0 or less keeps the layout's own size, or the
     * built-in fallback for the icon size and icon margin.
     */
    private var imgSize = 0f
    private var nameSize = 0f
    private var iconSize = 0f
    private var iconMargin = 0f
    private var tipsHeight = 0f
    //提示文案字体大小
    private var tipsTextSize = 0f

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ShareIconView)
        imgSize = a.getDimension(R.styleable.ShareIconView_img_size, 0f)
        nameSize = a.getDimension(R.styleable.ShareIconView_name_text_size, 0f)
        iconSize = a.getDimension(R.styleable.ShareIconView_icon_size, 0f)
        iconMargin = a.getDimension(R.styleable.ShareIconView_icon_margin, 0f)
        tipsHeight = a.getDimension(R.styleable.ShareIconView_tips_height, 0f)
        tipsTextSize = a.getDimension(R.styleable.ShareIconView_tips_text_size, 0f)
        flagAlign = a.getInt(R.styleable.ShareIconView_tips_align, ALIGH_TOP)
        a.recycle()
    }

    //isLandScape是否横屏
    //分享icon的点击回调
    fun setMenuShare(isLandScape: Boolean = false,wxShare: JSONObject?,page: String?, clickAction: ((JSONObject?) -> Unit)? = null) {
        // Both bindings fill the same three fields, so everything below works the same for either
        // layout.
        if (isLandScape){
            LayoutShareIconPadBinding.inflate(LayoutInflater.from(context),this,true).run {
                this@ShareIconView.menuShare = this.menuShare
                this@ShareIconView.shareTipsView = this.shareTipsView
                this@ShareIconView.shareTips = this.shareTips
            }
        }else{
            LayoutShareIconBinding.inflate(LayoutInflater.from(context),this,true).run {
                this@ShareIconView.menuShare = this.menuShare
                this@ShareIconView.shareTipsView = this.shareTipsView
                this@ShareIconView.shareTips = this.shareTips
            }
        }
        wxShare?.run {
            // A missing "hide_icon" reads as false, so the button stays visible.
            menuShare?.visibility = if (wxShare.optBoolean("hide_icon")) View.GONE else View.VISIBLE
            val title = wxShare.optString("title")
            val coins = wxShare.optInt("coins")
            val action = wxShare.optJSONObject("action")
            menuShare?.apply {
                // The name view shows only for a non-blank title; the title is resolved through
                // getStringResource before display.
                nameView.show(!title.isBlank())
                setName(context.getStringResource(title))
                if (imgSize > 0) {
                    setImageHeight(imgSize.toInt())
                }
                if (nameSize > 0) {
                    setNameSize(nameSize)
                }
                // The button is disabled when "action" is null or empty.
                setEnabled(action.isNotEmpty())
                setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
                    override fun onClick() {
                        // The callback runs before the logging checks, so it fires even when no
                        // event is logged, and it may receive null.
                        clickAction?.invoke(action)
                        val sharePoint = action?.optJSONObject("wxshare")?.optString("share_point")
                        // An event is logged only when both page and action.wxshare.share_point
                        // are non-blank.
                        if (page.isNullOrBlank() || sharePoint.isNullOrBlank()) return
                        AbsTgaEvent.eventClick(mapOf("page" to page, "button" to "分享", "share_point" to sharePoint))
                    }
                })

            }
            // The bubble shows only for a positive coin count, but its text is set anyway, e.g. 5
            // gives "× 5".
            shareTipsView?.show(coins > 0)
            shareTips?.apply {
                text = "× $coins"
                if (tipsTextSize > 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize)
                }
                // Without attributes, the icon is 9 dp and its padding 1.5 dp, scaled by
                // tabletDp2px.
                val size = if (iconSize > 0) iconSize else context.tabletDp2px(9f)
                val margin = if (iconMargin > 0) iconMargin else context.tabletDp2px(1.5f)
                setDrawableAndSize(
                        size.toInt(),
                        drawablePadding = margin.toInt(),
                        startDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_share_coin))
                if (tipsHeight > 0) {
                    // The params are assigned back so the view lays out again with the new height.
                    val params = layoutParams
                    params.height = tipsHeight.toInt()
                    layoutParams = params
                }
            }
            // Bottom alignment points the bubble's arrow up and hides the name. It pins the button
            // to the parent's top and places the bubble 3 dp below it. The casts require a
            // ConstraintLayout parent.
            if (flagAlign == ALIGH_BOTTOM) {
                shareTipsView?.setPosition(BubbleView.POSITION_TOP)
                menuShare?.nameView?.gone()
                menuShare?.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    it.layoutParams = params
                }
                shareTipsView?.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = R.id.menu_share
                    params.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    params.topMargin = context.getPxWithDp(R.dimen.dp_3)
                    it.layoutParams = params
                }
                shareTips?.let {
                    val paddingStart = it.paddingStart
                    // Keeps the horizontal padding, sets 2 dp on top and clears the bottom.
                    it.setPadding(paddingStart, it.context.getPxWithDp(R.dimen.dp_2), it.paddingEnd, 0)
                }
            }
        } ?: run {
            // With no config, nothing of the share UI is shown.
            menuShare?.gone()
            shareTipsView?.gone()
        }
    }

    companion object {
        //提示显示在图标上方
        private const val ALIGH_TOP = 1
        //提示显示在图标下方
        private const val ALIGH_BOTTOM = 2
    }
}
