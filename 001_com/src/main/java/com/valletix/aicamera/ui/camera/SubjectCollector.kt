/*
 * Calls handleSubjectData on every emission, whether the Boolean is true or false.
 */
package com.valletix.aicamera.ui.camera

import kotlinx.coroutines.flow.FlowCollector

    private class SubjectCollector(
        private val activity: TakePictureMultiTypeActivity,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            activity.handleSubjectData()
        }
    }
