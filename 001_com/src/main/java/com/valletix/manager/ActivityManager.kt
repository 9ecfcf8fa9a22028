/*
 * Keeps a stack of every live Activity, fed by application-wide lifecycle callbacks, and drives
 * AndroidAutoSize screen adaptation and a TheRouter interceptor. initApplication must run first:
 * it stores the application, sets global AutoSize defaults with an adapt listener, installs the
 * interceptor, and registers callbacks that push activities on create, drop them on destroy, and
 * recompute the adaptation baseline on resume and on configuration change. The lookup methods walk
 * the stack, mostly from top to bottom, and return SoftReference wrappers or indexes.
 * amendmentAutoSizeValue writes into the single shared AutoSizeConfig, so every caller changes the
 * values used by all later adaptation.
 */
package com.valletix.manager

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.valletix.app.AppUtil
import com.valletix.app.fitScreenWidth
import com.valletix.extension.getActivity
import com.valletix.extension.isAvailable
import com.valletix.extension.isBookActivity
import com.valletix.extension.isPdfActivity
import com.valletix.extension.isRelevanceBookLoginDialogActivity
import com.valletix.extension.isRelevanceBookWebActivity
import com.valletix.extension.isRelevancePdfLoginDialogActivity
import com.valletix.extension.isRelevancePdfWebActivity
import com.valletix.service.IUtilsService
import com.valletix.screenadapt.AutoScreenHelper
import com.valletix.utilkit.manager.EmptyActivityLifecycleCallbacks
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import com.therouter.TheRouter
import com.therouter.router.setRouterInterceptor
import com.therouter.theRouterInited

import java.lang.ref.SoftReference
import java.util.Stack

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.internal.CancelAdapt
import me.jessyan.autosize.onAdaptListener

/**
 * ActivityManager (项目中所有界面实例管理类)
 */

object ActivityManager {

  private const val TAG = "ActivityManager"

  /**
   * Reading this before initApplication has run throws UninitializedPropertyAccessException, as
   * does the app() getter below.
   */
  lateinit var application: Application

  @JvmName("app") fun getApplication(): Application = application

  /**
   * Kept in creation order, so the last element is the top activity; an entry is appended in
   * onActivityCreated and removed in onActivityDestroyed.
   */
  private val activityList = Stack<Activity>()


  /**
   * 参数说明：
   *
   * @param application 全局实例
   * @param activityLifecycleCallbacks 额外的界面生命周期回调
   */
  fun initApplication(
    application: Application,
    activityLifecycleCallbacks: EmptyActivityLifecycleCallbacks?
  ) {
    // Stored before the callbacks are registered, because code they reach, such as screen
    // adaptation, may read the application.
    this.application = application
    appAutoSize()
    theRouterInterceptor()
    // Each callback forwards to the optional extra callbacks before doing its own work, so the
    // extra onActivityCreated does not yet find the new activity in the stack, while the extra
    // onActivityDestroyed still does.
    application.registerActivityLifecycleCallbacks(
      object : EmptyActivityLifecycleCallbacks() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
          super.onActivityCreated(activity, savedInstanceState)
          LOG.d(TAG, "$activity onActivityCreated,savedInstanceState= $savedInstanceState")
          activityLifecycleCallbacks?.onActivityCreated(activity, savedInstanceState)
          addActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
          super.onActivityStarted(activity)
          LOG.d(TAG, "$activity onActivityStarted")
          activityLifecycleCallbacks?.onActivityStarted(activity)
        }

        override fun onActivityResumed(activity: Activity) {
          super.onActivityResumed(activity)
          LOG.d(TAG, "$activity onActivityResumed")
          activityLifecycleCallbacks?.onActivityResumed(activity)
          // On every resume the shared design size and screen sides are recomputed for this
          // activity's orientation, because another activity may have changed them since.
          val orientation = screenIsVertical(activity)
          amendmentAutoSizeValue(activity, orientation)
          AutoScreenHelper.autoScreenAdaptForActivity(activity, activity.resources.configuration)
        }

        override fun onActivityPaused(activity: Activity) {
          super.onActivityPaused(activity)
          LOG.d(TAG, "$activity onActivityPaused")
          activityLifecycleCallbacks?.onActivityPaused(activity)
          // The keyboard is hidden only when the activity is closing, not when it is merely
          // covered by another one.
          if (activity.isFinishing) {
            KeyboardUtil.hideSoftKeyBoard(activity)
          }
        }

        override fun onActivityStopped(activity: Activity) {
          super.onActivityStopped(activity)
          LOG.d(TAG, "$activity onActivityStopped")
          activityLifecycleCallbacks?.onActivityStopped(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
          super.onActivitySaveInstanceState(activity, outState)
          LOG.d(TAG, "$activity onActivitySaveInstanceState")
          activityLifecycleCallbacks?.onActivitySaveInstanceState(activity, outState)
        }

        override fun onActivityDestroyed(activity: Activity) {
          super.onActivityDestroyed(activity)
          LOG.d(TAG, "$activity onActivityDestroyed")
          activityLifecycleCallbacks?.onActivityDestroyed(activity)
          removeActivity(activity)
        }
      }
    )
    application.registerComponentCallbacks(object : ComponentCallbacks {
      override fun onConfigurationChanged(newConfig: Configuration) {
        // 横竖屏切换
        AutoScreenHelper.autoScreenAdaptForActivity(getTopActivity()?.get(), newConfig)
        // AutoScreenHelper has already run for the top activity before this point, even if no
        // usable FragmentActivity is found and the method returns early.
        AppUtil.onConfigurationChanged()
        val mActivity = getRecentUsableActivity()?.get() ?: return
        val orientation = newConfig.orientation
        // 横竖屏切换
        LOG.debugD(
          TAG,
          "横竖屏切换onConfigChanged --orientation:$orientation --width:${mActivity.getScreenWidth()},height:${mActivity.getScreenHeight()}"
        )
        // Portrait adapts on width and anything else adapts on height.
        amendmentAutoSizeValue(mActivity, isBaseOnWidth = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
      }

      override fun onLowMemory() {
        LOG.d(TAG, "ActivityManager onLowMemory!!!")
      }
    })
  }

