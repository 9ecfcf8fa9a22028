/*
 * Registered with TheRouter as the IPlayListService implementation; each call builds a new
 * InterruptComponent for the given activity and interrupt data and returns it as an
 * IControlComponent.
 */
package com.valletix.playlist.provider

import androidx.fragment.app.FragmentActivity
import com.valletix.common.data.Interrupt
import com.valletix.playlist.component.InterruptComponent
import com.jalrorix.exoplayer.router.service.IPlayListService
import com.jalrorix.exoplayer.video.controller.IControlComponent
import com.therouter.inject.ServiceProvider

@ServiceProvider
class PlayListProvider : IPlayListService{

    override fun getInterruptComponent(
        activity: FragmentActivity, interrupt: Interrupt
    ): IControlComponent {
        return InterruptComponent(activity, interrupt)
    }
}
