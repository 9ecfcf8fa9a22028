/*
 * Finds the Activity behind a Context by recursively unwrapping base contexts, or returns null
 * when none is found.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }
        is ContextWrapper -> {
            baseContext.getActivity()
        }
        else -> {
            null
        }
    }
}
