/*
 * Holds one selectable option: a display name, an optional value and a mutable selection flag.
 */
package com.valletix.uikit.widget.flow.bean

data class OptionData<T>(val name: String = "", val optionValue: T? = null, var isSelected: Boolean = false)
