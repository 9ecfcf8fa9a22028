package com.valletix

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.data.EngineType

/**
 * These extensions only forward the receiver string to the matching EngineType check.
 */
fun String.isRJ(): Boolean {
    return EngineType.isRJ(this)
}

fun String.isWY(): Boolean {
    return EngineType.isWY(this)
}

fun String.isV2(): Boolean {
    return EngineType.isV2(this)
}

fun String.isV3(): Boolean {
    return EngineType.isV3(this)
}

fun String.isV4(): Boolean {
    return EngineType.isV4(this)
}

fun getPDPBookReaderActivityClass() = BookReaderActivity::class.java
