/*
 * Captures the TakePictureParam type for generic JSON deserialization.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.utilkit.json.TypeReference

class TakePictureParamTypeRef : TypeReference<TakePictureParam>()
