/*
 * Builds the top bar of a PDF exercise page, with a back button, a title, a directory tab and a
 * share menu, and routes every user action to the optional mController. initData runs first: it
 * wires the back button, recolors the tabs and sizes the background image and guide line from the
 * controller's size mode. onPdfInitSuccess runs later with the exercise data: it fills the title
 * and decides whether the directory tab and share menu are shown. The share menu's anchor depends
 * on the directory tab's visibility, so setMenuShare must run after that visibility is set. The
 * whole bar is hidden in landscape.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.core_book.data.BookLayoutSizeMode
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.show
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.pdf.R
import com.valletix.pdf.databinding.LayoutPdfTopareaBinding
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.controller.PdfComponentController
import com.valletix.utilkit.utils.isNotEmpty
import com.valletix.widget.button.ClickReadTabView

class PdfTopAreaComponent(context: Context) : BaseBindPdfComponent<LayoutPdfTopareaBinding>(context) {


    override fun initData() {
        // The back tap goes through the controller; with a null controller the tap does nothing.
        binding.ivBack.throttleFirst {
            mController?.back()
        }

        updateTabTextColor(binding.menuDirectory)
        updateTabTextColor(binding.menuShare.menuShare)
        resizeHeight(getView())
    }

    override fun onPdfInitSuccess(initialize: ExerciseInitialize) {
        mInitialize = initialize

        initialize.apply {
            title?.let {
                binding.tvTitle.text = title
            }
            // The directory tab is shown only when contents is non-null and isSyncStudy() is
            // false.
            binding.menuDirectory.visibility = if (contents != null && !isSyncStudy()) View.VISIBLE else View.GONE
        }
        binding.menuDirectory.setOnTouchListener(touchSimpleListener)

        // This call must follow the visibility assignment above, because setMenuShare reads
        // menuDirectory's visibility to choose where the share menu is anchored.
        setMenuShare(initialize) //微信分享按钮
    }

    private val touchSimpleListener = object : ClickReadTabView.OnTouchSimpleListener() {

        override fun onClick(id: Int, isSelected: Boolean) {
            super.onClick(id, isSelected)
            // Only touches on the directory tab are handled here; other ids fall through to the
            // superclass behaviour alone.
            if (id == R.id.menu_directory) {
                mController?.playSound("click_sounds/1_按钮点击、开关音效.mp3")
                mController?.showDir()
            }
        }
    }

    //微信分享按钮
    private fun setMenuShare(mInitialize: ExerciseInitialize) {
        binding.menuShare.show(mInitialize.wxshare.isNotEmpty())

        val menulp = binding.menuShare.layoutParams as ConstraintLayout.LayoutParams

        // When the directory tab is gone, the share menu is pinned to the parent's bottom with a
        // 16dp tablet-scaled margin. Otherwise its bottom lines up with the directory tab and it
        // gets no margin.
        if (binding.menuDirectory.visibility == View.GONE) {
            menulp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            menulp.bottomMargin = context.tabletDp2px(16f).toInt()
        } else {
            menulp.bottomToBottom = binding.menuDirectory.id
            menulp.bottomMargin = 0
        }
        // Assigning the layout params back applies the changed constraints.
        binding.menuShare.layoutParams = menulp
        binding.menuShare.setMenuShare(false,
            mInitialize.wxshare,
            "智能教辅详情页面"
        ) {

            // Actions from the share menu are forwarded to the controller unchanged.
            mController?.handleAction(it)
        }


    }

    private fun updateTabTextColor(clickReadTabView: ClickReadTabView?) {
        // Stops early when the view is null or has no name label.
        if (clickReadTabView?.nameView == null)
            return

        clickReadTabView.nameView.setTextColor(0xFF1F2B42.toInt())
        clickReadTabView.reset()

    }

    private fun resizeHeight(view: View) {

        val context = view.context

        // A null controller or any size mode other than PAD, PAD_MAX or NORMAL falls to the else
        // branch. That branch uses the max height and reads its guide bias from a dimen resource
        // instead of the fixed 0.5f.
        val (height, guideVerticalBias, topBgImageResId) = when (mController?.sizeMode) {

            BookLayoutSizeMode.PAD, BookLayoutSizeMode.PAD_MAX -> Triple(
                context.getPxWithDp(com.valletix.core_book.R.dimen.component_top_area_height_pad),
                0.5f,
                com.valletix.core_book.R.drawable.click_new_top_day_new_pro
            )

            BookLayoutSizeMode.NORMAL -> Triple(
                context.getPxWithDp(com.valletix.core_book.R.dimen.component_top_area_height_normal),
                0.5f,
                com.valletix.core_book.R.drawable.click_new_top_day_new
            )

            else -> Triple(
                context.getPxWithDp(com.valletix.core_book.R.dimen.component_top_area_height_max),
                view.resources.let {
                    val typeValue = TypedValue()
                    // 从 dimen 资源中读取 float 值
                    it.getValue(com.valletix.core_book.R.dimen.component_top_area_guide_line_percent_max, typeValue, true)
                    typeValue.float
                },
                com.valletix.core_book.R.drawable.click_new_top_day_new_all
            )
        }
        updateBackground(height, guideVerticalBias, topBgImageResId)
    }

    private fun updateBackground(
        @Px height: Int,
        anchorLineVerticalBias: Float,
        @DrawableRes topBgImageResId: Int,
    ) {

        val gl = binding.guideLine.layoutParams as? ConstraintLayout.LayoutParams

        // If the guide line's params are not ConstraintLayout params, its bias is left unchanged.
        gl?.verticalBias = anchorLineVerticalBias


        val ivBg = binding.ivBackground

        ivBg.layoutParams = ivBg.layoutParams.apply {
            this.height = height
        }

        ivBg.setImageResource(topBgImageResId)

    }


    override fun onScreenOrientationChange(isVertical: Boolean) {
        super.onScreenOrientationChange(isVertical)
        // The bar is visible only in portrait.
        getView().visibility = if (isVertical) View.VISIBLE else View.GONE
    }

    /**
     * Returns the height assigned in updateBackground, not a measured height.
     */
    fun getViewHeight(): Int {
        return binding.ivBackground.layoutParams.height
    }
}
