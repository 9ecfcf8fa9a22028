/*
 * Lazily inflates a ViewBinding through its static inflate(LayoutInflater) method, found by
 * reflection, and caches it. It drops the cache after the fragment's view lifecycle is destroyed,
 * so the next read inflates anew.
 */
package com.valletix.extension

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The difference between the two classes is that xml files can be loaded not need xmlId.
 */
class FragmentInflateBindingProperty<VB : ViewBinding>(private val clazz: Class<VB>) :
    ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        return binding ?: run {
            try {
                binding = clazz.getMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, thisRef.layoutInflater) as VB
            } catch (e: IllegalStateException) {
                throw IllegalStateException("The property of ${property.name} has been destroyed.")
            }
            // viewLifecycleOwner throws when the fragment has no view, so the first read must
            // happen while the view exists.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Posting the reset lets reads later in the same destroy pass reuse the
                        // binding rather than inflate a new one.
                        handler.post { binding = null }
                    }
                }
            )
            binding!!
        }
    }

}
