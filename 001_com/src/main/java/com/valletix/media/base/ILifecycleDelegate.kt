/*
 * Lets a view delegate observe an Android lifecycle owner.
 */
package com.valletix.media.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class ILifecycleDelegate : BaseViewDelegate(), DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        // Detaches on destroy so the finished lifecycle stops notifying it.
        owner.lifecycle.removeObserver(this)
    }
}
