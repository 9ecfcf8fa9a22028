/*
 * Holds one selectable option: a display name, an optional typed value and a mutable selection
 * flag.
 */
package com.valletix.widget.flow.bean

data class OptionData<T>(
    val name: String = "",
    val optionValue: T? = null,
    var isSelected: Boolean = false
)
