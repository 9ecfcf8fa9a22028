/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an animated GIF which follows the drag.
 * onMoving builds the image on demand, shifts it by the drag offset, and drops it once the header
 * closes at offset 0. showLoadingImg lets callers add or remove the image outside a drag. The
 * shared state is loadingImage: it is null whenever no image has been built, and non-null while
 * one is held for the next move.
 */
package com.valletix.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.valletix.extension.tabletDp2px
import com.valletix.widget.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import pl.droidsonroids.gif.GifImageView

/**
 * 下拉刷新头
 */
class CustomRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshHeader {
    /**
     * Built by initView and cleared by removeLoadingImg, so the header holds at most one image at
     * a time.
     */
    private var loadingImage: GifImageView? = null

    init {
        orientation = VERTICAL
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // With FixedBehind the header stays put while the content slides over it, which is why
        // onMoving moves the image itself.
        return SpinnerStyle.FixedBehind
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returned to SmartRefreshLayout as the delay in milliseconds before the header closes
        // after a refresh ends.
        return 300
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Runs on every move, but initView only builds an image when loadingImage is null, so only
        // the first move after a removal creates one.
        initView(context)
        // Subtracting height keeps the image above its resting place until the pull reaches full
        // header height: for height 200, offset 50 gives translationY -150 and offset 200 gives 0.
        loadingImage?.translationY = (offset - height).toFloat()
        // An offset of 0 means the header is fully closed, so the image is released and rebuilt on
        // the next pull.
        if (offset == 0) {
            removeLoadingImg()
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    private fun initView(context: Context) {
        if (loadingImage == null) {
            loadingImage = GifImageView(context)
            loadingImage!!.adjustViewBounds = true
            // Width is 90 tablet-scaled dp; -2 is WRAP_CONTENT for the height, and
            // adjustViewBounds keeps the GIF's aspect ratio.
            val h = context.tabletDp2px(90F).toInt()
            val params = LayoutParams(h, -2)
            val statusBarHeight = ImmersionBar.getStatusBarHeight(context)
            // A top margin equal to the status bar height keeps the image clear of the status bar.
            params.setMargins(0, statusBarHeight, 0, 0)
            params.gravity = Gravity.CENTER
            addView(loadingImage, params)
            loadingImage?.setImageResource(R.drawable.ic_refresh_loading_anim)
        }
    }

    /**
     * Detaches the image so that the next initView call builds a fresh one.
     */
    private fun removeLoadingImg() {
        loadingImage?.let {
            if (it.parent != null) {
                removeView(loadingImage)
                loadingImage = null
            }
        }
    }

    /**
     * Showing attaches the image at an untranslated position until the next onMoving call shifts
     * it.
     */
    fun showLoadingImg(isShow: Boolean) {
        if (isShow) {
            initView(context)
        } else {
            removeLoadingImg()
        }
    }
}
