/*
 * Mirrors a Boolean light state onto the bottom bar's light button icon as each value is emitted.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.aicameraKit.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TakePictureLightCollector(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // true selects the open-light drawable and false the default one, so the icon follows
        // every emission.
        activity.binding.bottomBar.btnLight.setImageRes(if (value) R.drawable.camera_ic_main_home_camera_light_open else R.drawable.camera_ic_main_home_camera_light)
    }
}
