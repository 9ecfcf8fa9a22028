package com.valletix.network.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/*
 * 标记当前请求是否需要解密,不用默认解密
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Decryption(val value: String = "")
