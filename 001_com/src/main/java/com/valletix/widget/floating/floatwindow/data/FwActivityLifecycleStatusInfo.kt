/*
 * Holds one activity's lifecycle status, stop-call flag and name, all mutable and nullable.
 */
package com.valletix.widget.floating.floatwindow.data

data class FwActivityLifecycleStatusInfo(
    var isInvokeStopMethod: Boolean? = false,
    var lifeCycleStatus:FwLifeCycleStatus? = FwLifeCycleStatus.CREATED,
    var activityName:String? = ""
)
