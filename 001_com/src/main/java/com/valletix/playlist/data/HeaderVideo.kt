/*
 * Holds one video header's display text and two boolean flags; every property has a default, so an
 * empty instance is valid.
 */
package com.valletix.playlist.data

/**
 * As a data class, equality and copy() cover all twelve mutable properties, so changing a field
 * changes equality.
 */
data class HeaderVideo(
    var video_title : String? = null,
    var video_coverImage :String? = null,
    var video_description : String? = null,
    var play_count : String ?= null,
    var thumb_count : String ?= null,
    var source_type : String ?= null,
    var source_image : String ?= null,
    var source_description : String ?= null,
    var source_groupName : String ?= null,
    var qr_res_url :String ?= null,
    var favorite: Boolean = false,
    var thumb : Boolean = false
)
