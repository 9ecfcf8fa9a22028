/*
 * Drives repeat-reading mode on top of BaseReadingHelper. It watches the view model's repeat range
 * and starts reading once both ends are set, and it stops reading when the range is cleared.
 * getTrackList supplies the inclusive slice of the book's tracks between the start and end tracks.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.launch

class RepeatReadingHelper(activity: BookReaderActivity) : BaseReadingHelper(activity) {

    init {
        //监听循环区间是否发生改变
        activity.lifecycleScope.launch {
            // Collected in the activity's lifecycleScope for as long as that scope lives. A range
            // with only one end set is ignored.
            viewModel.repeatReadScopeTrackFlow.collect {
                if (it == null) {
                    stopReading()
                } else {
                    if (it.first != null && it.second != null) {
                        viewModel.setCurrentPlayTrack(null)
                        startReading()
                    }
                }
            }
        }
    }

    override fun readingMode(): TrackMode {
        return TrackMode.REPEAT_READING
    }

    override fun getTrackList(): List<TrackInfo>? {
        val repeatStartTrack = viewModel.repeatStartTrack
        val repeatEndTrack = viewModel.repeatEndTrack
        val allTrackList = bookDataProvider.allTrackList ?: ArrayList()
        return if (repeatStartTrack == null || repeatEndTrack == null) {
            null
        } else {
            if (allTrackList.isEmpty()) {
                null
            } else {
                // Reads the ends from the view model rather than from the flow's pair. The end
                // index gets +1 so the end track is included: start at 3 and end at 5 gives tracks
                // 3, 4 and 5.
                allTrackList.subList(allTrackList.indexOf(repeatStartTrack), allTrackList.indexOf(repeatEndTrack) + 1)
            }
        }
    }


    override fun exit() {
        // Passes the inProcess() result to the view model when leaving the mode.
        viewModel.exitRepeatReadingMode(inProcess())
    }
}
