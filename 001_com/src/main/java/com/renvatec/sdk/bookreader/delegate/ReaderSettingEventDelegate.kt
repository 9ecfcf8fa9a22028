/*
 * Applies reader settings stored in BookPreference to the activity and reports changes to BookVM.
 * Registration stores the activity and collects the view model's setting event flow in the
 * activity's lifecycle scope. Each event refreshes the matching local state, such as the
 * eye-protection overlay, player speed or data provider flags, and most of them also send a
 * PDPSDKEvent with the stored switch value. A null event refreshes all four local settings at once
 * and sends no event.
 */
package com.renvatec.sdk.bookreader.delegate

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.SettingFeedback
import com.renvatec.sdk.bookreader.data.SettingFocus
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingPlaySpeed
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.PdpSDKButton
import kotlinx.coroutines.launch

/**
 * 阅读器配置项事件
 */
class ReaderSettingEventDelegate : IReaderSettingEvent {
    private lateinit var activity: BookReaderActivity

    /**
     * Read through the activity, so it is only usable after registerReaderSettingEvent has set
     * activity.
     */
    private val viewModel: BookVM by lazy {
        activity.viewModel
    }

    override fun registerReaderSettingEvent(activity: BookReaderActivity) {
        this.activity = activity
        // Collection runs until the lifecycle scope is cancelled, and the handlers touch views, so
        // they rely on that scope's main dispatcher.
        activity.lifecycleScope.launch {
            viewModel.readerSettingEventFlow.collect {
                readerSettingEvent(it)
            }
        }
    }

    private fun readerSettingEvent(event: ReaderSettingEvent?) {
        if (event == null) {
            updateProtectEyesightSetting()
            updatePlayerSpeed()
            updateFollowPlayTrack()
            updateShowTranslate()
        } else {
            // The default passed for each key here has to match the default used by that setting's
            // update method, or the reported value can differ from the applied one.
            when (event) {
                is SettingProtectEyesight -> {
                    updateProtectEyesightSetting()
                    viewModel.onEvent(PDPSDKEvent.ProtectEyesight(
                        BookPreference.getSettingSwitchStatus("setting_protect_eyesight", false)
                    ))
                }
                is SettingPlaySpeed -> {
                    updatePlayerSpeed()
                }
                is SettingFollowBeforePlay -> {
                    updateFollowPlayTrack()
                    viewModel.onEvent(PDPSDKEvent.EvaluationPlayOriginal(
                        BookPreference.getSettingSwitchStatus("setting_follow_before_play", true)
                    ))
                }
                is SettingTranslate -> {
                    updateShowTranslate()
                    viewModel.onEvent(PDPSDKEvent.TranslateSwitch(
                        BookPreference.getSettingSwitchStatus("setting_translate", true)
                    ))
                }
                is SettingFeedback -> {
                    // Feedback changes no stored setting and is only forwarded as a button press.
                    viewModel.onButtonPress(PdpSDKButton.FEEDBACK)
                }
                is SettingFocus -> {
                    viewModel.onEvent(PDPSDKEvent.FocusMode(
                        BookPreference.getSettingSwitchStatus("setting_focus", false))
                    )
                }
            }
        }
    }

    private fun updateProtectEyesightSetting() {
        val status = BookPreference.getSettingSwitchStatus("setting_protect_eyesight", false)
        // Removing first keeps at most one overlay, so repeated events do not stack tints, and
        // turning the switch off leaves the overlay removed.
        removeProtectEyesightView()
        if (!status) return
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = View(activity).apply {
            tag = PROTECT_EYESIGHT_VIEW_TAG
            setBackgroundColor(Color.parseColor("#483E2C00"))
        }
        // Both sizes of -1 mean MATCH_PARENT, and as the last child the overlay draws over the
        // rest of the content.
        contentView.addView(view, -1, -1)
    }

    private fun removeProtectEyesightView() {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        // Only direct children of the content view are checked, and the loop stops after the first
        // removal because the indices shift once a child is gone.
        for (i in 0 until contentView.childCount) {
            val view = contentView.getChildAt(i)
            if (view.tag == PROTECT_EYESIGHT_VIEW_TAG) {
                contentView.removeView(view)
                break
            }
        }
    }

    private fun updatePlayerSpeed() {
        activity.player.playbackSpeed = BookPreference.getPlaySpeed()
    }

    private fun updateFollowPlayTrack() {
        // Defaults to true when the switch was never stored, matching the default used in
        // readerSettingEvent.
        viewModel.bookDataProvider.isFollowBeforePlay = (
            BookPreference.getSettingSwitchStatus("setting_follow_before_play", true))
    }

    private fun updateShowTranslate() {
        viewModel.bookDataProvider.isShowTranslate = (
            BookPreference.getSettingSwitchStatus("setting_translate", true))
    }

    companion object {
        private const val PROTECT_EYESIGHT_VIEW_TAG = "ProtectEyesight"
    }

}
