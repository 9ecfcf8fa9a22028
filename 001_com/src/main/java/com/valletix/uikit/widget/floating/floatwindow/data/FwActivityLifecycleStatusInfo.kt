package com.valletix.uikit.widget.floating.floatwindow.data

/**
 * @param isInvokeStopMethod  当前Activity是否调用过相应的onStop生命周期
 * @param lifeCycleStatus Activity当前的生命周期状态
 * @param activityName Activity的名称
 */
data class FwActivityLifecycleStatusInfo(
  var isInvokeStopMethod: Boolean? = false,
  var lifeCycleStatus: FwLifeCycleStatus? = FwLifeCycleStatus.CREATED,
  var activityName: String? = ""
)
