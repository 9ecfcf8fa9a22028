/*
 * Service provider that opens the image picker for callers that hold only a Context. Both methods
 * do nothing, and never call back, when the context is not a FragmentActivity.
 */
package com.valletix.aicamera.provider

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.valletix.aicamera.utils.loadImageSelector
import com.valletix.common.router.service.IPictureSelectorService
import com.therouter.inject.ServiceProvider

@ServiceProvider
class PictureSelectorProvider : IPictureSelectorService {

    /**
     * Picks one image with nothing preselected. It passes that image's path, or an empty string
     * when nothing came back.
     */
    override fun avatarImageSelector(context: Context, callback: (filePath: String) -> Unit) {
        (context as? FragmentActivity)?.loadImageSelector(1, listOf()) { callback(it?.firstOrNull().orEmpty()) }
    }

    override fun loadImageSelector(
        context: Context,
        maxCount: Int,
        selectedData: List<String>?,
        callback: (files: List<String>) -> Unit
    ) {
        (context as? FragmentActivity)?.loadImageSelector(maxCount, selectedData.orEmpty()) { callback(it.orEmpty()) }
    }
}
