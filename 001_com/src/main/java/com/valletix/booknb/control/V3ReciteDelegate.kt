/*
 * Starts a V3 recitation session for a control. It loads the page's recite list for that control,
 * shows a toast and stops when the list is empty, and otherwise requests RECORD_AUDIO. On grant it
 * adds a V3ReciteComponent built from the container, the control and the list, and it shows a
 * toast if the permission is refused.
 */
package com.valletix.booknb.control

import android.Manifest
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.valletix.booknb.digital.recite.V3ReciteComponent
import com.valletix.booknb.helper.V3TrackManager
import com.valletix.booknb.util.getBookActivity
import com.valletix.extension.showToast
import com.valletix.logkit.LOG

class V3ReciteDelegate {
    fun startRecite(container: ControlInfoContainer, info: ControlInfo) {
        LOG.i("ControlImpl", "addV3RectTracks info = $info")

        V3TrackManager.getReciteList(container.bookPageData, info).apply {
            if (isEmpty()) {
                showToast("没有背诵数据！")
                // This return leaves startRecite from inside apply, so an empty list never
                // triggers a permission request.
                return
            }
            PermissionHelper.requestPermission(
                container.getBookActivity(),
                Manifest.permission.RECORD_AUDIO
            ) {
                if (it) {
                    // Inside apply, this refers to the recite list, which is passed whole to the
                    // component.
                    container.getBookActivity().componentContainer()
                        .addComponent(V3ReciteComponent(container, info, this))
                } else {
                    showToast("请开启麦克风权限")
                }
            }
        }
    }
}
