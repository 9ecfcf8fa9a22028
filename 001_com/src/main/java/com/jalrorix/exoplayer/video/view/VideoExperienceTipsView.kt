/*
 * Shows a corner tip over the video. show fills a bold left title, a right title and a VIP icon
 * from corner_button, and makes the content area clickable with its action JSON. It can also
 * schedule the collapse runnable after 5000 ms. startCountDown posts the same runnable when the
 * caller chooses, and onDetachedFromWindow cancels anything still pending. updatePosition places
 * the content just inside the top-right corner of the on-screen video frame.
 */
package com.jalrorix.exoplayer.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.valletix.common.data.ExperienceData
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.setDrawableAndSize
import com.valletix.extension.tabletDp2px
import com.valletix.extension.textBoldStyle
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.player.R
import com.valletix.player.databinding.LayoutVideoExperienceTipsBinding
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.widget.base.BaseBindingLayout
import com.jalrorix.exoplayer.video.controller.ControlWrapperI
import com.jalrorix.exoplayer.video.controller.IControlComponent
import org.json.JSONObject

class VideoExperienceTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseBindingLayout<LayoutVideoExperienceTipsBinding>(context, attrs), IControlComponent{
    // Collapses the tip to its short form once the countdown ends
    private val runnable = Runnable {
        binding.ivVip.gone()
        // mExperienceData is only set by show. If the runnable fires before any show, it only
        // hides the icon and clears the right title.
        mExperienceData?.apply {
            binding.tvTitleLeft.text = corner_button?.text_3
            binding.tvTitleLeft.setDrawableAndSize(context.tabletDp2px(8f).toInt(), 0, startDrawable = ResourcesCompat.getDrawable(
                binding.tvTitleLeft.resources, R.drawable.ic_right_arrow_video, null))
            binding.clContent.apply {
                // Only the right padding changes, to dp_10, which fits the shorter text_3 plus
                // arrow.
                setPadding(paddingLeft, paddingTop, context.getPxWithDp(com.valletix.widget.R.dimen.dp_10), paddingBottom)
            }
        }
        binding.tvTitleRight.text = ""
    }
    /**
     * Holds the data from the latest show call. The runnable reads it when it fires, not when it
     * is posted.
     */
    private var mExperienceData:ExperienceData? = null
    /**
     * Only startCountDown sets this. The countdown that show posts leaves it false, and nothing
     * here resets it.
     */
    var started = false

    override fun setProgress(duration: Int, position: Int) {
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun attach(controlWrapper: ControlWrapperI) {
    }

    override fun getView(): View {
        return this
    }

    override fun onPlayStateChanged(playState: Int) {
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    override fun initData() {
    }

    /**
     * Pass needCountdown = false to defer the collapse until startCountDown is called.
     */
    fun show(experienceData: ExperienceData, needCountdown:Boolean = true, click: (JSONObject?)->Unit) {
        mExperienceData = experienceData
        binding.ivVip.setImageResource(R.drawable.ic_vip)
        binding.tvTitleLeft.textBoldStyle()
        binding.tvTitleLeft.text = experienceData.corner_button?.text_1
        binding.tvTitleRight.text = experienceData.corner_button?.text_2
        binding.clContent.throttleFirst {
            click(experienceData.corner_button?.action)
        }
        if (needCountdown) {
            postDelayed(runnable, 5000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending collapse so the runnable cannot update views after the tip has left
        // the window.
        removeCallbacks(runnable)
    }

    fun startCountDown() {
        postDelayed(runnable, 5000)
        started = true
    }

    fun updatePosition(videoWidth: Int, videoHeight: Int) {
        LOG.i(TAG, "updatePosition-> videoWidth=$videoWidth,videoHeight = $videoHeight")
        // A zero dimension would divide by zero in the scale factors, so the margins are left
        // unchanged.
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }
        val ws = getScreenWidth(context) / videoWidth.toFloat()
        val hs = getScreenHeight(context) / videoHeight.toFloat()
        val videoDisplayWidth: Int
        val videoDisplayHeight: Int
        // The smaller scale fits the whole video on screen, and that side fills the screen.
        // Example: screen 1080x2400, video 1920x1080 gives ws=0.5625 and hs≈2.22, so the display
        // is 1080x607 (607.5 truncated). Then rightMargin=0+dp_12 and
        // topMargin=(2400-607)/2=896+dp_27.
        if (ws < hs) {
            videoDisplayWidth = getScreenWidth(context)
            videoDisplayHeight = (videoHeight * ws).toInt()
        } else {
            videoDisplayWidth = (videoWidth * hs).toInt()
            videoDisplayHeight = getScreenHeight(context)
        }
        // The cast requires clContent's parent to be a ConstraintLayout, otherwise it throws.
        val params = binding.clContent.layoutParams as ConstraintLayout.LayoutParams
        params.rightMargin = (getScreenWidth(context) - videoDisplayWidth) / 2 + context.getPxWithDp(
            com.valletix.widget.R.dimen.dp_12
        )
        params.topMargin = (getScreenHeight(context) - videoDisplayHeight) / 2 + context.getPxWithDp(
            com.valletix.widget.R.dimen.dp_27
        )
        binding.clContent.layoutParams = params
    }

    override fun canOnBackPressed(): Boolean {
        return true
    }
}
