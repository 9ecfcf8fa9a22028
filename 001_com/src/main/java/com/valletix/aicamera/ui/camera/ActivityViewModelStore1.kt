/*
 * Returns the activity's ViewModelStore on each call, so ViewModels resolved through it belong to
 * that activity.
 */
package com.valletix.aicamera.ui.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// 直接获取 Activity 内部的 ViewModelStore
class ActivityViewModelStore1(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
