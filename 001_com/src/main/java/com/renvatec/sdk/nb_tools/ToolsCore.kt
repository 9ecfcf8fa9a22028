/*
 * Holds process-wide settings in a singleton that initTools fills; application is lateinit, so
 * reading it before initTools throws.
 */
package com.renvatec.sdk.nb_tools

import android.app.Application

object ToolsCore {

    lateinit var application: Application

    var isDebug: Boolean = false

    var serverDifferenceTime = 0L

    var ua: String = ""

    var versionCode: String = ""

    fun initTools(app: Application, isDebug: Boolean, ua: String, versionCode: String) {
        application = app
        this.isDebug = isDebug
        this.ua = ua
        this.versionCode = versionCode
    }
}
