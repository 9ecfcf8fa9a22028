/*
 * Holds nullable ip, province and city strings, plus uni_admin_id defaulting to 0.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserIpData(
        var ip: String?,
        var province: String?,
        var city: String?,
        var uni_admin_id: Int = 0
)
