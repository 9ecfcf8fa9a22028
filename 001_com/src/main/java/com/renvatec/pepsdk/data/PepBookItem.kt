package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonClass

/**
 * PEP API nested book record.
 */
@JsonClass(generateAdapter = true)
data class PepBookItem(
    val icon_url: String? = null,
    val subject_id: Int = 0,
    val catalog_version: Boolean = false,
    val total_words: Int = 0,
    val version_type: String? = null,
    val download_url_hd: String? = null,
    val modify_time: String? = null,
    val is_practise: Boolean = false,
    val book_id: String? = null,
    val book_name: String? = null,
    val evaluation_support: Boolean = false,
    val version: String? = null,
    val ex_pages: Int = 0,
    val size: Int = 0,
    val catalog_url: String? = null,
    val preview_url: String? = null,
    val grade: String? = null,
    val book_url: String? = null,
    val name: String? = null,
    val download_url: String? = null,
    val is_practice: Boolean = false,
    val term: String? = null,
    val size_hd: Int = 0,
    val book_url_hd: String? = null
)
