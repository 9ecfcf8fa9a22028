/*
 * Property delegate that holds a non-null value for a fragment and drops it when a view lifecycle
 * of that fragment is destroyed. In the fragment's onCreate it starts watching
 * viewLifecycleOwnerLiveData, and each non-null view lifecycle owner emitted gets an observer that
 * nulls the value on destroy.
 */
package com.valletix.utilkit.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a value that is cleared when the fragment's view lifecycle is destroyed.
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var _value: T? = null
    init {
        fragment.lifecycle.addObserver(object: DefaultLifecycleObserver{
            override fun onCreate(owner: LifecycleOwner) {
                // Observed with the fragment as owner, so each new view lifecycle gets its own
                // destroy observer; null emissions are skipped by the safe calls.
                fragment.viewLifecycleOwnerLiveData.observe(fragment){ lifecycleOwner ->
                    lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver{
                        override fun onDestroy(owner: LifecycleOwner) {
                            _value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws when read before the first assignment, or after the view was destroyed until a
        // new value is set.
        return _value?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}
