/*
 * Passes each Intent given to dispatchNewIntent to collectors of newIntentFlow, emitting from
 * launch. The flow keeps no replay, so an Intent emitted with no active collector is lost.
 */
package com.valletix.aicamera.ui.camera

import android.content.Intent

import com.valletix.utilkit.base.BaseViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class TakePicActivityViewModel : BaseViewModel() {
    // 用于分发新收到的Intent
    private val _newIntentFlow = MutableSharedFlow<Intent>()
    val newIntentFlow: SharedFlow<Intent> = _newIntentFlow.asSharedFlow()

    fun dispatchNewIntent(intent: Intent) {
        launch {
            _newIntentFlow.emit(intent)
        }
    }

}
