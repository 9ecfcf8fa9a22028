/*
 * Shows an end-of-experience overlay on the player. initData blurs the background image once. show
 * fills the notice and button texts from finish_button and wires the back and finish buttons to
 * caller callbacks, passing each button's action JSON. The player-state callbacks are empty,
 * getView returns the view itself, and canOnBackPressed returns true.
 */
package com.jalrorix.exoplayer.video.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import androidx.core.graphics.drawable.toBitmapOrNull
import com.valletix.common.data.ExperienceData
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.player.databinding.LayoutVideoExperienceEndBinding
import com.valletix.utilkit.utils.ImageUtil
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.widget.base.BaseBindingLayout
import com.jalrorix.exoplayer.video.controller.ControlWrapperI
import com.jalrorix.exoplayer.video.controller.IControlComponent
import org.json.JSONObject

class VideoExperienceEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseBindingLayout<LayoutVideoExperienceEndBinding>(context, attrs), IControlComponent{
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
        try {
            // Renders the ivBg background into a screen-sized ARGB_8888 bitmap so the blur works
            // on a full-screen image rather than the drawable's own size.
            val toBitmapOrNull = binding.ivBg.background.toBitmapOrNull(
                getScreenWidth(context),
                getScreenHeight(context),
                Bitmap.Config.ARGB_8888
            )
            // When no bitmap can be produced, ivBg keeps its unblurred background.
            if (toBitmapOrNull != null) {
                val doBlur = ImageUtil.doBlur(toBitmapOrNull, 4, 4f, -0x7fcccccd)
                binding.ivBg.load(doBlur)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e("VideoExperienceEndView: toBitmapOrNull error = $e")
        }
    }

    /**
     * Each call registers throttled handlers again. A missing return_button or finish_button makes
     * the matching callback receive null and leaves the finish texts empty.
     */
    fun show(experienceData: ExperienceData, back:(JSONObject?)->Unit, end:(JSONObject?)->Unit) {
        binding.back.throttleFirst {
            back(experienceData.return_button?.action)
        }
        binding.tvNotify.text = experienceData.finish_button?.text
        binding.btn.text = experienceData.finish_button?.button_text
        binding.btn.throttleFirst {
            end(experienceData.finish_button?.action)
        }
    }

    override fun canOnBackPressed(): Boolean {
        return true
    }

}
