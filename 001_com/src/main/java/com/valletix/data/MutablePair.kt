/*
 * Holds two optional values, each null by default and reassignable afterwards.
 */
package com.valletix.data

data class MutablePair<A, B>(var first: A? = null,var second: B? = null)
