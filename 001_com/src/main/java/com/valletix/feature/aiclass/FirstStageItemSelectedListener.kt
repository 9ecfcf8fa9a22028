/*
 * Handles stage picks in an AdapterView. Choosing a different stage seeks the activity's video to
 * that stage's start time. Every selection, and clearing the selection, re-applies the auto-size
 * correction.
 */
package com.valletix.feature.aiclass

import android.view.View
import android.widget.AdapterView
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.logkit.LOG

/**
 * 第一阶段切换监听类
 */
class FirstStageItemSelectedListener(private val activity: AIClassActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        LOG.d(activity.TAG, "onItemSelected：$position")
        // The adapter must hold Schedule.Stage items, or this cast throws.
        val stage = parent.getItemAtPosition(position) as Schedule.Stage
        // Reselecting the current stage's index skips the seek. A missing or negative
        // video_start_at, which defaults to -1, also skips it.
        if (activity.currentStage == null || stage.index != activity.currentStage!!.index) {
            if (stage.content != null) {
                val videoStartAt = stage.content!!.optLong("video_start_at", -1)
                if (videoStartAt > -1) {
                    activity.mVideoFragment?.videoView?.seekTo(videoStartAt)
                }
            }
        }
        activity.amendmentAutoSizeValue()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        activity.amendmentAutoSizeValue()
    }

}
