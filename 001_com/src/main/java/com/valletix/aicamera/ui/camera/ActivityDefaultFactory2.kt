/*
 * Supplies a ViewModel factory on demand by returning the activity's
 * defaultViewModelProviderFactory at each call.
 */
package com.valletix.aicamera.ui.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// 直接使用 Activity 的默认工厂
class ActivityDefaultFactory2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
