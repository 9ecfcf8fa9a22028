package com.valletix.webview.manager

import com.valletix.utils.StringUtil.getQueryParameterByKey

fun String?.isCopyrightSceneChange(): Boolean {
    // A null receiver or a missing parameter compares unequal, so the result is false.
    return this?.let { it.getQueryParameterByKey("scene_change") } == "copyright"
}

fun String?.isCloudSceneChange(): Boolean {
    return this?.let { it.getQueryParameterByKey("scene_change") } == "cloud"
}

fun String?.isNeedSceneChange(): Boolean {
    return isCopyrightSceneChange() || isCloudSceneChange()
}
