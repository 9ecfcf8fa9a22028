/*
 * Stops playback once progress passes the free-experience limit and covers the container with a
 * blurred overlay offering return and purchase actions. A coroutine started on bind watches
 * progress and shows the overlay at most once, and unbind removes it.
 */
package com.valletix.playlist.delegate

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmapOrNull
import com.valletix.common.command.CommandManager
import com.valletix.common.data.ExperienceData
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.player.databinding.LayoutVideoExperienceEndBinding
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utilkit.utils.ImageUtil
import kotlinx.coroutines.launch

/**
 * 体验时间到,遮罩View
 */
class ExperienceEndViewDelegate(
    private val container: ViewGroup,
    private val command: CommandManager,
    val tinyPlayer: TinyPlayer,
    val experienceData: ExperienceData
) : ILifecycleDelegate() {
    /**
     * Non-null once the overlay is shown; addExperienceView checks it to avoid adding a second
     * overlay.
     */
    private var binding: LayoutVideoExperienceEndBinding? = null

    override fun onBind() {
        launch {
            // A missing limit becomes 0, so the overlay appears on the first progress value seen
            // while playing.
            val experience_minutes = experienceData.experience_minutes ?: 0
            tinyPlayer.progressFlow.collect {
                // The threshold is the limit times 60000, e.g. 5 minutes gives 300000; the playing
                // check stops repeat triggers after the pause.
                if (it >= experience_minutes * 60000 && tinyPlayer.isPlaying()) {
                    //到达体验结束时间且当前播放器正在播放,暂停播放并显示View
                    tinyPlayer.pause()
                    addExperienceView(experienceData)
                }
            }
        }
    }

    fun addExperienceView(experienceData: ExperienceData) {
        if (binding != null) return
        val context = container.context
        val experienceView = LayoutVideoExperienceEndBinding.inflate(LayoutInflater.from(context))
        container.addView(experienceView.root)

        //显示背景图
        val background = experienceView.ivBg.background
        val srcBitmap = background.toBitmapOrNull(
            width = context.getScreenWidth(),
            height = context.getScreenHeight(),
            config = Bitmap.Config.ARGB_8888
        )
        // When the background can't be drawn to a bitmap, the layout's own background is left as
        // is.
        if (srcBitmap != null) {
            val blurBitmap = ImageUtil.doBlur(srcBitmap, 4, 4f, 0x80333333.toInt())
            experienceView.ivBg.load(blurBitmap)
        }
        //返回按钮
        experienceView.back.throttleFirst {
            // The return action is handled before the activity, if the context is one, is
            // finished.
            command.handleCommand(experienceData.return_button?.action)
            (context as? Activity)?.finish()
        }
        //开通提示
        experienceView.tvNotify.text = experienceData.finish_button?.text
        //购买按钮
        experienceView.btn.text = experienceData.finish_button?.button_text
        experienceView.btn.throttleFirst {
            command.handleCommand(experienceData.finish_button?.action)
        }

        binding = experienceView
    }

    override fun onUnbind() {
        binding?.root?.let {
            // Binding is not cleared, so a later addExperienceView call still returns early.
            container.removeView(it)
        }
    }
}
