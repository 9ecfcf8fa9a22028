/*
 * Shows a short toast using the application held by ToolsCore, so callers need no context.
 */
package com.renvatec.sdk.nb_tools

import android.widget.Toast

fun showToast( content:CharSequence) {
    Toast.makeText(ToolsCore.application, content, Toast.LENGTH_SHORT).show()
}
