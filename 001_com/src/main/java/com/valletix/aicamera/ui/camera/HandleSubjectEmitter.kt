/*
 * Suspends until true is emitted on the view model's subject flow.
 */
package com.valletix.aicamera.ui.camera

/** 发出处理主题事件 */
internal class HandleSubjectEmitter(
    private val viewModel: TakePictureViewModel,
) {
    suspend fun run() {
        viewModel._handleSubject.emit(true)
    }
}
