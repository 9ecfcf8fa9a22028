/*
 * Runtime-retained class marker, inherited by subclasses, that flags a class as a module holding
 * command handler functions.
 */
package com.valletix.annotations

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 *  用于标记command 模块类
 */
@Inherited
@Target(
    AnnotationTarget.CLASS,
)
@Retention(AnnotationRetention.RUNTIME)
annotation class CommandScope()