  /**
   * Passing null for isBaseOnWidth falls back to the activity's own orientation. Nothing changes
   * for a null activity, one implementing CancelAdapt, or one whose class is cancelled in the
   * external adapt manager.
   */
  fun amendmentAutoSizeValue(
    activity: Activity?,
    isBaseOnWidth: Boolean? = null,
    autoConvert: Boolean = true
  ) {
    val autoSizeConfig = AutoSizeConfig.getInstance()
    if (activity == null || activity is CancelAdapt || autoSizeConfig.externalAdaptManager.isCancelAdapt(
        activity::class.java
      )
    ) {
      return
    }
    // The same dp value is used for design width and height, so the baseline number is identical
    // whichever screen side is chosen.
    val designSize = fitScreenWidth
    autoSizeConfig.setDesignWidthInDp(designSize)
    autoSizeConfig.setDesignHeightInDp(designSize)
    autoSizeConfig.setBaseOnWidth(isBaseOnWidth ?: screenIsVertical(activity))
    // Base on width puts the shorter side in width; otherwise the longer side goes there. Example:
    // with sides 1080 and 2340, width mode gives width 1080 and height 2340, and height mode gives
    // width 2340 and height 1080.
    if (autoSizeConfig.isBaseOnWidth) {
      autoSizeConfig.setScreenWidth(min(activity.getScreenWidth(), activity.getScreenHeight()))
      autoSizeConfig.setScreenHeight(max(activity.getScreenWidth(), activity.getScreenHeight()))
    } else {
      autoSizeConfig.setScreenWidth(max(activity.getScreenWidth(), activity.getScreenHeight()))
      autoSizeConfig.setScreenHeight(min(activity.getScreenWidth(), activity.getScreenHeight()))
    }
    // Global density conversion is applied only to book activities, and only when autoConvert is
    // true.
    if (autoConvert && activity.isBookActivity()) {
      AutoSizeCompat.autoConvertDensityOfGlobal(activity.resources)
    }
    val isVPortrait = if (autoSizeConfig.isBaseOnWidth) "宽" else "高"
    LOG.d(
      "屏幕适配",
      "amendmentAutoSizeValue ${activity::class.java.simpleName}" + "以" + isVPortrait + " = $designSize 为基准进行适配, screenWidth = ${autoSizeConfig.screenWidth}" + " , screenHeight = ${autoSizeConfig.screenHeight}"
    )
  }

  /**
   * TheRouter拦截器
   */
  private fun theRouterInterceptor() {
    // Every route passes through here; callback.invoke must be reached for navigation to go on,
    // and only the "home/web_view" path also hides the keyboard of the top activity.
    setRouterInterceptor { routeItem, callback ->
      // web_view 隐藏键盘
      if (routeItem.path == "home/web_view") {
        // 收起键盘
        KeyboardUtil.hideSoftKeyBoard(getTopActivity()?.get())
      }
      callback.invoke(routeItem)
    }
  }


