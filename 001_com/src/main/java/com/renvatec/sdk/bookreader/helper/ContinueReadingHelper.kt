/*
 * Runs continue-reading mode for the reader activity and supplies the book's full track list to
 * the shared base helper. Three collectors run in the activity's lifecycle scope, so they stop
 * with it. Reading starts or stops with the current track mode, and it is stopped when the catalog
 * opens or the settings component reports true.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.launch

/**
 * Description 连读
 */
class ContinueReadingHelper(activity: BookReaderActivity) : BaseReadingHelper(activity) {
    override fun readingMode(): TrackMode {
        return TrackMode.CONTINUE_READING
    }

    override fun getTrackList(): List<TrackInfo>? {
        return bookDataProvider.getAllTrackList()
    }

    init {
        activity.lifecycleScope.launch {
            // Every mode emission is re-checked. Reading runs only while this helper's mode is the
            // target and stops otherwise.
            viewModel.currentTrackModeFlow.collect {
                if (isTargetReadingMode) {
                    startReading()
                } else {
                    stopReading()
                }
            }
        }
        activity.lifecycleScope.launch {
            viewModel.catalogVisibleFlow.collect {
                // Stops only if reading is in progress. A hidden catalog never restarts it.
                if (it && inProcess()) {
                    stopReading()
                }
            }
        }
        activity.lifecycleScope.launch {
            viewModel.componentLifecycleFlow.collect {
                if (it.first.componentType==ComponentType.SETTING &&it.second) {
                    stopReading()
                }
            }
        }
    }

    /**
     * Leaving is handed to the view model, whose mode flow then reaches the collector above.
     */
    override fun exit() {
        viewModel.exitContinueReadingMode()
    }
}
