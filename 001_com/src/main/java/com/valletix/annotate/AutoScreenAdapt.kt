package com.valletix.annotate

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 自动适配屏幕的父activity
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoScreenAdapt(val commonBackground: Boolean = true,val imageUrl:String="")
