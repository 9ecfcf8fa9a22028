/*
 * Singleton contract exposing one switch that enables or disables ShanYan.
 */
package com.valletix.service

import com.therouter.inject.Singleton

@Singleton
interface IShanYanUtilService {
    fun setShanYanEnable(enable: Boolean)
}
