/*
 * Declares the router contract that builds a video-exercise control component from course data,
 * and reads or removes group-user info keyed by video URL.
 */
package com.jalrorix.exoplayer.router.service

import androidx.fragment.app.FragmentActivity
import com.valletix.common.data.IntensiveCourseData
import com.jalrorix.exoplayer.video.controller.IControlComponent
import com.therouter.inject.Singleton

@Singleton
interface IAiVideoService {

    fun getVideoExerciseComponent(activity: FragmentActivity, courseData: IntensiveCourseData): IControlComponent

    fun getGroupUserInfo(videoUrl: String?): String?

    fun removeGroupUserInfo(videoUrl: String?)

}
