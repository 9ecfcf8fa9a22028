/*
 * Makes the subject label visible on each emission and sets its text to the pair's second element.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.utilkit.extension.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class PairSubjectTextEmitter(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity
) : FlowCollector<Pair<*, *>> {

    override suspend fun emit(value: Pair<*, *>) {
        activity.binding.topBar.llSubject.visible()
        // A non-null second element that is not a CharSequence makes this cast throw.
        activity.binding.topBar.tvCurrentSubject.text = value.second as CharSequence?
    }

}
