/*
 * Holds one optional SysConfigData, null by default, as a single value.
 */
package com.valletix.app.data

import com.valletix.common.data.SysConfigData

data class EventSysConfig(
    val sysConfig: SysConfigData? = null
)
