/*
 * Checks microphone access on a background dispatcher and stores the result on the activity,
 * keeping the recorder for later use.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.utils.lame.AudioUtil
import com.valletix.logkit.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AIClassActivity.checkAudioPermission() {
    withContext(Dispatchers.Default) {
        try {
            recorder = AudioUtil(this@checkAudioPermission, 16, null)
            // Permission counts as granted only when the test result is positive; any exception
            // from building or testing the recorder sets it to false.
            audioPermission = recorder!!.testAudio() > 0
        } catch (e: Exception) {
            LOG.e(TAG, "checkAudioPermission 报错", e)
            audioPermission = false
        }
    }
}
