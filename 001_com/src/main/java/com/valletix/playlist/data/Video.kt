/*
 * Video is one video record that Moshi's generated adapter builds from JSON, carrying its album,
 * size, duration, cover, text and URL fields. Every parameter has a default, so a missing key
 * becomes null or zero. video_hls_url is a var and can be reassigned after parsing.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Video(val album_id: String? = null,
                 val album_name: String? = null,
                 val album_thumb: String? = null,
                 val duration: Int = 0,
                 val size: Int = 0,
                 val video_coverImage: String? = null,
                 val video_description: String? = null,
                 val video_id: Int? = null,
                 val video_name: String? = null,
                 val video_title: String? = null,
                 val video_url: String? = null,
                 var video_hls_url: String? = null)
