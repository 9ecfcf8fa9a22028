/*
 * Visibility requests passed to changeFwVisible, in plain and forced variants.
 */
package com.valletix.uikit.widget.floating.floatwindow.data

enum class VisibleType { FORCE_SHOW, FORCE_HIDE, SHOW, HIDE }
