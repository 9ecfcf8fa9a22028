/*
 * Provides an abstract ViewGroup for the elements of one book page, which it renders and lays out
 * inside itself. Subclasses supply the element list, the click handling, the page data setup and
 * the flow collection. The hosting context must be a BookReaderActivity, and the view model and
 * data provider are taken lazily from it. On each attach, a fresh MainScope is created before
 * flowStatusCollect runs, and that scope is cancelled on detach. setBookPageInfo stores the page
 * and then calls initContainerData. onLayout places each child by a rectangle read from its
 * R.id.tag_element_rect tag.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.RepeatFlagTag
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/*
* 每页都可以看做一个独立的容器,在这个容器内用自定义view添加元素后进行独立渲染
* 可以对单个元素编写独立的点击响应事件,并且不参与其他面业务逻辑,具备独立的生命周期
*/
abstract class BaseElementContainer<T : BaseElementInfo> : ViewGroup {

    var TAG: String = this.javaClass.simpleName
    /**
     * The cast runs on first access. It throws ClassCastException if the view's context is not a
     * BookReaderActivity.
     */
    val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    val viewModel: BookVM by lazy { activity.viewModel }
    protected val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }
    /**
     * This is null until the first attach. It is replaced on every attach, so work launched in it
     * only lives for one attach period.
     */
    protected var viewScope: CoroutineScope? = null
    var bookPage: BookPage? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scope is created before flowStatusCollect so that subclasses can launch collectors
        // into it.
        viewScope = MainScope()
        flowStatusCollect()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The field still holds the cancelled scope until the next attach replaces it.
        viewScope?.cancel()
    }

    fun getContainerScope(): CoroutineScope? {
        return viewScope
    }

    abstract fun flowStatusCollect()

    fun getPhotoView(): ClickReadPhotoView {
        // This expects the grandparent view to be the root of a PdpBookItemViewBinding layout.
        // bind throws if photoView cannot be found there.
        return PdpBookItemViewBinding.bind(parent.parent as ViewGroup).photoView
    }

    fun setBookPageInfo(bookPage: BookPage?) {
        // The page is stored first so that initContainerData reads the new value.
        this.bookPage = bookPage
        initContainerData()
    }

    abstract fun initContainerData()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val viewTag = childAt.getTag(R.id.tag_element_rect)
            val showRect = getTagRect(viewTag)
            // A child with a usable rectangle is placed at the rectangle's left and top, truncated
            // to Int, for example 10.7 becomes 10. Its size comes from its measured size, not from
            // the rectangle's size.
            if (viewTag != null && showRect != null) {
                childAt.layout(showRect.left.toInt(),
                        showRect.top.toInt(),
                        showRect.left.toInt() + childAt.measuredWidth,
                        showRect.top.toInt() + childAt.measuredHeight)
            } else {
                // A child without a rectangle tag keeps its current left and top and takes its
                // measured size.
                childAt.layout(childAt.left, childAt.top, childAt.left + childAt.measuredWidth, childAt.top + childAt.measuredHeight)
            }
        }
    }

    /*
    *获取展示绘制位置
    * */
    private fun getTagRect(viewTag: Any?): RectF? {
        // Three tag kinds are accepted: a RectF is used directly, and the two element types supply
        // their display rectangle. Any other tag, or no tag, gives null.
        return when (viewTag) {
            is RectF -> {
                viewTag
            }
            is BaseElementInfo -> {
                viewTag.getShowRect()
            }
            is RepeatFlagTag -> {
                viewTag.showRect
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns false by default. Subclasses may override it to handle taps that hit no element.
     */
    open fun onEmptyClick(): Boolean {
        return false
    }

    abstract fun onElementClick(info: BaseElementInfo?, clickX: Float, clickY: Float): Boolean

    abstract fun getElementInfoList(): List<T>

    override fun removeAllViews() {
        if (childCount <= 0) return
        super.removeAllViews()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // super.onMeasure sets this container's own size. Each child is then measured with the
        // same parent specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    fun isCurrentPage():Boolean{
        if(bookPage==null) return false
        if(viewModel.getCurrentBookPage()==null) return false
        // Returns true only when the view model has a current page and that page's isContainPage
        // accepts this container's page.
        return  viewModel.getCurrentBookPage()!!.isContainPage(bookPage!!)
    }
}
