/*
 * Places a scratch-off EraseView over a control's display rectangle as soon as the delegate is
 * constructed, and reacts once the view reports that erasing is complete. Completion marks the
 * control done and, for non-V4 books, persists that state in EraseViewPreferences. It then
 * forwards an event to the V3 digital-data delegate or the V4 camp delegate of the current
 * BookReadFragment, refreshes sync-study progress where that applies, and records a button click
 * track.
 */
package com.valletix.booknb.control

import android.view.ViewGroup
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.checkin.CheckInPostEvent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.preference.EraseViewPreferences
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.getBookActivity
import com.valletix.booknb.util.initPosition
import com.valletix.booknb.util.isIllegal
import com.valletix.booknb.widget.EraseView
import com.valletix.core_book.util.NewClickTrackUtil

/**
 * Takes an optional hint that reaches the view only when it is non-null and non-empty.
 */
class EraseDelegate(
    private val container: ControlInfoContainer,
    private val controlInfo: ControlInfo,
    private val hint: String?,
) {
    /**
     * Creating the delegate adds the view right away, and there is no separate attach step.
     */
    init {
        addEraseView()
    }

    private fun addEraseView() {
        val showRect = controlInfo.getShowRect()
        // An illegal rectangle skips the view entirely, so no completion callback and no upload
        // can ever happen for this control.
        if (showRect.isIllegal()) {
            return
        }
        val eraseView = EraseView(container.context).apply {
            initPosition(showRect)
            this.showRect = showRect
            setControlInfoBean(controlInfo)
            // The tag carries the control id, so the view can be matched to its control by tag
            // within the container.
            tag = controlInfo.id
            setCallback(object : EraseView.CleanCallback {
                override fun onComplete() {
                    // The view's completion callback is the only path into uploadData.
                    uploadData(controlInfo)
                }
            })
            if (!hint.isNullOrEmpty()) {
                setHint(hint)
            }
        }
        // The view size is the rectangle truncated to whole pixels, so a 120.7 x 40.2 rectangle
        // gives 120 x 40.
        container.addView(
            eraseView,
            ViewGroup.MarginLayoutParams(showRect.width().toInt(), showRect.height().toInt())
        )
    }

    private fun uploadData(controlInfoBean: ControlInfo) {
        val activity = container.getBookActivity()
        val bookData = activity.viewModel.bookDataProvider
        val bookId = bookData.getNBBookId()
        // Without a book id nothing is recorded: isDone keeps its old value, and no preference,
        // event or track is written.
        if (bookId.isNullOrEmpty()) return
        // The event type names the preference namespace: shu_mei for V3 books and magic_book for
        // every other book, V4 included.
        val eventType: String = if (bookData.isV3()) "shu_mei" else "magic_book"
        // Non-V4 books persist the value 1 keyed by type, book, page and control id, and a missing
        // page id falls back to an empty string. V4 books only set the in-memory flag.
        if (!bookData.isV4()) {
            controlInfoBean.isDone = true
            EraseViewPreferences.setEraseViewState(
                eventType,
                bookId,
                controlInfoBean.bookPage?.page_id?.toString() ?: "",
                controlInfoBean.control_id.toString(),
                1
            )
        } else {
            controlInfoBean.isDone = true
        }
        // V3 is checked before V4, so a book reporting both versions takes only the V3 path.
        if (bookData.isV3()) {
            BookReadFragment.getBookFragment(container.context)?.digitalDataDelegate
                ?.addDigitalPostInfo(
                    controlInfoBean.bookPage,
                    "answer_mask",
                    DigitalPostEvent(
                        controlInfoBean
                    )
                )
        } else if (bookData.isV4()) {
            BookReadFragment.getBookFragment(container.context)?.campDelegate
                ?.updateTaskInfo(
                    CheckInType.CHECK_IN_MASK_AREA,
                    CheckInPostEvent(controlInfoBean)
                )
        }
        // This check is independent of the version branches above, so any book version can also
        // refresh sync-study progress.
        if (bookData.isSyncStudy()) {
            BookReadFragment.getBookFragment(container.context)
                ?.syncStudyDelegate
                ?.refreshProgress()
        }
        NewClickTrackUtil.getInstance().trackButton(bookId, "刮一刮")
    }
}
