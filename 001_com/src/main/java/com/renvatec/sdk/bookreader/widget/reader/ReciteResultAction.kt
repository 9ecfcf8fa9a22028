/*
 * Plays a recite attempt's outcome: success shows the element's success animation and a sound
 * chosen by engine type, while failure plays a fixed sound.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.view.View

import com.renvatec.sdk.bookreader.helper.getReciteSucSound

internal class ReciteResultAction(
    private val success: Boolean,
    private val container: TrackInfoContainer,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        if (success) {
            // The view must be a TrackReciteElementView with non-null elementInfo, otherwise the
            // cast or the !! throws.
            container.showReciteSuccessLottie((view as TrackReciteElementView).elementInfo!!)
            val soundPath =
                getReciteSucSound(container.viewModel.initRepo.engineType)
            container.activity.playBookSound(soundPath)
        } else {
            container.activity.playBookSound("sounds/单句背诵失败音效.mp3")
        }
    }
}
