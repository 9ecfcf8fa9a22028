/*
 * Contract for building an activity's content view from a ViewBinding of type VB and exposing that
 * binding afterwards.
 */
package com.valletix.utilkit.binding

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

@JvmDefaultWithCompatibility
interface ActivityBinding<VB : ViewBinding> {

    val binding: VB
    fun FragmentActivity.setContentViewWithBinding(): View

}
