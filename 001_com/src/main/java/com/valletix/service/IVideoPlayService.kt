/*
 * Singleton contract that receives app-wide screen orientation changes for video playback.
 */
package com.valletix.service

import com.valletix.utils.ScreenOrientation
import com.therouter.inject.Singleton

@Singleton
interface IVideoPlayService {
    fun globalScreenOrientationChange(screenOrientation: ScreenOrientation)
}
