/*
 * A base overlay view that places one page element over the page image, positioned by translation
 * and sized by layout params, at the element's show rect as adjusted by modifiedLocationRect.
 * addElementToPage must run first: it fills in the container, photo view, element info and
 * showViewRectF, adds the view, and then calls initElementInfo with isAdd true.
 * translationElementView later animates size and position toward a new rect. A MainScope lives
 * from attach to detach, and initObserver runs as soon as it exists. cropTrackTargetBitmap cuts
 * the element's region out of the photo view's bitmap and caches it on the element info.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseElementView<T : BaseElementInfo>(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    /**
     * Lateinit and set only in addElementToPage, so reading it before that call throws.
     */
    lateinit var container: BaseElementContainer<*>
    var elementInfo: T? = null
        private set
    private var photoView: ClickReadPhotoView? = null
    /**
     * Lateinit, written by addElementToPage and translationElementView, and read by setElementInfo
     * for the size tag.
     */
    lateinit var showViewRectF: RectF

    protected var viewScope: CoroutineScope? = null
    protected var TAG = this::class.java.simpleName
    /**
     * Returns a copy, so callers cannot change showViewRectF through it.
     */
    val elementShowRect: RectF get() = RectF(showViewRectF)


    protected val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    protected val viewModel: BookVM by lazy { activity.viewModel }
    protected val bookDataProvider: BookDataProvider by lazy { viewModel.bookDataProvider }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new scope is made on every attach because the previous one was cancelled on detach,
        // and initObserver runs after it so subclasses can launch into it.
        viewScope = MainScope()
        initObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewScope?.cancel()
    }


    open fun addElementToPage(
        container: BaseElementContainer<*>, elementInfo: T
    ): BaseElementView<T> {
        this.container = container
        this.photoView = container.getPhotoView()
        this.elementInfo = elementInfo

        showViewRectF = modifiedLocationRect(elementInfo.getShowRect())

        // Position comes from translation, not layout margins: a rect with left 120 and top 40
        // puts the view 120, 40 from the container's origin.
        translationX = showViewRectF.left
        translationY = showViewRectF.top

        // An empty rect is only logged, and the view is still added with zero size.
        if (elementInfo.getShowRect().isEmpty()) {
            NBLog.d(
                TAG, "添加ElementView大小为0,trackId: " + elementInfo.id + ",--" + elementInfo.bookPage?.imageInfo
            )
        }

        // The float size is truncated, so a width of 99.8 becomes 99 pixels.
        container.addView(
            this,
            showViewRectF.width().toInt(),
            showViewRectF.height().toInt()
        )

        // Must come after showViewRectF is assigned, because setElementInfo reads it for the size
        // tag.
        setElementInfo(elementInfo,true)
        return this
    }

    open fun translationElementView(
        elementInfo: T,
        desiredRectF: RectF? = null,
    ) {
        // Runs before showViewRectF is replaced, so the size tag records the previous rect, not
        // the animation target.
        setElementInfo(elementInfo,false)

        // A given desiredRectF is used as is, bypassing modifiedLocationRect.
        showViewRectF = desiredRectF ?: modifiedLocationRect(elementInfo.getShowRect())

        // Starts from the measured size, which is the size from the last layout pass.
        val widthAnim = ValueAnimator.ofInt(this.measuredWidth, showViewRectF.width().toInt())
        //更新View的宽度
        widthAnim.addUpdateListener {
            val layoutParams = this.layoutParams
            layoutParams.width = it.animatedValue as Int
            this.layoutParams = layoutParams
        }
        //更新View的高度
        val heightAnim = ValueAnimator.ofInt(this.measuredHeight, showViewRectF.height().toInt())
        heightAnim.addUpdateListener {
            val layoutParams = this.layoutParams
            layoutParams.height = it.animatedValue as Int
            this.layoutParams = layoutParams
        }
        //更新View的X轴
        val transXAnim = ValueAnimator.ofFloat(translationX, showViewRectF.left)
        transXAnim.addUpdateListener {
            this.translationX = it.animatedValue as Float
        }
        //更新View的Y轴
        val transYAim = ValueAnimator.ofFloat(translationY, showViewRectF.top)
        transYAim.addUpdateListener {
            this.translationY = it.animatedValue as Float
        }
        // All four animators share one duration from the SDK config and start together.
        val updateAnim = AnimatorSet()
        updateAnim.duration = PdpSDKManager.getConfig().getAnimationDuration()
        updateAnim.playTogether(widthAnim, heightAnim, transXAnim, transYAim)
        updateAnim.start()
    }

    private fun setElementInfo(elementInfo: T, isAdd: Boolean) {
        // The tag holds a rect at origin with only the view's current width and height.
        setTag(R.id.tag_element_rect, RectF(0f, 0f, showViewRectF.width(), showViewRectF.height()))
        this.elementInfo = elementInfo
        initElementInfo(elementInfo, isAdd)
    }

    abstract fun onElementClick()

    abstract fun initElementInfo(info: T, isAdd: Boolean)
    open fun initObserver() {}

    /**
     * Hook for subclasses; the default returns its input unchanged.
     */
    open fun modifiedLocationRect(rectF: RectF): RectF {
        return rectF
    }

    /**
     * A valid cached scaleBitmap is returned first, so the crop happens once per element info.
     */
    fun cropTrackTargetBitmap(): Bitmap? {
        val elementInfo = elementInfo ?: return null
        val scaleBitmap = elementInfo.scaleBitmap
        if (scaleBitmap.isValid()) return scaleBitmap
        val imageBitmap = photoView?.getImageBitmap() ?: return null
        val rectFromBitmap = elementInfo.getRectFromBitmap()
        if (rectFromBitmap.isEmpty) {
            return null
        }
        var cropBitmap: Bitmap? = null
        // createBitmap throws when the rect reaches past the bitmap's bounds; the exception is
        // caught, null is returned, and nothing is cached, so the next call tries again.
        try {
            cropBitmap = Bitmap.createBitmap(
                imageBitmap,
                rectFromBitmap.left.toInt(),
                rectFromBitmap.top.toInt(),
                rectFromBitmap.width().toInt(),
                rectFromBitmap.height().toInt()
            )
        } catch (e: Exception) {
        }

        if (cropBitmap == null) return null
        // The crop is stored on the element info, where later calls take the early return.
        elementInfo.scaleBitmap = cropBitmap
        return elementInfo.scaleBitmap
    }
}
