/*
 * Returns the extrasProducer result when a producer is given, and falls back to the activity's
 * defaultViewModelCreationExtras when it is null.
 */
package com.valletix.aicamera.ui.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// 逻辑与 by viewModels() 内部完全一致
class ActivityCreationExtras2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
