/*
 * Abstract base for coin widgets: subclasses expose their coin layout rectangle, progress
 * rectangle and check-in view, and call the protected helpers to set up a rolling counter, push
 * reading-duration and coin values into the check-in progress, and animate coin gains. addCoin
 * keeps one GifDrawable per view, which later gains reset and replay.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.data.StudyCoinInfo
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.valletix.booknb.R
import com.valletix.widget.base.BaseBindingLayout
import com.valletix.widget.customview.CheckInView
import com.yy.mobile.rollingtextview.RollingTextView
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.Strategy
import pl.droidsonroids.gif.GifDrawable

abstract class BaseEnergyCoinView<VB : ViewBinding>(context: Context, attrs: AttributeSet? = null) : BaseBindingLayout<VB>(context, attrs) {


    // 金币布局的矩形
    abstract fun getCoinLayoutRect(): RectF

    // 打卡进度的矩形
    abstract fun getCoinCircleProgressRect(): RectF

    abstract fun getCheckInView(): CheckInView


    /**
     * 配置rolling数字
     *
     * @param tvCoinCount 数字控件
     */
    protected fun initRollingTextView(tvCoinCount: RollingTextView) {
        tvCoinCount.apply {
            animationDuration = 800L
            charStrategy = Strategy.SameDirectionAnimation(Direction.SCROLL_UP)
            addCharOrder("abcdefghijklmnopqrstuvwxyz")
            animationInterpolator = AccelerateDecelerateInterpolator()
        }
    }

    protected fun initCheckInView(checkInView: CheckInView, coinInfo: StudyCoinInfo) {
        // Reading duration and its max fill the first pair of arguments, and action coins and
        // their max fill the second.
        checkInView.initProgress(coinInfo.read_duration, coinInfo.read_duration_max,
                coinInfo.read_action_coin, coinInfo.read_action_coin_max, true)
    }

    protected fun updateCheckInProgress(checkInView: CheckInView, externalProgress: Int, internalProgress: Int) {
        checkInView.updateProgress(externalProgress, internalProgress, true)
    }

    private var coinGif: GifDrawable? = null

    protected fun addCoin(tvCoinCount: RollingTextView, ivCoin: ImageView, baseCount: Int, add: Int, isPlaySound: Boolean) {
        // With nothing added, the base count is shown without animation and no sound or gif plays,
        // so base 10 with add 0 shows "10".
        if (add == 0) {
            tvCoinCount.setText("$baseCount", false)
            return
        }
        // The sound plays only when the hosting context is a BookReaderActivity; otherwise the
        // call is skipped.
        if (isPlaySound) (context as? BookReaderActivity)?.playBookSound("init_sounds/书架金币收取.mp3")
        // With base 10 and add 5, this animates the counter to "15".
        tvCoinCount.setText("${baseCount.plus(add)}", true)
        // 首次播放时创建gif，之后只重置
        coinGif?.reset() ?: run {
            try {
                coinGif = GifDrawable(this.context.resources, R.drawable.coin_gif).apply {
                    // A loop count of 1 plays the coin animation once per gain.
                    this.loopCount = 1
                }
                coinGif?.start()
                ivCoin.setImageDrawable(coinGif)
            } catch (e: Exception) {
                e.printStackTrace()
                // Leaving coinGif null makes the next gain try to build the drawable again.
                coinGif = null
                ivCoin.loadGif(R.drawable.coin_gif)
            }
        }
    }
}
