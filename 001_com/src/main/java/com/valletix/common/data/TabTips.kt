/*
 * Holds a tab's tip text, id and type, with field-by-field equality and hashing, plus a DAILY
 * string constant.
 */
package com.valletix.common.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TabTips(var text: String? = null, var id: Int? = null, var type: String? = null) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TabTips) return false

        if (text != other.text) return false
        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        // A null id hashes like id 0, yet the two still differ under equals, which only produces a
        // hash collision.
        result = 31 * result + (id ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val DAILY = "daily"
    }
}
