/*
 * Player control view that tracks how much of a video was actually watched and hands all
 * bookkeeping to an ActualProgressDelegate. The first progress update outside a drag starts a
 * runnable that polls every 200 ms, and it initialises the play tags from the play range start.
 * Detaching from the window stops polling, and reattaching resumes it. Saved positions and
 * exported tags are offset by the play range start.
 */
package com.jalrorix.exoplayer.video.component

import android.content.Context
import android.util.AttributeSet

import com.jalrorix.exoplayer.video.delegate.ActualProgressDelegate
import com.jalrorix.exoplayer.video.delegate.ActualProgressInterface

import kotlin.math.min

import org.json.JSONArray

/**
 * Polling interval in milliseconds for actualProgressRunnable.
 */
private const val SHOW_PROGRESS_PERIOD = 200L

open class ActualProgressPlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PlayerControlView(context, attrs), ActualProgressInterface {

    /**
     * Set on window detach or through setDetached; onAttachedToWindow restarts polling only while
     * this is true.
     */
    private var detached: Boolean = false

    fun getDetached(): Boolean = detached

    private val delegate = ActualProgressDelegate()

    /**
     * Setting this back to true makes the next progress update outside a drag initialise the tags
     * again and post the runnable again.
     */
    var isFirstSetProgress = true

    // Updates the actual play percent while playing, until the control wrapper is gone
    private val actualProgressRunnable = object : Runnable {
        // The runnable reposts itself every period even while paused, and stops only when the
        // control wrapper is null or the view is detached.
        override fun run() {
            val controlWrapper = mControlWrapper ?: return
            if (controlWrapper.isPlaying) {
                updatePlayPercent(controlWrapper.duration, controlWrapper.currentPosition)
            }
            postDelayed(this, SHOW_PROGRESS_PERIOD)
        }
    }

    override fun getFixKey(): String? {
        return delegate.getFixKey()
    }

    override fun setFixKey(fixKey: String) {
        delegate.setFixKey(fixKey)
    }

    override fun updatePlayPercent(duration: Long, currentPosition: Long) {
        delegate.updatePlayPercent(duration, currentPosition)
    }

    override fun getFormatPlayTags(duration: Long): String {
        return delegate.getFormatPlayTags(duration)
    }

    override fun getPlayTags(): BooleanArray {
        return delegate.getPlayTags()
    }

    override fun saveProgress(duration: Long, currentPosition: Long) {
        delegate.saveProgress(duration, currentPosition)
    }

    override fun getPlayTagsArray(duration: Long, startTime: Long): JSONArray {
        return delegate.getPlayTagsArray(duration, startTime)
    }

    override fun getActualPlayPercent(): Float {
        return delegate.getActualPlayPercent()
    }

    override fun setActualProgress(actualProgress: List<MutableList<Double>>?) {
        delegate.setActualProgress(actualProgress)
    }

    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        // While dragging, nothing is initialised, so the first setup waits for a progress update
        // outside a drag.
        if (mIsDragging) return
        if (isFirstSetProgress) {
            isFirstSetProgress = false
            post(actualProgressRunnable)
            // Tags start at the play range start, or at 0 when there is no range.
            val startAt = mControlWrapper?.playRange?.first ?: 0L
            initPlayTags(duration, startAt)

            setProgressData(getPlayTags())
        }
    }

    override fun initPlayTags(duration: Int, startAt: Long) {
        delegate.initPlayTags(duration, startAt)
    }

    /**
     * The position is clamped at 0, shifted by the range start and capped at duration. For
     * example, a position of 55000 with a range start of 10000 and a duration of 60000 gives
     * min(65000, 60000) = 60000.
     */
    fun saveProgress() {
        mControlWrapper?.let { controlWrapper ->
            val currentPos =
                if (controlWrapper.currentPosition < 0L) 0L else controlWrapper.currentPosition
            saveProgress(
                controlWrapper.duration,
                min(
                    currentPos + (controlWrapper.playRange?.first ?: 0L),
                    controlWrapper.duration
                )
            )
        }
    }

    final override fun setDetached(detached: Boolean) {
        this.detached = detached
    }

    override fun canOnBackPressed(): Boolean = true

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        removeCallbacks(actualProgressRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach the flag is still false, so polling begins from setProgress instead.
        if (detached) {
            detached = false
            post(actualProgressRunnable)
        }
    }

    /**
     * Returns null when there is no control wrapper.
     */
    fun getFormatPlayTags(): String? {
        return mControlWrapper?.let { getFormatPlayTags(it.duration) }
    }


    /**
     * Returns null when there is no control wrapper; otherwise the tags are offset by the play
     * range start, as in setProgress.
     */
    fun getPlayTagsArray(): JSONArray? {
        return mControlWrapper?.let {
            val range = it.playRange
            val startAd = range?.first ?: 0L
            getPlayTagsArray(it.duration, startAd)
        }
    }

}
