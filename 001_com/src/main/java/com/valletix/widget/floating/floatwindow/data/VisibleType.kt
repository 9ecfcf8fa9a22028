/*
 * Visibility modes that changeFwVisible passes on to an activity's floating view.
 */
package com.valletix.widget.floating.floatwindow.data

enum class VisibleType {
    FORCE_SHOW,
    FORCE_HIDE,
    SHOW,
    HIDE
}
