/*
 * Delegates a BasePreference property to the supplied decode and encode lambdas, using the
 * property's own name as the key; encode's Boolean result is ignored on assignment.
 */
package com.valletix.utilkit.preferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MMKVProperty<V>(
    private val decode: (String) -> V,
    private val encode: ((Pair<String, V>) -> Boolean)
) : ReadWriteProperty<BasePreference, V> {

    override fun getValue(thisRef: BasePreference, property: KProperty<*>): V {
        return decode(property.name)
    }

    override fun setValue(thisRef: BasePreference, property: KProperty<*>, value: V) {
        encode(property.name to value)
    }
}
