/*
 * Chooses the log printer category for a book: PDP_RJ for RJ engines, OTHER otherwise.
 */
@file:JvmName("OpenBookManagerKt")

package com.renvatec.sdk.init.manager

import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.nb_tools.log.data.PrinterType

fun BookInitialize.printerType(): PrinterType {
    return if (EngineType.isRJ(this.engine_info?.engineType)) PrinterType.PDP_RJ else PrinterType.OTHER
}
