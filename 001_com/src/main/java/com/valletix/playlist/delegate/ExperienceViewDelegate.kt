/*
 * Sets up the experience overlays only when the view model holds experience data, binding an
 * end-view delegate and then a tips delegate as child delegates. It registers a local receiver for
 * the pay-result broadcast; when that arrives it unbinds itself and clears the view model's
 * experience flag. Unbinding unregisters the receiver, unbinds every child delegate and empties
 * the child list.
 */
package com.valletix.playlist.delegate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valletix.common.command.CommandManager
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.playlist.media.MediaPlayerViewModel

class ExperienceViewDelegate(
    private val container: ViewGroup,
    private val command: CommandManager,
    private val tinyPlayer: TinyPlayer,
    private val viewModel: MediaPlayerViewModel,
    private val needCountdown: Boolean = true
) : ILifecycleDelegate() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the pay-result action is acted on, even though the filter already limits
            // deliveries to it.
            if (intent.action == "jalrorix.action.pay_result") {
                unbind()
                viewModel.removeExperienceFlag()
            }
        }
    }

    override fun onBind() {
        val experienceData = viewModel.experienceData
        // Without experience data, no receiver is registered and no child delegate is created.
        if (experienceData != null) {
            LocalBroadcastManager.getInstance(container.context).registerReceiver(
                receiver, IntentFilter("jalrorix.action.pay_result")
            )

            boundDelegates.add(ExperienceEndViewDelegate(container, command, tinyPlayer, experienceData))
            boundDelegates.add(
                ExperienceTipsViewDelegate(
                    container,
                    command,
                    tinyPlayer,
                    experienceData,
                    needCountdown
                )
            )
            // Children are bound in the order they were added, end view first, then tips.
            for (delegate in boundDelegates) {
                delegate.bind()
            }
        }
    }

    override fun onUnbind() {
        LocalBroadcastManager.getInstance(container.context).unregisterReceiver(receiver)
        for (delegate in boundDelegates) {
            delegate.unbind()
        }
        // Clearing the list stops a later bind from adding children on top of old, already unbound
        // ones.
        boundDelegates.clear()
    }
}
