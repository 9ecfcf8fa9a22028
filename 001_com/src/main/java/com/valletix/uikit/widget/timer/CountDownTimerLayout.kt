/*
 * Shows a horizontal hours:minutes:seconds countdown in the labels of the inflated binding.
 * setCountDownTime starts a platform CountDownTimer that ticks once per second, formats the
 * remaining time through milliToTime into the three labels, and runs the caller's callback when it
 * ends. cancel stops that timer.
 */
package com.valletix.uikit.widget.timer

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valletix.uikit.databinding.UikitCountdownTimerLayoutBinding

class CountDownTimerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    internal val binding: UikitCountdownTimerLayoutBinding by lazy { UikitCountdownTimerLayoutBinding.inflate(
        LayoutInflater.from(context), this)
    }
    private var countDownTimer: CountDownTimer? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * Only the first call creates and starts a timer. The field is never cleared, so later calls
     * change nothing, even after cancel.
     */
    fun setCountDownTime(milli: Long, callback: () -> Unit){
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(milli, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val triple = milliToTime(millisUntilFinished)
                    binding.tvHour.text = triple.first
                    binding.tvMinute.text = triple.second
                    binding.tvSecond.text = triple.third
                }

                override fun onFinish() {
                    callback.invoke()
                }
            }.apply { start() }
        }
    }

    fun cancel(){
        countDownTimer?.cancel()
    }

    /**
     * Truncates to whole seconds and then splits them. For example, 3,725,000 ms gives 3725 s, so
     * hour 1, minute 125/60 = 2 and second 5, shown as "01", "02", "05". Hours have no cap, so 100
     * hours show as "100".
     */
    internal fun milliToTime(milli: Long): Triple<String, String, String> {
        val s = milli / 1000
        val hour = s / 3600
        var minute = s % 3600 / 60
        var second = s % 3600 % 60
        return Triple(format(hour), format(minute), format(second))
    }

    private fun format(time: Long): String = String.format("%02d", time)
}
