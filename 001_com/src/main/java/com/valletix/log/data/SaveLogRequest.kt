/*
 * Request body pairing a log type with an image directory string.
 */
package com.valletix.log.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveLogRequest(var log_type: String, var image_dir: String)
