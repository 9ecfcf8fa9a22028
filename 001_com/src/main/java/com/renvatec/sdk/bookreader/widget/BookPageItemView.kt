package com.renvatec.sdk.bookreader.widget

import com.renvatec.sdk.data.isTrackMode
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.isMiddleOrEnd
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.BookPageImageInfo
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.nb_tools.glide.loadEncryptedImage
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * Shows one book page: a zoomable page image with a paster overlay that follows its zoom and pan,
 * a loading and error state with retry, an empty-page layout that reacts to track mode, and a
 * bottom bar with chapter progress and page number.
 */
class BookPageItemView(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    /**
     * The page currently bound; the retry button and both flow collectors read it, so it is
     * replaced on every setBookPageData call.
     */
    private var bookPage: BookPage? = null

    /**
     * Assumes the view is inflated with a BookReaderActivity as its context; any other context
     * makes the first access of these lazy properties throw a ClassCastException.
     */
    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    private val viewModel: BookVM by lazy { activity.viewModel }
    private val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }

    private val binding = PdpBookItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    val photoView get() = binding.photoView

    init {
        // Keeps flPaster aligned with the image drawn by photoView. The scale is capped at
        // maximumScale, and a NaN scale falls back to 1.
        binding.photoView.setOnMatrixChangeListener { rect ->
            val scale = minOf(binding.photoView.scale, binding.photoView.maximumScale)
                .let { if (it.isNaN()) 1f else it }
            // Pivots are in pixels, so 0.5f scales the overlay about its top-left corner, which
            // the translation below then moves to the image's top-left corner plus padding.
            binding.flPaster.pivotX = 0.5f
            binding.flPaster.pivotY = 0.5f
            binding.flPaster.scaleX = scale
            binding.flPaster.scaleY = scale
            binding.flPaster.translationX = rect.left + photoView.paddingLeft
            binding.flPaster.translationY = rect.top + photoView.paddingTop
        }
        // Retry re-runs the full bind with the same page, which also shows the progress view
        // again.
        binding.btRetry.limitFastClick { setBookPageData(bookPage) }
        // This collector runs in the activity's lifecycle scope, not the view's, so it keeps
        // running as long as the activity scope does.
        activity.lifecycleScope.launch {
            viewModel.currentTrackModeFlow.collect {
                // Looks two parents up for a BookPageViewProvider and updates the empty-page alpha
                // of the item view it returns; if the parents are other types, this step does
                // nothing.
                val rightPageProvider = (parent as? ViewGroup)?.parent as? BookPageViewProvider
                val rightBookPageItemView = rightPageProvider?.getItemView()
                rightBookPageItemView?.binding?.emptyPageLayout?.changeEmptyPageViewAlpha(it.isTrackMode)
                if (it.isTrackMode) {
                    binding.emptyPageLayout.changeEmptyPageViewAlpha(true)
                    binding.emptyPageLayout.gone()
                } else {
                    // Outside track mode, the empty-page layout shows only for real pages, meaning
                    // pages where fillPageType is null.
                    binding.emptyPageLayout.isVisible = bookPage?.fillPageType == null
                }
            }
        }
        activity.lifecycleScope.launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                // Re-feeds the current page to the empty-page layout with each new repeat-read
                // scope value.
                binding.emptyPageLayout.setEmptyPageData(bookPage, it)
            }
        }
    }

    fun showAnswerImage() {
        // A non-blank answer_url is loaded with the current drawable kept as a placeholder.
        // Otherwise the encrypted page image is reloaded using the book id.
        bookPage?.answer_url?.takeIf { it.isNotBlank() }?.let {
            binding.photoView.load(it) { placeholderDrawable = binding.photoView.drawable }
        } ?: binding.photoView.loadEncryptedImage(bookDataProvider.bookId, bookPage?.page_url)
    }

    fun getControlInfoContainer(): ControlInfoContainer {
        return binding.controlInfoContainer
    }

    /**
     * Binding order: reset the page's image info, hide the error view, show progress unless the
     * page is a middle or end filler, then load the image. The load callback toggles the error
     * view, hides progress, sizes the overlay and fills the bottom bar.
     */
    fun setBookPageData(data: BookPage?) {
        bookPage = data
        data?.resetImageInfo()
        binding.llError.gone()
        binding.llProgress.isVisible = !bookPage?.fillPageType.isMiddleOrEnd()
        binding.emptyPageLayout.setEmptyPageData(bookPage)
        binding.controlInfoContainer.isVisible = bookPage?.fillPageType == null
        // Tags photoView with the page URL so the posted overlay sizing can tell whether the view
        // was re-bound in the meantime.
        binding.photoView.setTag(R.id.pdp_tag_photo_view, data?.page_url)
        binding.photoView.setBookPageInfo(bookPage) { resultState, bitmap ->
            binding.llError.isVisible = !resultState
            binding.llProgress.gone()
            photoView.post {
                // Skip if the view has been bound to another page in the meantime
                if (photoView.getTag(R.id.pdp_tag_photo_view) == data?.page_url) {
                    initPasterViewParams(bitmap)
                }
            }
            initBottomProgressView()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initBottomProgressView() {
        binding.tvLeftNumber.isVisible = false
        binding.tvRightNumber.isVisible = false
        val syncStudyInfo = viewModel.initRepo.bookInitializeBean?.sync_study_info
        if (EngineType.isV3(viewModel.initRepo.engineType) && syncStudyInfo == null) {
            val bookChapterInfo = bookDataProvider.magicBook?.getBookAudio()?.firstOrNull {
                it.isContainPage(bookPage)
            }?.unitContainsPageIds
            // For example, unit page ids [10, 11, 12] and page_id 11 give index 1 and the text
            // "2/3". A page that is not in the list gives -1, which hides the left label.
            val chapterIndex = bookChapterInfo?.indexOf(bookPage?.page_id) ?: -1
            val isLandscapePageWithRightIndex =
                bookPage?.isLandscapeMode == true && bookPage?.isLeftPage == false
            binding.tvLeftNumber.isVisible = chapterIndex != -1 && !isLandscapePageWithRightIndex
            if (chapterIndex > -1) {
                binding.tvLeftNumber.text = context.getString(
                    R.string.pdp_chapter_progress,
                    "${chapterIndex + 1}/${bookChapterInfo?.size}"
                )
            }
            val pageNo = bookPage?.page_no ?: 0
            binding.tvRightNumber.isVisible = pageNo != 0
            // The text is set only for positive page numbers.
            if (pageNo > 0) binding.tvRightNumber.text = pageNo.toString()
            // Posted so that displayRect reflects the image after layout.
            binding.photoView.post { updateMargin() }
        }
    }

    /**
     * Places the bottom progress bar relative to the displayed image rectangle.
     */
    private fun updateMargin() {
        val layoutParams = binding.clBottomProgress.layoutParams as ViewGroup.MarginLayoutParams
        val rect = binding.photoView.displayRect
        val defaultMargin = context.dp2px(10f).toInt()
        val padding = context.dp2px(15f).toInt()
        rect?.apply {
            val menuComponent = (context as BookReaderActivity).componentContainer()
                .getAllComponent().firstOrNull {
                    it.componentType == ComponentType.BOTTOM_MENU
                }
            val page = bookPage
            layoutParams.bottomMargin = when {
                // The bottom menu's extra padding applies only when a BOTTOM_MENU component exists
                // and the page is not landscape.
                menuComponent == null || page?.isLandscapeMode == true -> defaultMargin
                page != null -> viewModel.bookItemPaddingBottom_2 + defaultMargin
                else -> defaultMargin
            }
            if (page != null && page.isLandscapeMode) {
                // Inside apply, width is this view's width, so the right margin is the gap from
                // the image's right edge to the view's edge. For example, a view width of 1000
                // with left 100 and image width 800 gives 100 plus 10dp.
                layoutParams.leftMargin = left.toInt() + defaultMargin
                layoutParams.rightMargin = (width - left - width()).toInt() + defaultMargin
            } else {
                layoutParams.leftMargin = padding
                layoutParams.rightMargin = padding
            }
        } ?: rect.run {
            layoutParams.leftMargin = padding
            layoutParams.rightMargin = padding
            layoutParams.bottomMargin = defaultMargin
        }
        binding.clBottomProgress.layoutParams = layoutParams
    }

    private fun initPasterViewParams(bitmap: Bitmap?) {
        // A null or invalid bitmap leaves the overlay size and imageInfo untouched.
        if (bitmap != null && bitmap.isValid()) {
            // Uses fit-center scaling, which takes the smaller of the width and height ratios. For
            // example, a 1000x1500 content area and a 2000x2000 bitmap give min(0.5, 0.75) = 0.5,
            // so the image is shown at 1000x1000.
            val scale = listOf(
                (binding.photoView.measuredWidth - (binding.photoView.paddingLeft + binding.photoView.paddingRight)) / bitmap.width.toFloat(),
                (binding.photoView.measuredHeight - (binding.photoView.paddingTop + binding.photoView.paddingBottom)) / bitmap.height.toFloat(),
            ).min()
            val mWidth = bitmap.width * scale
            val mHeight = bitmap.height * scale
            val displayHeight = (binding.photoView.measuredHeight -
                    (binding.photoView.paddingTop + binding.photoView.paddingBottom)).toFloat()
            binding.flPaster.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = mWidth.toInt()
                height = mHeight.toInt()
            }
            // Stores both the shown size and the source size so the overlay can map source
            // coordinates onto the displayed image.
            bookPage?.imageInfo =
                BookPageImageInfo(
                    imageShowWidth = mWidth,
                    imageShowHeight = mHeight,
                    imageSrcWidth = bitmap.width.toFloat(),
                    imageSrcHeight = bitmap.height.toFloat()
                )
            binding.flPaster.setBookPageInfo(bookPage)
            binding.photoView.setInitScale(mHeight, displayHeight)
            binding.photoView.startTrackHintFlicker(TrackTagFlickerType.FLIP)
            binding.photoView.invalidate()
        }
    }

    fun clearBitmap() {
        // Drops the page bitmap from photoView.
        binding.photoView.setImageBitmap(null)
    }

}
