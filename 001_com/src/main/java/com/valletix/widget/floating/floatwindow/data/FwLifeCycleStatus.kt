/*
 * Lifecycle stages tracked per activity; only RESUME lets a resume dispatch reattach the view.
 */
package com.valletix.widget.floating.floatwindow.data

enum class FwLifeCycleStatus {
    CREATED,
    RESUME,
    STOPPED,
    DESTROYED
}
