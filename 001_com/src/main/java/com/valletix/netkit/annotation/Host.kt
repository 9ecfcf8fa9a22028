package com.valletix.netkit.annotation

/**
 * Base url of a Retrofit service; an empty value uses ApiConfig.baseHttpsHost.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Host(val value: String = "")
