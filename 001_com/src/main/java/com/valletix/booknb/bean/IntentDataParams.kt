/*
 * Groups three required strings into one immutable value with structural equality.
 */
package com.valletix.booknb.bean

data class IntentDataParams(
    val taskExtra: String,
    val detailParams : String,
    val transParam : String
)
