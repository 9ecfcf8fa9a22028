/*
 * Annotation grouping three integer share result codes; with SOURCE retention it is dropped after
 * compilation, so it only marks types in source.
 */
package com.valletix.share.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class ShareResult {
    companion object {
        const val SUCC = 100
        const val FAIL = 101
        const val CANCEL = 102
    }
}
