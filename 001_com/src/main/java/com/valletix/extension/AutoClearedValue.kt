/*
 * Property delegate that holds a non-null value for a Fragment and drops it when the Fragment's
 * view lifecycle is destroyed. Reading the value after a destroy and before the next write throws
 * IllegalStateException.
 */
package com.valletix.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value holder that automatically clears the reference if the Fragment's view is destroyed.
 *
 * 在 Fragment.onCreate 中观察 viewLifecycleOwnerLiveData，并在视图生命周期
 * onDestroy 时将当前属性置为 null。
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var _value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // This runs from the Fragment's onCreate, so every new view lifecycle gets its own
                // destroy observer, including one created when the view is recreated. A null owner
                // emission adds nothing.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) {
                    it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            _value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val value = _value
        if (value != null) return value
        // Thrown both before the first setValue and after any view destruction, so callers must
        // assign the value again for each new view.
        throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}
