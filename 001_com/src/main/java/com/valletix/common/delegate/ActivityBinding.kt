/*
 * Declares a typed binding and an activity extension that inflates it and makes it the content
 * view.
 */
package com.valletix.common.delegate

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

interface ActivityBinding<VB : ViewBinding> {
    val binding: VB
    fun FragmentActivity.setContentViewWithBinding(): View
}
