/*
 * Decides whether a Context is a BookReaderActivity whose view model's engine type is RJ. It also
 * picks the log printer type, PDP_RJ or OTHER, from a Context or an engine-type string.
 */
@file:JvmName("BookReaderActivityKt")

package com.renvatec.sdk.bookreader.activity

import android.content.Context
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.nb_tools.log.data.PrinterType

fun Context?.isRj() = EngineType.isRJ((this as? BookReaderActivity)?.viewModel?.initRepo?.engineType)

internal fun Context?.printerType() = if (isRj()) PrinterType.PDP_RJ else PrinterType.OTHER

internal fun String.printerType() = if (EngineType.isRJ(this)) PrinterType.PDP_RJ else PrinterType.OTHER

@JvmName("printerTypeOf")
internal fun printerType(context: Context?) = context.printerType()
