/*
 * Callbacks for app visibility changes; both default to doing nothing.
 */
package com.valletix.application

interface AppVisibleStatusListener {

  //切换到后台
  fun onAppBackground() {}

  //切换回前台
  fun onAppForeground() {}
}
