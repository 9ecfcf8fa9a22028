/*
 * Shows a countdown as zero-padded hours, minutes and seconds in a horizontal row, refreshed about
 * once a second by an Android CountDownTimer, and runs a callback when time runs out.
 * setCountDownTime creates the one timer this view holds. cancel stops it, but the field is never
 * cleared, so later setCountDownTime calls do nothing.
 */
package com.valletix.widget.timer

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valletix.widget.databinding.CountdownTimerLayoutBinding

class CountDownTimerLayout @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var countDownTimer: CountDownTimer? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * Created on first access inside onTick, so the digit views are not inflated until the first
     * tick.
     */
    private val binding by lazy { CountdownTimerLayoutBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Only the first call creates a timer; later calls are ignored, even with a different time or
     * callback.
     */
    fun setCountDownTime(milli: Long, callback: () -> Unit) {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(milli, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    milliToTime(millisUntilFinished).run {
                        binding.tvHour.text = first
                        binding.tvMinute.text = second
                        binding.tvSecond.text = third
                    }
                }

                override fun onFinish() {
                    callback.invoke()
                }
            }.start()
        }
    }

    fun cancel() {
        countDownTimer?.cancel()
    }

    /**
     * Leftover milliseconds are dropped and hours are not capped: 3,725,400 ms is 3725 s, giving
     * h=1, m=125/60=2, s=5, so "01", "02", "05".
     */
    private fun milliToTime(milli: Long) = (milli / 1000).run {
        val h = this / (60 * 60)
        val m = this % (60 * 60) / 60
        val s = this % 60
        Triple(format(h), format(m), format(s))
    }

    /**
     * Pads to at least two digits in the default locale, so 5 becomes "05" and 100 stays "100".
     */
    @SuppressLint("DefaultLocale")
    private fun format(time: Long) = String.format("%02d", time)


}
