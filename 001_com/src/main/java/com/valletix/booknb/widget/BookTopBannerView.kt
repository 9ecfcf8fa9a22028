/*
 * Renders a tappable top banner whose colours and extra button follow the banner data. setData
 * picks one of two style types, repaints through applyStyle, fills the text and close button, then
 * posts the light sweep animation. updateViewParams is separate and switches width, corner radius
 * and text gravity by screen orientation, so the host has to call it whenever orientation may have
 * changed.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.booknb.databinding.LayoutBookTopBannerBinding
import com.valletix.core_book.data.QiweiBean
import com.valletix.core_book.data.QiweiDetail
import com.valletix.extension.dp2px
import com.valletix.utils.screenIsVertical

class BookTopBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutBookTopBannerBinding =
        LayoutBookTopBannerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts as TYPE_NORMAL so the init block paints the normal style before any data arrives.
     */
    private var currentType: String = TYPE_NORMAL

    init {
        applyStyle()
    }

    fun setData(banner: QiweiBean?, detail: QiweiDetail?) {
        // A null banner or a null or empty rightbtn both give TYPE_NORMAL; any non-empty value
        // switches to TYPE_MORE, which also shows btnAnim.
        currentType = if (banner?.rightbtn.isNullOrEmpty()) {
            TYPE_NORMAL
        } else {
            TYPE_MORE
        }
        applyStyle()
        // Posting defers the sweep to a later message-loop turn, so bannerText's height and y are
        // read after setData returns rather than during it.
        post {
            startAnim()
        }
        binding.bannerText.text = detail?.message
        // Only an explicit true shows the close button; a null banner or a null flag hides it.
        binding.back.visibility = if (banner?.show_close == true) View.VISIBLE else View.GONE
    }

    /**
     * Portrait gives bg the full constraint width, square corners and vertically centred text;
     * landscape gives 60% width, 20dp corners and fully centred text. The casts require bg to be a
     * direct ConstraintLayout child.
     */
    fun updateViewParams() {
        if (context.screenIsVertical()) {
            binding.bg.layoutParams = (binding.bg.layoutParams as LayoutParams).apply {
                matchConstraintPercentWidth = 1f
            }
            binding.bg.shapeDrawableBuilder.setRadius(0f).intoBackground()
            binding.bannerText.gravity = Gravity.CENTER_VERTICAL
        } else {
            binding.bg.layoutParams = (binding.bg.layoutParams as LayoutParams).apply {
                matchConstraintPercentWidth = 0.6f
            }
            binding.bg.shapeDrawableBuilder.setRadius(context.dp2px(20f)).intoBackground()
            binding.bannerText.gravity = Gravity.CENTER
        }
    }

    private fun startAnim() {
        binding.lightMoveView.apply {
            init(
                64,
                16,
                0,
                binding.bannerText.height,
                binding.bannerText.y.toInt()
            )
            move()
        }
    }

    fun setOnItemClick(listener: () -> Unit) {
        // Each call replaces bg's previous click listener.
        binding.bg.setOnClickListener {
            listener()
        }
    }

    fun setOnBackClick(listener: () -> Unit) {
        binding.back.setOnClickListener {
            listener()
        }
    }

    private fun applyStyle() {
        when (currentType) {
            TYPE_NORMAL -> {
                binding.btnAnim.visibility = View.GONE
                binding.bannerText.setTextColor(Color.parseColor("#0090FF"))
                binding.bg.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F3F6FE")).intoBackground()
            }

            TYPE_MORE -> {
                binding.btnAnim.visibility = View.VISIBLE
                binding.bannerText.setTextColor(Color.parseColor("#1F2B42"))
                binding.bg.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFFBDF")).intoBackground()
            }
        }
    }

    companion object {
        private const val TYPE_MORE = "type_more"
        private const val TYPE_NORMAL = "type_normal"
    }

}
