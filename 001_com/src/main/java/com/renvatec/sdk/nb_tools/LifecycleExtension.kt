/*
 * Helpers that choose the lifecycle to observe: a Fragment maps to its view lifecycle owner, any
 * other owner to itself, and destroyed or unavailable owners yield null.
 */
package com.renvatec.sdk.nb_tools

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner?.getReasonableLifecycle(): Lifecycle? {
    this ?: return null
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
        return this.getCorrectOwner()?.lifecycle
    }
    return null
}

fun LifecycleOwner.getCorrectOwner(): LifecycleOwner? {
    // Fragment.viewLifecycleOwner throws when the fragment has no view, so runCatching turns that
    // case into null.
    return runCatching { if (this is Fragment) viewLifecycleOwner else this }.getOrNull()
}

fun LifecycleOwner.getContext(): Context {
    return if (this is Fragment) requireContext() else this as FragmentActivity
}

fun Fragment.isDestroyed(): Boolean {
    val result = try {
        viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("LifecycleExtension", "Fragment.isDestroyed() error", e)
        // A failed lookup, such as a fragment without a view, counts as destroyed.
        true
    }
    return result
}
