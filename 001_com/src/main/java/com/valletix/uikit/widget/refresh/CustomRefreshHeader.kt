/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a GIF loading image while the content
 * is pulled down and drops it once the pull returns to zero offset. onMoving builds the image on
 * the first movement through initView, then shifts it vertically so it follows the drag.
 * showLoadingImg lets callers add or remove the image directly. The nullable loadingImage is the
 * only state: initView sets it and removeLoadingImg clears it.
 */
package com.valletix.uikit.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.valletix.uikit.R
import com.valletix.utilkit.extension.tabletDp2px
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import pl.droidsonroids.gif.GifImageView

class CustomRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshHeader {

    private var loadingImage: GifImageView? = null

    init {
        orientation = VERTICAL
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedBehind

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        initView(context)
        // The offset minus the header height. With height 200 and offset 50 the image sits 150 px
        // above its laid-out spot, and it reaches its spot when the offset equals the height.
        loadingImage?.translationY = (-height + offset).toFloat()

        // Zero offset means the header is fully closed, so the image is dropped and the next drag
        // builds a new one.
        if (offset == 0) {
            removeLoadingImg()
        }
    }

    /**
     * The null check makes repeated onMoving calls add only one image. It is 90 dp wide, centered,
     * with a top margin of the status bar height so it appears below the status bar.
     */
    private fun initView(context: Context) {
        if (loadingImage == null) {
            loadingImage = GifImageView(context).apply {
                adjustViewBounds = true
            }
            val width = context.tabletDp2px(90f).toInt()
            val params = LayoutParams(width, LayoutParams.WRAP_CONTENT)
            params.setMargins(0, ImmersionBar.getStatusBarHeight(context), 0, 0)
            params.gravity = Gravity.CENTER
            addView(loadingImage, params)
            loadingImage!!.setImageResource(R.drawable.uikit_ic_refresh_loading_anim)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The layout takes the returned value as the finish animation time in milliseconds.
        return 300
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    /**
     * The reference is cleared only when the image is attached to a parent; a detached image stays
     * referenced.
     */
    private fun removeLoadingImg(){
        if (loadingImage != null){
            if (loadingImage!!.parent != null){
                this.removeView(loadingImage)
                loadingImage = null
            }
        }
    }

    public fun showLoadingImg(isShow: Boolean){
        if (isShow){
            initView(context)
        }else{
            removeLoadingImg()
        }
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }
}
