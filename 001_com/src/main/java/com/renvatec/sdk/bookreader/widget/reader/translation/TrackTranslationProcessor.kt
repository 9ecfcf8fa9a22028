/*
 * Ties a track element's translation view to a sentence-splitting overlay: tapping the translation
 * opens the overlay in the reader activity's component container and hides the track, and
 * dismissing it shows the track again. Layout hooks set the track image width and align the
 * translation text by its line count, while the top and bottom position hooks do nothing.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.sdk_rj.R

class TrackTranslationProcessor(viewModel: BookVM, private val trackElementView: TrackElementView) :
    TranslationTemplate(viewModel) {

    /**
     * The cast throws ClassCastException if the track view's context is not a BookReaderActivity.
     */
    private val activity = trackElementView.context as BookReaderActivity

    init {
        val translationView = trackElementView.binding.translationView
        // Reattaches the restore callback to an overlay already present in the activity, so
        // dismissing one opened earlier still shows the track again.
        getSplittingSentenceView()?.dismissCallback = {
            trackElementView.trackVisibility(true)
        }
        translationView.setCallback {
            // Does nothing until prepareTranslationInfo has stored a TrackInfo; for any other
            // element the tap is ignored.
            trackInfo?.let {
                trackElementView.trackVisibility(false)
                SplittingSentenceView(activity).apply {
                    showSplittingView(it, activity.componentContainer() as ViewGroup)
                    dismissCallback = { trackElementView.trackVisibility(true) }
                }
            }
        }

    }

    /**
     * Returns nothing; it hides the track whenever the splitting overlay is currently in the
     * activity's view tree.
     */
    fun isShowTrack() {
        if (activity.findViewById<View>(R.id.splitting_sentence_view) != null) {
            trackElementView.trackVisibility(false)
        }
    }

    private fun getSplittingSentenceView(): SplittingSentenceView? {
        return activity.findViewById<SplittingSentenceView>(R.id.splitting_sentence_view)
    }

    override fun updateTrackImage(originWidth: Int) {
        trackElementView.binding.ivTrack.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.width = originWidth
            it.layoutParams = lp
        }
    }

    override fun translationGravity(translationView: TranslationView) {
        val linearLayoutParams =
            (translationView.gradientTextView.layoutParams) as ConstraintLayout.LayoutParams
        // Multi-line text is pinned to the parent start only, so it sits left-aligned; a single
        // line is bound to both parent edges, which centres it.
        if (translationView.gradientTextView.lineCount > 1) {
            linearLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            linearLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        } else {
            linearLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            linearLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        translationView.gradientTextView.layoutParams = linearLayoutParams
    }

    override fun updateTopPosition(space: Int, translationView: TranslationView) {}

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {}


}
