/*
 * Plays a sound chosen by a nullable string id; AnswerCallback extends this.
 */
package com.valletix.feature.aiclass.callback

interface PlaySoundCallback {
    fun playSound(id: String?)
}
