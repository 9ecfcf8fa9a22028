/*
 * A frame layout over the page photo view that takes the photo view's taps and routes them to
 * element overlays. setBookPageInfo gathers the page's track, video and control entries into one
 * list and passes the page to each child container. A tap is first moved into image space by
 * removing the image matrix translation and the padding. It is then tested against visible element
 * views, then against the gathered entries in order of smallest area first, and finally offered to
 * containers as an empty-area click, with a ripple shown if no container claims it.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.widget.photoview.OnViewTapListener
import com.renvatec.sdk.nb_tools.offSetAndMultiply
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding

class BookClickDispatchContainer(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet),OnViewTapListener {

    private var bookPage: BookPage? = null

    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    private val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }

    /**
     * Binds the parent view, so the first access, in onAttachedToWindow, needs the parent to be
     * the root of that layout.
     */
    private val binding by lazy { PdpBookItemViewBinding.bind(parent as ViewGroup) }

    private var clickableElementList: MutableList<BaseElementInfo> = mutableListOf()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added on attach and removed on detach, so a detached container gets no
        // taps.
        binding.photoView.addOnViewTapListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.photoView.removeOnViewTapListener(this)
    }

    fun setBookPageInfo(bookPage: BookPage?) {
        this.bookPage = bookPage
        // Rebuilt on every call, and a null page gives an empty list. The add order (track, video,
        // control) is kept for equal areas, because sortBy is stable.
        clickableElementList = mutableListOf<BaseElementInfo>().apply {
            addAll(bookPage?.track_info ?: mutableListOf())
            addAll(bookPage?.video_info ?: mutableListOf())
            addAll(bookPage?.control_info ?: mutableListOf())
        }

        children.forEach {
            (it as? BaseElementContainer<*>)?.setBookPageInfo(bookPage)
        }
    }

    override fun onViewTap(view: View?, x: Float, y: Float): Boolean {
        val photoView = binding.photoView
        val scale = photoView.scale

        val imageMatrix = photoView.imageMatrix
        val matrixValue = FloatArray(9)
        imageMatrix.getValues(matrixValue)
        // Example: tap x 300, matrix translation 20 and left padding 10 give safeX 270; at scale 2
        // the first pass then tests 135 against the unscaled rects.
        val dx = matrixValue[Matrix.MTRANS_X] + photoView.paddingLeft
        val dy = matrixValue[Matrix.MTRANS_Y] + photoView.paddingTop

        var safeX = x - dx
        var safeY = y - dy

        children.forEach { frameChildView ->
            (frameChildView as? BaseElementContainer<*>)?.let { elementContainerView ->
                elementContainerView.children.forEach { elementView ->
                    (elementView as? BaseElementView<*>)?.let { baseElementView ->
                        if (baseElementView.visibility == View.VISIBLE) {
                            // && binds tighter than ||, so a TrackElementView matches on
                            // afterScaleRect or showViewRectF, while other views match on
                            // showViewRectF only; the first match in child order wins.
                            if (baseElementView is TrackElementView && baseElementView.afterScaleRect.contains(
                                    safeX / scale, safeY / scale
                                ) || baseElementView.showViewRectF.contains(
                                    safeX / scale, safeY / scale
                                )
                            ) {
                                baseElementView.onElementClick()
                                return true
                            }
                        }
                    }
                }
            }
        }

        //先将所有的可点击对象进行提前
        val clickableViewList: MutableList<BaseElementInfo> = mutableListOf()
        clickableElementList.forEach {
            // Unlike the first pass, the show rect is transformed with offSetAndMultiply(scale)
            // and safeX/safeY are used without dividing by scale.
            if (it.getShowRect().offSetAndMultiply(scale).contains(safeX, safeY)) {
                clickableViewList.add(it)
            }
        }

        // Sorting by area, smallest first, lets a small element inside a larger one take the tap.
        if (clickableViewList.size > 1) {
            clickableViewList.sortBy {
                val rectF = it.getShowRect()
                rectF.width() * rectF.height()
            }
        }

        // Every container is asked about each candidate in turn, and the first that returns true
        // ends the tap as handled.
        clickableViewList.forEach {
            children.forEach { frameChildView ->
                val elementContainerView = frameChildView as? BaseElementContainer<*>
                if ( elementContainerView?.onElementClick(it,safeX, safeY)==true){
                    return true
                }
            }
        }

        // 进行刷新
        activity.adapter.notifyItemChanged(bookDataProvider.currentPageIndex, 1001)

        // 点击到空白处
        children.forEach { frameChildView ->
            (frameChildView as? BaseElementContainer<*>)?.let { elementContainerView ->
                if (elementContainerView.onEmptyClick()) {
                    // Reached only after the adapter refresh with payload 1001. A container that
                    // handles the empty click ends the tap without a ripple, still returning
                    // false.
                    return false
                }
            }
        }
        // The ripple uses the raw view coordinates, not the image-space safeX/safeY.
        binding.rippleView.startRippleAnim(x, y)
        return false
    }
}