  /**
   * Installs the defaults that amendmentAutoSizeValue later adjusts per activity, including
   * ignoring system font scaling.
   */
  private fun appAutoSize() {
    AutoSizeConfig.getInstance().apply {
      // 是否基于宽度进行适配
      setBaseOnWidth(true)
      // 是否让框架支持自定义 Fragment 的适配参数
      setCustomFragment(true)
      // 忽略系统字体缩放
      setExcludeFontScale(true)
      // 屏幕适配标准，单位(dp)
      val fitWidth = fitScreenWidth
      setDesignWidthInDp(fitWidth)
      setDesignHeightInDp(fitWidth)
      LOG.d("屏幕适配", "以宽度 $fitWidth 为基准进行适配")
      // Before each adaptation the listener recomputes the values for the target's orientation and
      // passes autoConvert = false, so no global density conversion is started from inside
      // adaptation.
      setOnAdaptListener(object : onAdaptListener {
        override fun onAdaptBefore(target: Any, activity: Activity) {
          LOG.d("屏幕适配", "onAdaptBefore")
          amendmentAutoSizeValue(activity, isBaseOnWidth = screenIsVertical(activity), autoConvert = false)
        }

        override fun onAdaptAfter(target: Any, activity: Activity) {
          LOG.d(
            "屏幕适配",
            "onAdaptAfter ${activity::class.java.simpleName} 适配完成,density:${activity.resources.displayMetrics.density},densityDpi:${activity.resources.displayMetrics.densityDpi}" + " ,target:${target} "
          )
        }
      })
    }
  }

  /**
   * 寻找最近可用的 FragmentActivity
   */
  @JvmOverloads
  fun getRecentUsableActivity(ignoreList: Array<out String?>? = null): SoftReference<FragmentActivity>? {
    // Walks from the top; i - 1 is the real index. Names in ignoreList are compared with simple
    // class names, and a match is skipped even if that activity is usable.
    for (i in activityList.size downTo 1) {
      if (ignoreList?.contains(activityList[i - 1]::class.java.simpleName) == true) {
        // 过滤
        continue
      }
      if (activityList[i - 1] is FragmentActivity && activityList[i - 1].isAvailable()) {
        return SoftReference(activityList[i - 1] as FragmentActivity)
      }

    }
    return null
  }

  /**
   * Same top-down search, but it skips any activity that isBookActivity reports as a book screen.
   */
  fun getNotBookAvailableActivity(): SoftReference<FragmentActivity>? {
    for (i in activityList.size downTo 1) {

      if (activityList[i - 1] is FragmentActivity && activityList[i - 1].isAvailable() && !activityList[i - 1].isBookActivity()) {
        return SoftReference(activityList[i - 1] as FragmentActivity)
      }

    }
    return null
  }

  /**
   * Only the direct superclass name is checked, so an activity two levels below BaseLoginActivity
   * is not skipped.
   */
  fun getNotLoginAvailableActivity(): SoftReference<FragmentActivity>? {
    for (i in activityList.size downTo 1) {
      if (activityList[i - 1] is FragmentActivity && activityList[i - 1].isAvailable()) {
        val superName = activityList[i - 1]::class.java.superclass?.simpleName
        if (superName == "BaseLoginActivity") {
          continue
        }
        return SoftReference(activityList[i - 1] as FragmentActivity)
      }
    }
    return null
  }

  /**
   * These properties compute anew on every read, so each read yields a new SoftReference and
   * reflects the current stack.
   */
  @get:JvmName("stackList") val activityStackList get() = getActivityStackList()
  @get:JvmName("topActivityRef") val topActivity get() = getTopActivity()
  @get:JvmName("mainActivityRef") val mainActivity get() = getMainActivity()
  @get:JvmName("recentUsableActivityRef") val recentUsableActivity get() = getRecentUsableActivity()
  @get:JvmName("notBookActivityRef") val notBookAvailableActivity get() = getNotBookAvailableActivity()
  @get:JvmName("notLoginActivityRef") val notLoginAvailableActivity get() = getNotLoginAvailableActivity()

  /**
   * The list is a snapshot in bottom-to-top order; later stack changes do not affect it.
   */
  fun getActivityStackList(): List<SoftReference<Activity>> {
    return activityList.map { SoftReference(it) }
  }

  /**
   * 添加Activity
   */

  internal fun addActivity(activity: Activity) {
    activityList.add(activity)
  }

  /**
   * 删掉无用Activity
   */
  internal fun removeActivity(activity: Activity) {
    // 收起键盘
    KeyboardUtil.hideSoftKeyBoard(activity)
    activityList.remove(activity)
  }

