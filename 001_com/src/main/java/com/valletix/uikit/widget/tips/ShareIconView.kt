/*
 * Builds a share button with an optional coin-count bubble from a share JSON object. Sizes and the
 * bubble's placement are read once from XML attributes in init, where zero means not set.
 * setMenuShare inflates either the landscape or the default layout, keeps references to its
 * button, bubble and text, and fills them from the title, coins and action keys. It hides both
 * when the object is null. When the placement attribute asks for bottom, it rewires constraints so
 * the bubble sits under the button.
 */
package com.valletix.uikit.widget.tips

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.github.jaldezo.shapes.BubbleView
import com.valletix.uikit.R
import com.valletix.uikit.databinding.UikitLayoutShareIconBinding
import com.valletix.uikit.databinding.UikitLayoutShareIconPadBinding
import com.valletix.uikit.widget.button.ClickReadTabView
import com.valletix.utilkit.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.setDrawableAndSize
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.tabletDp2px
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.utils.isNotEmpty

import org.json.JSONObject

class ShareIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    companion object {
        private const val ALIGH_TOP = 1

        private const val ALIGH_BOTTOM = 2
    }

    /**
     * Pixel dimensions from the styled attributes. Only values above zero override the layout's
     * own sizes or the built-in fallbacks.
     */
    private var imgSize = 0f
    private var nameSize = 0f
    private var iconSize = 0f
    private var iconMargin = 0f
    private var tipsHeight = 0f
    private var tipsTextSize = 0f
    /**
     * Any value other than ALIGH_BOTTOM, including unknown integers, keeps the bubble where the
     * inflated layout puts it.
     */
    private var flagAlign = ALIGH_TOP
    var menuShare: ClickReadTabView? = null
    private var shareTips: TextView? = null
    private var shareTipsView: BubbleView? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ShareIconView)
        imgSize = array.getDimension(R.styleable.ShareIconView_img_size, 0f)
        nameSize = array.getDimension(R.styleable.ShareIconView_name_text_size, 0f)
        iconSize = array.getDimension(R.styleable.ShareIconView_icon_size, 0f)
        iconMargin = array.getDimension(R.styleable.ShareIconView_icon_margin, 0f)
        tipsHeight = array.getDimension(R.styleable.ShareIconView_tips_height, 0f)
        tipsTextSize = array.getDimension(R.styleable.ShareIconView_tips_text_size, 0f)
        flagAlign = array.getInt(R.styleable.ShareIconView_tips_align, ALIGH_TOP)
        array.recycle()
    }

    /**
     * Each call inflates another layout into this view and points the three fields at the newest
     * one, so the earlier children stay attached.
     */
    fun setMenuShare(
        isLandScape: Boolean = false,
        wxShare: JSONObject?,
        clickAction: ((JSONObject?) -> Unit)? = null
    ) {
        if (isLandScape) {
            val binding = UikitLayoutShareIconPadBinding.inflate(LayoutInflater.from(context), this, true)
            menuShare = binding.menuShare
            shareTipsView = binding.shareTipsView
            shareTips = binding.shareTips
        } else {
            val binding = UikitLayoutShareIconBinding.inflate(LayoutInflater.from(context), this, true)
            menuShare = binding.menuShare
            shareTipsView = binding.shareTipsView
            shareTips = binding.shareTips
        }
        if (wxShare != null) {
            menuShare?.visible()
            // optString and optInt fall back to an empty title and zero coins when a key is
            // missing, which hides the name and the bubble below.
            val title = wxShare.optString("title")
            val coins = wxShare.optInt("coins")
            val action: JSONObject? = wxShare.optJSONObject("action")
            menuShare?.run {
                this.nameView.show(title.isNotBlank())
                setName(title)
                if (imgSize > 0) setImageHeight(imgSize.toInt())
                if (nameSize > 0) setNameSize(nameSize)
                // Enabled state comes from the action, and a click hands that same action object
                // to clickAction.
                isEnabled = action.isNotEmpty()
                setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
                    override fun onClick() {
                        clickAction?.invoke(action)
                    }
                })
            }
            shareTipsView?.show(coins > 0)
            shareTips?.run {
                text = "× $coins"
                if (tipsTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize)
                // Icon size and gap fall back to tabletDp2px of 9 and 1.5 unless icon_size or
                // icon_margin gave a positive value. The coin drawable is the only compound
                // drawable passed.
                val iconWidth = if (iconSize > 0) iconSize else context.tabletDp2px(9f).toFloat()
                val iconPadding =
                    if (iconMargin > 0) iconMargin else context.tabletDp2px(1.5f).toFloat()
                setDrawableAndSize(iconWidth.toInt(),iconPadding.toInt(), AppCompatResources.getDrawable(context, R.drawable.uikit_ic_share_coin),null,null,null)
                if (tipsHeight > 0) {
                    layoutParams =
                        layoutParams.also { it.height = tipsHeight.toInt() }
                }
            }
            // Place the tips below the icon instead of above it
            if (flagAlign == ALIGH_BOTTOM) {
                shareTipsView?.setPosition(BubbleView.POSITION_TOP)
                menuShare?.nameView?.gone()
                menuShare?.run {
                    // The cast requires the button to sit directly in a ConstraintLayout in both
                    // inflated layouts, or it throws ClassCastException. Dropping the bottom
                    // anchor and pinning the top moves the button to the parent's top.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
                shareTipsView?.run {
                    // Clearing bottomToTop and anchoring the top to menu_share places the bubble
                    // under the button, with the dp_3 dimension as the gap.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.menu_share
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        topMargin = this@ShareIconView.context.getPxWithDp(com.valletix.reskit.R.dimen.dp_3)
                    }
                }
                shareTips?.run {
                    // Only the top padding changes, to dp_2. The bottom padding becomes zero and
                    // the start and end padding are kept.
                    setPadding(paddingStart, context.getPxWithDp(com.valletix.reskit.R.dimen.dp_2), paddingEnd, 0)
                }
            }
        } else {
            // Without share data, no text or listener is set, and the button and bubble are
            // hidden.
            menuShare?.gone()
            shareTipsView?.gone()
        }
    }
}
