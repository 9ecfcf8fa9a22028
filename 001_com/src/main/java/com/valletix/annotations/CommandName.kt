/*
 * Runtime-retained marker that gives a function the command string it handles, so the command can
 * be found through reflection.
 */
package com.valletix.annotations

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 *  command标识
 */
@Inherited
@Target(
AnnotationTarget.FUNCTION,
)
@Retention(AnnotationRetention.RUNTIME)
annotation class CommandName(val commandName: String)
