/*
 * Immutable value holder pairing an external and an internal progress integer.
 */
package com.valletix.booknb.bean

data class UpdateEnergyBean(val externalProgress: Int, val internalProgress: Int)
