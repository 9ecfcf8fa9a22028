/*
 * Holds a nullable footer string, without the Moshi @JsonClass annotation.
 */
package com.valletix.common.data

data class FooterInfo(val footer: String?)
