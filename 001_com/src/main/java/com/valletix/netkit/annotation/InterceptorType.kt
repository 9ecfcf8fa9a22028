package com.valletix.netkit.annotation

/**
 * Class names of extra interceptors that NetworkModule adds to the client of a Retrofit service.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InterceptorType(val values: Array<String>)
