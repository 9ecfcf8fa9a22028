/*
 * Defines the internal contract for managing floating-window views tied to activities: attaching
 * from an FwIntent, changing visibility by VisibleType, bringing the window to the front,
 * detaching from one activity or all of them, and receiving activity lifecycle and
 * configuration-change events. onActivityBackResume and onActivityResume have empty default
 * bodies, so implementers need override only the other members.
 */
package com.valletix.uikit.widget.floating.floatwindow.api

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.valletix.uikit.widget.floating.floatwindow.data.FwIntent
import com.valletix.uikit.widget.floating.floatwindow.data.VisibleType

internal interface FwViewManagerInterface {

  fun onAttachedListener(listener: (Boolean) -> Unit)

  fun bringFwToFront(activity: FragmentActivity)

  fun getFwView(activity: Activity?): AbsFwView?

  fun changeFwVisible(type: VisibleType, activity: FragmentActivity)

  fun isAttached(activity: FragmentActivity): Boolean

  fun detachAll()

  fun detach(activity: Activity?)

  fun dispatchOnConfigChanged(activity: Activity?)

  /**
   * isConfigChanged defaults to null, so callers may omit it; fwIntent is not.
   */
  fun attach(fwIntent: FwIntent, isConfigChanged: Boolean? = null)

  fun onActivityBackResume(activity: Activity?) {}

  fun onActivityResume(activity: Activity?) {}

  fun onActivityPaused(activity: Activity?)

  fun dispatchOnActivityResumed(activity: Activity?)

  fun onActivityStopped(activity: Activity?)

  fun onActivityDestroyed(activity: Activity?)
}
