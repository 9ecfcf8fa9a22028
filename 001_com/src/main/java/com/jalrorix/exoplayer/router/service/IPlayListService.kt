/*
 * Declares a single-instance router contract that builds an interrupt control component for an
 * activity from Interrupt data.
 */
package com.jalrorix.exoplayer.router.service

import androidx.fragment.app.FragmentActivity
import com.valletix.common.data.Interrupt
import com.jalrorix.exoplayer.video.controller.IControlComponent
import com.therouter.inject.Singleton

@Singleton
interface IPlayListService {

    fun getInterruptComponent(activity: FragmentActivity, interrupt: Interrupt): IControlComponent

}
