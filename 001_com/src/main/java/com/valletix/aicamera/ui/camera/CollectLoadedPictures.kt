/*
 * Collects loaded picture lists only while the owner is at least in the given lifecycle state,
 * hiding the loading dialog on every emission.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.aicamera.data.PictureBean
import kotlinx.coroutines.flow.Flow

/**
 * 收集图片列表 Flow：隐藏加载框，列表非空时设置结果，否则显示上传失败弹窗。
 * @param owner 生命周期持有者
 * @param state 目标生命周期状态
 * @param flow 待收集的图片列表 Flow
 */
internal suspend fun TakePictureMultiTypeActivity.collectLoadedPictures(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<List<String>>
) {
    // Below the state, collection is cancelled; it starts again from scratch once the state is
    // reached again.
    owner.repeatOnLifecycle(state) {
        flow.collect { list ->
            loadingDialog?.hideLoading()
            // An empty list counts as an upload failure: emitting [] shows the fail dialog and
            // sets no result.
            if (list.isNotEmpty()) {
                setResult(list)
            } else {
                showUploadFailDialog()
            }
        }
    }
}
