/*
 * Lifecycle stages recorded per activity, declared in lifecycle order.
 */
package com.valletix.uikit.widget.floating.floatwindow.data

/**
 * Activity的生命周期状态
 */
enum class FwLifeCycleStatus {
  CREATED,
  RESUME,
  STOPPED,
  DESTROYED
}