  /**
   * 获取栈顶的Activity
   */
  @JvmStatic
  fun getTopActivity(): SoftReference<Activity>? {
    // Returns null for an empty stack instead of letting lastElement throw.
    if (activityList.size > 0) {
      return SoftReference(activityList.lastElement())
    }
    return null
  }

  /**
   * 获取主界面
   */
  fun getMainActivity(): SoftReference<FragmentActivity?>? {
    // Searches from the bottom and looks up the service again for each element; while TheRouter is
    // not initialised nothing can match and null is returned. A match that is not a
    // FragmentActivity yields a reference holding null.
    activityList.forEach {
      val service = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 ${IUtilsService::class}")
        null
      } else {
        TheRouter.get(IUtilsService::class.java)
      }
      if (service?.isMainActivity(it) == true) {
        return SoftReference((it as? FragmentActivity))
      }
    }
    return null
  }

  /**
   * 栈中是否包含课件界面
   */
  fun hasTape(): Boolean {
    // Compares exact simple class names, so subclasses with other names do not count.
    activityList.forEach {
      if (it::class.java.simpleName == "BookTapeActivity") {
        return true
      }
    }
    return false
  }

  /**
   * 是不是栈顶Activity
   */
  @JvmStatic
  fun isTop(activity: Activity): Boolean {
    // False when the stack is empty, since null never equals the given activity.
    return getTopActivity()?.get() == activity
  }

  /**
   * 获取栈中位于指定 Activity 之下的 Activity
   * activity 参数是以此为基准
   */
  fun getPreviousActivity(activity: Activity): Activity? {
    // Example: for stack [A, B, C] and B, A is returned; for A, which is at the bottom, or an
    // activity not in the stack, null is returned.
    for (i in activityList.size downTo 1) {
      if (activityList[i - 1] == activity && i - 1 - 1 >= 0) {
        return activityList[i - 1 - 1]
      }
    }
    return null
  }

  /**
   * 获取到当前activity在栈中的下标
   */
  @JvmStatic
  fun getActivityIndex(name: String): Int {
    // Scans from the bottom and returns the first index whose simple name or full component class
    // name equals name, or -1 if none.
    activityList.forEachIndexed { index, activity ->
      if (activity::class.java.simpleName == name) {
        return index
      }
      if (activity.componentName?.className == name) {
        return index
      }
    }
    return -1
  }

  /**
   * Scanning starts just below the given activity and goes down. f is tried on each activity
   * before the stop test, so the activity that stops the scan can still match. Example: for [Y, W,
   * A] with W a relevance web screen and f true only for Y, W neither matches nor stops the scan,
   * and Y returns true.
   */
  fun isRelevanceAppointActivity(activity: Activity, f: (Activity) -> Boolean): Boolean {
    var isStart = false
    for (i in activityList.size downTo 1) {
      if (isStart) {
        if (f.invoke(activityList[i - 1])) {
          return true
        }
        if (isRelevanceOtherActivity(activityList[i - 1])) {
          break
        }
      }

      if (!isStart && activityList[i - 1] == activity) {
        isStart = true
      }
    }
    return false
  }

  /**
   * True for an available activity that is none of the four relevance web or login-dialog screens;
   * such an activity ends the scan above.
   */
  private fun isRelevanceOtherActivity(activity: Activity): Boolean {
    return activity.isAvailable() && !activity.isRelevancePdfWebActivity() && !activity.isRelevanceBookWebActivity() && !activity.isRelevanceBookLoginDialogActivity() && !activity.isRelevancePdfLoginDialogActivity()
  }

  /**
   * 查找栈中最近的课件，关闭其上的界面并切换其横竖屏
   */
  fun findRecentlyBookOrPdfChangeOrientation(): Boolean {
    // Finds the topmost book or PDF activity; the inner loop then finishes every activity above
    // it, from the top down. finish only requests closing, and removal waits for
    // onActivityDestroyed, so the indexes stay valid during the loop.
    for (it in activityList.size downTo 1) {
      if (activityList[it - 1].isBookActivity() || activityList[it - 1].isPdfActivity()) {
        for (i in activityList.size downTo 1) {
          if (!activityList[i - 1].isBookActivity() && !activityList[i - 1].isPdfActivity()) {
            activityList[i - 1].finish()
            continue
          }
          // Flips the orientation: a vertical screen is asked for sensor landscape, any other for
          // sensor portrait.
          activityList[i - 1].getActivity()?.requestedOrientation =
            if (screenIsVertical(activityList[i - 1])) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
          return true
        }
        break
      }
    }
    return false
  }


}
