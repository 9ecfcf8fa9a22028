/*
 * Book record with six nullable string properties, each defaulting to null when absent from JSON.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DatabaseBookInfo(
        val bookId: String? = null,
        val jsonUrl: String? = null,
        val icon: String? = null,
        val publishName: String? = null,
        val publishId: String? = null,
        val bookVersion: String? = null
)
