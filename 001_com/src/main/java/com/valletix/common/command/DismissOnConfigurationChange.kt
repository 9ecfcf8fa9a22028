/*
 * Closes the given dialog on the first configuration change it receives, then removes itself from
 * the activity so that later changes do nothing.
 */
package com.valletix.common.command

import android.content.res.Configuration

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity

import com.valletix.common.base.dialog.CommonDialog

class DismissOnConfigurationChange(private val dialog: CommonDialog.Builder, private val activity: FragmentActivity ) : Consumer<Configuration> {
    override fun accept(configuration: Configuration) {
        dialog.dismiss()
        activity.removeOnConfigurationChangedListener(this)
    }
}
