/*
 * Starts a V3 follow-reading session for a control. It finds the track whose id matches the
 * control_detail entry under a fixed key, then requests RECORD_AUDIO. On grant it adds a
 * V3FollowComponent to the book activity's component container, and it shows a toast if the track
 * is missing or the permission is refused.
 */
package com.valletix.booknb.control

import android.Manifest
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.nb_tools.TAG
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.valletix.booknb.digital.follow.V3FollowComponent
import com.valletix.booknb.helper.V3TrackManager
import com.valletix.booknb.util.getBookActivity
import com.valletix.extension.showToast
import com.valletix.logkit.LOG

class V3FollowDelegate {

    fun startFollow(container: ControlInfoContainer, info: ControlInfo, showResult: Boolean) {
        // If control_detail or the entry is absent, objId is null. No track id string can equal
        // null, so the lookup fails and the error toast is shown.
        val objId = info.control_detail?.get("对象ID")
        V3TrackManager.getV3FollowTrackList(container.bookPageData).apply {
            val trackInfo = firstOrNull { it.track_id.toString() == objId }
            if (trackInfo == null) {
                LOG.e(this@V3FollowDelegate.TAG(), "trackInfo is null ")
                showToast("朗读数据错误，请退出书本重新进入朗读")
                // This return exits startFollow itself from inside apply, so no permission request
                // is made.
                return
            }

            PermissionHelper.requestPermission(
                container.getBookActivity(),
                Manifest.permission.RECORD_AUDIO
            ) {
                // The callback receives whether the permission was granted, and only a grant
                // creates the component.
                if (it) {
                    container.getBookActivity().componentContainer().addComponent(
                        V3FollowComponent(
                            container,
                            info,
                            trackInfo,
                            showResult
                        )
                    )
                } else {
                    showToast("请开启麦克风权限")
                }
            }

        }

    }
}
