/*
 * Helpers that choose which lifecycle to observe for an activity or fragment. For a fragment they
 * prefer its view lifecycle and fall back to the fragment itself when that lookup throws.
 * getReasonableLifecycle returns null for a null or destroyed owner and otherwise asks
 * getCorrectOwner; the JvmName wrapper offers the same check to Java callers.
 */
package com.valletix.extension

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.valletix.logkit.LOG

fun LifecycleOwner?.getReasonableLifecycle(): Lifecycle? {
    // The DESTROYED check reads the owner's own state, not its view owner's.
    return if (this == null || this.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        null
    } else {
        this.getCorrectOwner().lifecycle
    }
}

@JvmName("reasonableLifecycleOf") fun getReasonableLifecycle(owner: LifecycleOwner?) = owner.getReasonableLifecycle()

fun LifecycleOwner.getCorrectOwner(): LifecycleOwner {
    // Reading viewLifecycleOwner throws when the fragment has no view, so runCatching keeps the
    // fragment instead.
    return runCatching {
        if (this is Fragment) {
            this.viewLifecycleOwner
        } else {
            this
        }
    }.getOrElse {
        this
    }
}

fun LifecycleOwner.getContext(): Context {
    val context: Context = if (this is Fragment) {
        this.requireContext()
    } else {
        this as FragmentActivity
    }
    return context
}

fun Fragment.isDestroyed(): Boolean {
    return try {
        this.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.DESTROYED
    } catch (e: Exception) {
        e.printStackTrace()
        LOG.e("LifecycleExtension", "Fragment.isDestroyed() error", e)
        // Any failure reading the view lifecycle, such as before the view exists, is reported as
        // destroyed.
        return true
    }
}
