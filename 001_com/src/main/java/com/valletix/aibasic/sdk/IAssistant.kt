package com.valletix.aibasic.sdk

/**
 * All three values are strings, including versionCode.
 */
interface IAssistant {
    fun versionName(): String
    fun versionCode(): String
    fun sdkType(): String
}
