/*
 * Read-only delegate that resolves a fragment's ViewBinding of class clazz from its current view
 * through getBinding on every read.
 */
package com.valletix.utilkit.extension

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.valletix.extension.getBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class FragmentBindingProperty<VB : ViewBinding> (private val clazz: Class<VB>)
    : ReadOnlyProperty<Fragment, VB> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        // Throws when the fragment has no view, as before its view is created or after it is
        // destroyed.
        val view = thisRef.view ?: throw IllegalArgumentException("The constructor missing layout id or the " +
                    "property of ${property.name} has been destroyed.")
        return view.getBinding(clazz)
    }
}
