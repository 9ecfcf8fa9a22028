/*
 * Declares hooks for a dialog's creation and destruction, each taking a nullable Context.
 */
package com.valletix.common.base.dialog

import android.content.Context

interface DialogLimitOrientation{
    fun onDialogCreate(context: Context?)

    fun onDialogDestroy(context: Context?)
}
