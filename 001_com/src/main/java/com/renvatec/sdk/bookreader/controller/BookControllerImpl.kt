/*
 * Lets SDK callers control the book reader by forwarding calls to the activity's view model, data
 * provider and reading helpers. Entering or exiting a mode goes through the view model. Pause and
 * resume go straight to the continue or repeat helper, and only when the view model reports the
 * matching track mode and the helper is in the opposite pause state. All collaborators are fetched
 * lazily from the activity, so each is first read on the first call that needs it, not when the
 * controller is built.
 */
package com.renvatec.sdk.bookreader.controller

import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isContinue
import com.renvatec.sdk.data.isNormal
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.init.manager.IBookController
import com.renvatec.sdk.sdk_rj.R

class BookControllerImpl(private val activity: BookReaderActivity) : IBookController {

    /**
     * Kotlin lazy reads the activity once on first access and caches the result, so a later
     * reassignment on the activity is not seen through these properties.
     */
    private val viewModel by lazy { activity.getViewModel() }

    private val bookDataProvider by lazy { activity.bookDataProvider }

    private val _customContainer by lazy { activity.findViewById<FrameLayout>(R.id.customContainer) }

    private val continueReadingHelper by lazy { activity.continueReadingHelper }
    private val repeatReadingHelper by lazy { activity.repeatReadingHelper }

    override fun enterContinueReading() {
        // The early return stops the view model from being asked to enter continue mode again
        // while it is already active.
        if (viewModel.getCurrentTrackMode().isContinue()) return
        viewModel.enterContinueReadingMode()
    }

    override fun resumeContinueReading() {
        if (viewModel.getCurrentTrackMode().isContinue()) {
            // Both checks must pass: outside continue mode, or when already playing, this call
            // does nothing.
            if (continueReadingHelper.isPause) {
                continueReadingHelper.resumeReading()
            }
        }
    }

    override fun pauseContinueReading() {
        if (viewModel.getCurrentTrackMode().isContinue()) {
            if (!continueReadingHelper.isPause) {
                continueReadingHelper.pauseReading()
            }
        }

    }

    override fun exitContinueReading() {
        viewModel.exitContinueReadingMode()
    }

    override fun enterRepeatReading() {
        if (getCurrentTrackMode().isRepeat()) return
        viewModel.enterRepeatReadingMode()
    }

    override fun resumeRepeatReading() {
        if (viewModel.getCurrentTrackMode().isRepeat()) {
            // Repeat reading also needs the helper to report a session in progress, so a paused
            // helper with no active session is left alone.
            if (repeatReadingHelper.inProcess() && repeatReadingHelper.isPause) {
                repeatReadingHelper.resumeReading()
            }
        }
    }

    override fun pauseRepeatReading() {
        if (viewModel.getCurrentTrackMode().isRepeat()) {
            if (repeatReadingHelper.inProcess() && !repeatReadingHelper.isPause) {
                repeatReadingHelper.pauseReading()
            }
        }
    }

    override fun exitRepeatReading() {
        // Exit is requested whatever the current mode, and the helper's in-progress flag is passed
        // to the view model.
        viewModel.exitRepeatReadingMode(repeatReadingHelper.inProcess())
    }

    override fun stopClickTrackPlay() {
        // Only normal mode clears the playing track; in continue or repeat mode this call has no
        // effect.
        if (viewModel.getCurrentTrackMode().isNormal()) {
            viewModel.setCurrentPlayTrack(null)
        }
    }

    override fun getCustomContainer(): FrameLayout {
        return _customContainer
    }

    override fun getCurrentPageInfo(): PdpSDKBookInfo? {
        return activity.getViewModel().getPDPSDKBookInfo()
    }

    override fun getExperiencePageNoList(): List<String> {
        // Each experience page id becomes its page number. A missing book or a null id list gives
        // an empty list.
        return bookDataProvider.getMagicBook()?.experiencePageIds?.map { it.getPageNo() }
            ?: mutableListOf<String>()
    }

    override fun getCurrentTrackMode(): TrackMode {
        return activity.getViewModel().getCurrentTrackMode()
    }

    override fun closeBook() {
        activity.finish()
    }

    override fun isCatalogV3(): Boolean {
        // Returns true only when bookaudio_v3 is present and non-empty; a missing book counts as
        // false.
        return !bookDataProvider.getMagicBook()?.bookaudio_v3.isNullOrEmpty()
    }

}
