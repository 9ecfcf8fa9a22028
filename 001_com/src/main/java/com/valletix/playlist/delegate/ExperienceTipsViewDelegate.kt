/*
 * Shows a tappable VIP tips overlay inside the given container, filling its texts from the
 * experience data's corner button and sending that button's action to the command manager on a
 * throttled click. When a countdown is wanted, it switches the overlay to a compact arrow style
 * after five seconds. It also listens for video size changes on the player and moves the overlay
 * to the top-right corner of the area the video fills on screen. Unbinding removes the overlay
 * view again.
 */
package com.valletix.playlist.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.valletix.common.command.CommandManager
import com.valletix.common.data.ExperienceData
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.setDrawableAndSize
import com.valletix.extension.tabletDp2px
import com.valletix.extension.textBoldStyle
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.player.databinding.LayoutVideoExperienceTipsBinding
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExperienceTipsViewDelegate(
    private val container: ViewGroup,
    private val command: CommandManager,
    private val tinyPlayer: TinyPlayer,
    private val experienceData: ExperienceData,
    private val needCountdown: Boolean = true
) : ILifecycleDelegate() {

    private lateinit var binding: LayoutVideoExperienceTipsBinding

    override fun onBind() {

        val binding = LayoutVideoExperienceTipsBinding.inflate(LayoutInflater.from(container.context))
        binding.apply {
            ivVip.setImageResource(com.valletix.player.R.drawable.ic_vip)
            tvTitleLeft.apply {
                textBoldStyle()
                text = experienceData.corner_button?.text_1
            }

            tvTitleRight.text = experienceData.corner_button?.text_2

            clContent.throttleFirst {
                command.handleCommand(experienceData.corner_button?.action)
            }
        }
        container.addView(binding.root)

        // The field must be set before the delayed updateTipsView or onUnbind runs, since both
        // read the lateinit field.
        this.binding = binding
        if (needCountdown) {
            // After five seconds the overlay switches to its compact form; with needCountdown
            // false it keeps its first layout.
            launch {
                delay(5000)
                updateTipsView()
            }
        }

        tinyPlayer.listener {
            onVideoSizeChanged { videoSize ->
                val context = container.context
                with(videoSize) {
                    // A zero dimension would make a ratio below divide by zero, so such sizes are
                    // ignored.
                    if (width == 0 || height == 0) return@onVideoSizeChanged
                    // Fit the video into the screen and place the tips at the top-right corner of the fitted area
                    val ratioW = getScreenWidth(context).toFloat() / width.toFloat()
                    val ratioH = getScreenHeight(context).toFloat() / height.toFloat()
                    val needWidth: Int
                    val needHeight: Int
                    // The smaller ratio is the one at which the whole video fits on screen.
                    // Example: a 1080x2400 screen and a 1920x1080 video give ratioW 0.5625 and
                    // ratioH about 2.22, so the fitted area is 1080x607.
                    if (ratioW < ratioH) {
                        needWidth = getScreenWidth(context)
                        needHeight = (height * ratioW).toInt()
                    } else {
                        needWidth = (width * ratioH).toInt()
                        needHeight = getScreenHeight(context)
                    }

                    (binding.clContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Half the unused width and height is the letterbox offset; for the
                        // example above the right margin is 0 plus dp_12 and the top margin is
                        // (2400-607)/2 = 896 plus dp_27.
                        val margin = (getScreenWidth(context) - needWidth) / 2 + context.getPxWithDp(com.valletix.widget.R.dimen.dp_12)
                        val marginTop = (getScreenHeight(context) - needHeight) / 2 + context.getPxWithDp(com.valletix.widget.R.dimen.dp_27)
                        this.rightMargin = margin
                        this.topMargin = marginTop
                        // Assigning the layout params back to the view makes it lay out again with
                        // the new margins.
                        binding.clContent.layoutParams = this
                    }

                }
            }
        }

    }

    /**
     * Turns the overlay into its compact form: the VIP icon is hidden, the left title shows text_3
     * with an 8dp arrow drawn at its end, the right padding becomes dp_10 and the right title is
     * cleared.
     */
    private fun updateTipsView() {
        binding.apply {
            ivVip.gone()
            tvTitleLeft.apply {
                text = experienceData.corner_button?.text_3
                setDrawableAndSize(
                    endDrawable = ResourcesCompat.getDrawable(
                        resources,
                        com.valletix.player.R.drawable.ic_right_arrow_video,
                        null
                    ),
                    size = context.tabletDp2px(8f).toInt(),
                    drawablePadding = 0
                )
            }
            clContent.apply {
                setPadding(
                    paddingLeft,
                    paddingTop,
                    context.getPxWithDp(com.valletix.widget.R.dimen.dp_10),
                    paddingBottom
                )
            }
            tvTitleRight.text = ""
        }
    }

    /**
     * Takes the overlay out of the container; the player listener set in onBind is not removed
     * here.
     */
    override fun onUnbind() {
        container.removeView(binding.root)
    }
}
