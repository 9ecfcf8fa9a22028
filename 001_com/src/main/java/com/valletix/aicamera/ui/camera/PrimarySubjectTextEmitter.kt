/*
 * Makes the subject label visible on every emission and shows the emitted subject name after a
 * fixed prefix, replacing any previous text.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.utilkit.extension.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class PrimarySubjectTextEmitter(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.binding.topBar.llSubject.visible()
        activity.binding.topBar.tvCurrentSubject.text = "当前学科：$value"
    }

}
