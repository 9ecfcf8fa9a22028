/*
 * Places a translation view above or below a video in a FrameLayout. The player gets a height of
 * space and pins to one edge, while the translation pins to the opposite edge with its text
 * centered.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView

/**
 * 视频的译文：放在视频上方或下方，视频占 space 的高度
 */
class VideoTranslationProcessor(viewModel: BookVM, private val playerView: NBPlayerView) :
    TranslationTemplate(viewModel) {

    fun addTranslationView(parent: ViewGroup, translationView: TranslationView) {
        parent.addView(
            translationView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun translationGravity(translationView: TranslationView) {
        translationView.gradientTextView.gravity = Gravity.CENTER
    }

    override fun updateTopPosition(space: Int, translationView: TranslationView) {
        // Translation on top means the player sits at the bottom.
        place(space, Gravity.BOTTOM, translationView, Gravity.TOP)
    }

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {
        place(space, Gravity.TOP, translationView, Gravity.BOTTOM)
    }

    private fun place(space: Int, playerGravity: Int, translationView: TranslationView, translationGravity: Int) {
        (playerView.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.height = space
            it.gravity = playerGravity
            playerView.layoutParams = it
        }
        (translationView.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = translationGravity
            translationView.layoutParams = it
        }
    }
}
