/*
 * Holds an optional CoinRule and is parcelable and Moshi-serializable; an omitted coin_rule
 * defaults to null.
 */
package com.valletix.core_book.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RuleInfo(
    var coin_rule: CoinRule? = null
) : Parcelable
