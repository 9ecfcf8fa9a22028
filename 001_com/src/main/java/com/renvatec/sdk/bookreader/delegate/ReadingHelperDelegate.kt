/*
 * Creates the continue-reading and repeat-reading helpers for a reader activity and listens to its
 * player. When playback ends, the current track is cleared unless the track mode is continue or
 * repeat, or a looping splitting sentence view is present in the layout, so in those cases the
 * track stays set.
 */
package com.renvatec.sdk.bookreader.delegate

import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.helper.ContinueReadingHelper
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper
import com.renvatec.sdk.bookreader.widget.reader.translation.SplittingSentenceView
import com.renvatec.sdk.data.isContinue
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R

/**
 * 阅读辅助工具
 */
class ReadingHelperDelegate : IReadingHelper, PlayerListener {
    private lateinit var activity: BookReaderActivity

    override lateinit var continueReadingHelper: ContinueReadingHelper
        private set
    override lateinit var repeatReadingHelper: RepeatReadingHelper
        private set

    override fun initReadingHelper(activity: BookReaderActivity) {
        this.activity = activity
        continueReadingHelper = ContinueReadingHelper(activity)
        repeatReadingHelper = RepeatReadingHelper(activity)
        activity.player.addListener(this)
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                val mode = activity.viewModel.getCurrentTrackMode()
                // The view may be absent from the layout, and then only the track mode decides.
                val view = activity.findViewById<SplittingSentenceView>(R.id.splitting_sentence_view)
                if (!mode.isContinue() && !mode.isRepeat() && (view == null || !view.isLoop)) {
                    activity.viewModel.setCurrentPlayTrack(null)
                }
            }
        }
    }
}
