/*
 * Immutable value holder of two integers and a sound flag, compared by value.
 */
package com.valletix.booknb.bean

data class UpdateCoinBean(val baseCount: Int, val realAdd: Int, val isPlaySound: Boolean)
