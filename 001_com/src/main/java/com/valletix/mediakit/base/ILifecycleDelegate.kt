/*
 * Lets a bindable delegate observe an Android Lifecycle and remove itself as an observer when the
 * owner is destroyed.
 */
package com.valletix.mediakit.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class ILifecycleDelegate : BaseViewDelegate(), DefaultLifecycleObserver{
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
    }
}
