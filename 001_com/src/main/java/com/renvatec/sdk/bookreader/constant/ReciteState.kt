/*
 * Sealed set of recitation states: Finish is a singleton, the rest are data classes so equal
 * payloads compare equal, and ReciteTips and Evaluated accept a null track.
 */
package com.renvatec.sdk.bookreader.constant

import com.renvatec.sdk.bookreader.data.TrackInfo

sealed class ReciteState {
    object Finish : ReciteState()
    data class SelectAll(val isSelect: Boolean) : ReciteState()
    data class Recitation(val data: List<Int>) : ReciteState()
    data class Reciting(val data: Int) : ReciteState()
    data class ReciteTips(val data: TrackInfo?) : ReciteState()
    data class EvaluatedAnimation(val data: Int,val success:Boolean) : ReciteState()
    data class Evaluated(val track: TrackInfo?) : ReciteState()
}
