/*
 * Delegate that binds the fragment's current view to the given ViewBinding class on every read;
 * nothing is cached here, so each read calls getBinding again.
 */
package com.valletix.extension

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 所有构造方法需要确保存在android 的 xmlId
 */
class FragmentBindingProperty<out VB : ViewBinding>(private val clazz: Class<VB>) : ReadOnlyProperty<Fragment, VB> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        // The view is null before onCreateView or after the view is destroyed.
        val view = thisRef.view
            ?: throw IllegalArgumentException(
                "The constructor missing layout id or the property of ${property.name} has been destroyed."
            )
        return view.getBinding(clazz)
    }
}
