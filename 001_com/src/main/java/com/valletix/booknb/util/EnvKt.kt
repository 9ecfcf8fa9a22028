/*
 * Returns the receiver string unchanged as its URL.
 */
package com.valletix.booknb.util

fun String.getUrl(): String = this
