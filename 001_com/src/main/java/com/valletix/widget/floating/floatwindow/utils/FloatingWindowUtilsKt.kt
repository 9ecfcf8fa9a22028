/*
 * Gives activities, `AbsFwView` instances, Kotlin classes and Java classes one string key, the JVM
 * canonical name, falling back to an empty string for local or anonymous classes, which have none.
 */
@file:JvmName("FloatingWindowUtilsKt")

package com.valletix.widget.floating.floatwindow.utils

import android.app.Activity
import com.valletix.widget.floating.floatwindow.api.AbsFwView
import kotlin.reflect.KClass

val AbsFwView.tagName: String
    get() = this::class.java.canonicalName ?: ""

val KClass<*>.tagName: String
    get() = java.canonicalName ?: ""

val Activity.tagName: String
    get() = javaClass.canonicalName ?: ""

val Class<*>.tagName: String
    get() = canonicalName ?: ""
