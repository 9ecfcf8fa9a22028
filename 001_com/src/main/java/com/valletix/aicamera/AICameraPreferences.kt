/*
 * Holds one delegated boolean preference for the AI camera crop guide, defaulting to false.
 */
package com.valletix.aicamera

import com.valletix.utilkit.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvBool

object AICameraPreferences : BasePreference() {
    var hasGuideAiCameraCrop by mmkvBool(false)
}
