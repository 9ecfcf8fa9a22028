package com.valletix.utilkit.utils

import android.content.Context

/**
 * Call forms of [screenWidth] and [screenHeight]: getScreenWidth(context) and context.getScreenWidth().
 */
fun getScreenWidth(context: Context?): Int = context.screenWidth

fun getScreenHeight(context: Context?): Int = context.screenHeight

@JvmName("screenWidthOf")
fun Context?.getScreenWidth(): Int = screenWidth

@JvmName("screenHeightOf")
fun Context?.getScreenHeight(): Int = screenHeight
