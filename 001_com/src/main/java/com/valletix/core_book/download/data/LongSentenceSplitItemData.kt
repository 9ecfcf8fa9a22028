/*
 * Pairs a track with its evaluation and holds mutable playback and row-height state for one item.
 */
package com.valletix.core_book.download.data

data class LongSentenceSplitItemData(
        val trackInfo: TrackInfo,
        val evaluation: Evaluation,
        var isPlaying: Boolean? = null,
        var playState: PlayState = PlayState.IDLE,
        var itemHeight: Int? = null
)
