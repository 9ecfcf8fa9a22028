/*
 * Upload settings: object key path, type code and timestamp-naming flag.
 */
package com.valletix.aicamera.ui.camera

data class OSSInitParam(
    var objectKey: String = "user/imgupload",
    var currentType: Int = 0,
    var useTimeStampName: Boolean = false
)
