/*
 * Creates a T from a Context; covariant out lets subtype factories substitute.
 */
package com.valletix.feature.aiclass.callback

import android.content.Context

interface QuestionFactoryInterface<out T> {
    fun create(context: Context, isQuestion: Boolean): T
}
