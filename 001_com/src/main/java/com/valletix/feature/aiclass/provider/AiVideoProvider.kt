/*
 * Serves the router's AI video service. It builds the exercise control component for a player from
 * the course data and host activity. It also reads or clears per-video group user info stored in
 * WXPreference, keyed by video URL. Clearing also removes that URL's saved answer result list and
 * map.
 */
package com.valletix.feature.aiclass.provider

import androidx.fragment.app.FragmentActivity
import com.valletix.common.data.IntensiveCourseData
import com.valletix.feature.aiclass.preference.WXPreference
import com.valletix.feature.aiclass.video_exercise.VideoExerciseComponent
import com.jalrorix.exoplayer.router.service.IAiVideoService
import com.jalrorix.exoplayer.video.controller.IControlComponent
import com.therouter.inject.ServiceProvider

@ServiceProvider
class AiVideoProvider : IAiVideoService {

    override fun getVideoExerciseComponent(
        activity: FragmentActivity,
        courseData: IntensiveCourseData
    ): IControlComponent {
        return VideoExerciseComponent(courseData, activity)
    }

    override fun getGroupUserInfo(videoUrl: String?): String? {
        return WXPreference.getGroupUserInfo(videoUrl)
    }

    override fun removeGroupUserInfo(videoUrl: String?) {
        WXPreference.removeGroupUserInfo(videoUrl)
        WXPreference.removeMyAnswerResultList(videoUrl)
        WXPreference.removeMyAnswerResultMap(videoUrl)
    }
}
