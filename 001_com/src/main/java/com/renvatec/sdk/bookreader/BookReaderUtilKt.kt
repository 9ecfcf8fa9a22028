/*
 * English takes word; otherwise chWord, else word; null becomes empty.
 */
@file:JvmName("BookReaderUtilKt")

package com.renvatec.sdk.bookreader

import com.valletix.evaluatekit.data.Detail

fun Detail.getWord(isEnglish: Boolean) = if (isEnglish) {
    word
} else {
    chWord ?: word
}.orEmpty()
