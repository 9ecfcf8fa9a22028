/*
 * Calls appRestartForeground once the time spent away adds up to restartTime milliseconds, counted
 * from construction or the last background switch. For example, with restartTime 60000, two 40000
 * ms absences total 80000 and fire on the second return. The total then resets to zero.
 */
package com.valletix.application

abstract class TimingAppVisibleStatusListener(var restartTime: Long) : AppVisibleStatusListener {
  private var totalTime = 0L
  private var appInfoBackgroundTime: Long = 0

  init {
    appInfoBackgroundTime = System.currentTimeMillis()
  }

  override fun onAppForeground() {
    val toFore = Math.abs(System.currentTimeMillis() - appInfoBackgroundTime)
    totalTime += toFore
    if (totalTime >= restartTime) {
      appRestartForeground()
      appInfoBackgroundTime = System.currentTimeMillis()
      totalTime = 0L
    }

  }

  override fun onAppBackground() {
    appInfoBackgroundTime = System.currentTimeMillis()
  }

  abstract fun appRestartForeground()

}
