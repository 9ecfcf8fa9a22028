/*
 * Shows a small floating card for the first character in the bean's list, slides it in from the
 * left and removes itself after a timed close. initView sizes and places the card, starts the
 * close timer through dismiss, then reuses a cached animated image for the character or fetches
 * one. When that image is ready, the close may be pushed back so the animation can finish. Tapping
 * the card stops current playback, records the click, opens ChineseDetailBookComponent with the
 * same bean and hides this card. The close timer is a main-looper Handler shared by dismiss,
 * loadGif and release, and release cancels it.
 */
package com.valletix.booknb.chinese

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.valletix.booknb.R
import com.valletix.booknb.bean.ChineseBean
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.databinding.NbLayoutChineseCompBinding
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.getPxWithDp
import com.valletix.extension.dp2px
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.invisible
import com.valletix.extension.lifecycleScope
import com.valletix.logkit.LOG

import java.lang.ref.WeakReference

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChineseBookComponent(val bean: ChineseBean) :
    BaseBindingComponent<NbLayoutChineseCompBinding>() {

    companion object {
        const val MSG_CLOSE = 1
    }

    /**
     * Carries the single MSG_CLOSE message; removing and re-sending it is how the close time gets
     * moved.
     */
    private val handler = InnerHandler(this)

    private val repository by lazy {
        BookDataRepository()
    }

    override fun initData() {
    }

    override fun initView() {
        initBgAndSize()
        initLocation()
        // Playback is stopped before the detail component is added, so the detail view opens
        // without the current audio still running.
        binding.root.setOnClickListener {
            activity.stopCurrent()
            uploadData()
            (context as? BookReaderActivity)?.controller?.stopClickTrackPlay()
            val detailComp = ChineseDetailBookComponent(bean)
            activity.componentContainer().addComponent(detailComp)
            hide()
        }
        // Only the first entry is shown here. An empty list hides the card at once, with no timer
        // started and no request made.
        val chinese = bean.chineseList.firstOrNull()
        LOG.i(TAG, "chineseList.first = ${chinese}")
        if (chinese != null) {
            binding.tv.text = chinese
            // dismiss runs before the image lookup so that endTime is already set when loadGif's
            // ready callback compares against it.
            dismiss()
            queryChineseGif(chinese)
        } else {
            hide()
        }
    }

    /**
     * isSingle picks one of two layouts: background, the "more" label, root size, text box size
     * and image margins. In the single case the root is square, with single_width used for both
     * sides.
     */
    private fun initBgAndSize() {
        if (bean.isSingle()) {
            binding.root.setBackgroundResource(R.drawable.icon_chinsese_comp_bg)
            binding.tvMore.show(false)
        } else {
            binding.root.setBackgroundResource(R.drawable.icon_chinsese_comp_more_bg)
            binding.tvMore.show(true)
        }
        //root
        (binding.root.layoutParams).apply {
            if (bean.isSingle()) {
                width = getPxWithDp(context, R.dimen.chinese_comp_single_width)
                height = getPxWithDp(context, R.dimen.chinese_comp_single_width)
            } else {
                width = getPxWithDp(context, R.dimen.chinese_comp_multi_width)
                height = getPxWithDp(context, R.dimen.chinese_comp_multi_height)
            }
            binding.root.layoutParams = this
        }
        //tv
        (binding.tv.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (bean.isSingle()) {
                width = getPxWithDp(context, R.dimen.chinese_comp_single_text_width)
                height = getPxWithDp(context, R.dimen.chinese_comp_single_text_height)
                topMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_single_text_margin_top)
            } else {
                width = getPxWithDp(context, R.dimen.chinese_comp_multi_text_width)
                height = getPxWithDp(context, R.dimen.chinese_comp_multi_text_height)
                topMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_multi_text_margin)
            }
            binding.tv.layoutParams = this
        }
        //gifImg
        (binding.gifImg.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (bean.isSingle()) {
                topMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_single_anima_margin_top)
                leftMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_single_anima_margin_left)
                rightMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_single_anima_margin_right)
                bottomMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_single_anima_margin_bottom)
            } else {
                topMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_anima_margin_top)
                leftMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_anima_margin_left)
                rightMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_anima_margin_right)
                bottomMargin =
                    getPxWithDp(context, R.dimen.chinese_comp_anima_margin_bottom)
            }
            binding.gifImg.layoutParams = this
        }
    }

    /**
     * A cache hit loads at once. A miss launches a request on the Main dispatcher in the
     * activity's lifecycle scope, and nothing happens if that scope is null. The response must
     * hold "data" and "duration" objects keyed by the character. The text is shown again only when
     * "data" is absent or the request throws.
     */
    private fun queryChineseGif(chinese: String) {
        if (ChineseHelper.cache.containsKey(chinese)) {
            loadGif(ChineseHelper.cache[chinese])
        } else {
            activity.lifecycleScope()?.launch(Dispatchers.Main) {
                runCatching {
                    repository.getChineseAnimation(chinese)
                }.onSuccess {
                    val data = it.optJSONObject("data")
                    if (data != null) {
                        val duration = it.optJSONObject("duration")
                        if (duration != null) {
                            // -1 marks a missing duration, so the entry is cached and played only
                            // when both a non-empty url and a duration are present.
                            val durationTime = duration.optInt(chinese, -1)
                            val url = data.optString(chinese)
                            if (url.isNotEmpty() && durationTime != -1) {
                                val gifBean = ChineseBean.GifBean(url, durationTime)
                                // The cache lives in ChineseHelper, so a later card for the same
                                // character skips the request.
                                ChineseHelper.cache[chinese] = gifBean
                                loadGif(gifBean)
                            }
                        }
                    } else {
                        binding.tv.show(true)
                    }
                }.onFailure { e ->
                    LOG.e(TAG, "queryChineseGif 报错", e)
                    binding.tv.show(true)
                }
            }
        }
    }

    /**
     * When the listener reports true, the text is hidden behind the image. If the animation would
     * end after the scheduled close, the close is re-sent to fire after one full animation.
     * Example: endTime is now+5000 and the duration is 7000, so the close moves to 7000 ms from
     * now; a 3000 duration leaves the 5000 ms close alone.
     */
    private fun loadGif(bean: ChineseBean.GifBean?) {
        if (bean == null) {
            return
        }
        binding.gifImg.loadGif(bean.url) {
            requestListener = {
                if (it) {
                    binding.tv.invisible()
                    //准备播放gif，重启关闭事件
                    if (System.currentTimeMillis() + bean.duration > endTime) {
                        handler.apply {
                            removeMessages(MSG_CLOSE)
                            sendEmptyMessageDelayed(
                                MSG_CLOSE,
                                bean.duration.toLong()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun release() {
        // Dropping the pending close keeps the handler from calling hide on a released component.
        handler.removeMessages(MSG_CLOSE)
        super.release()
    }

    /**
     * Pins the card to the parent's top-left corner. The local leftMargin shadows the params
     * field, so only topMargin is written to the layout; the horizontal offset is reached by
     * animating translationX from one single-card width off-screen to leftMargin over 300 ms.
     */
    private fun initLocation() {
        (binding.root.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            val leftMargin: Float
            // Portrait uses a tablet-scaled 12 dp and the view model's top padding. Landscape adds
            // 15 dp to the view model's left padding and reuses that 15 dp as the top margin.
            if (!viewModel.isLandscape()) {
                //纵向
                leftMargin = tabletDp2px(context, 12f)
                topMargin = viewModel.bookItemPaddingTop_2.toInt()
            } else {
                //横向
                val paddingLeft = dp2px(context, 15f)
                leftMargin = viewModel.bookItemPaddingLeft_2 + paddingLeft
                topMargin = paddingLeft.toInt()
            }
            binding.root.layoutParams = this
            val mWidth = getPxWithDp(context, R.dimen.chinese_comp_single_width)
            ObjectAnimator.ofFloat(
                binding.root,
                "translationX",
                -mWidth.toFloat(),
                leftMargin
            ).apply {
                duration = 300
                start()
            }
        }
    }

    /**
     * Wall-clock millisecond time at which the currently scheduled close fires.
     */
    private var endTime: Long = 0L
    private fun dismiss() {
        // bean.duration is in seconds with a 5-second floor, rounded up to whole seconds. For
        // example, 3.0 gives 5000 ms and 6.2 gives ceil 7, which is 7000 ms.
        val duration = if (bean.duration <= 5f) {
            5000L
        } else {
            (ceil(bean.duration) * 1000).toLong()
        }
        endTime = System.currentTimeMillis() + duration
        handler.sendEmptyMessageDelayed(MSG_CLOSE, duration)
    }

    private fun uploadData() {
        // The click is tracked only when a book id can be resolved from the provider.
        getNBBookId(bookDataProvider)?.let {
            NewClickTrackUtil.getInstance().trackButton(it, "语文生字按钮")
        }
    }

    /**
     * Reached from the timer, a tap or an empty list. It fades the root out and removes the
     * component once the fade ends.
     */
    override fun hide() {
        super.hide()
        AnimationHelper.hideAlphaAnimate(binding.root, BaseComponent.animationDuration) {
            removeSelf()
        }
    }

    /**
     * Holds the component weakly, so a pending close does not keep it alive. Messages other than
     * MSG_CLOSE, and messages that arrive after the component is collected, are ignored.
     */
    internal class InnerHandler(component: ChineseBookComponent) : Handler(Looper.getMainLooper()) {

        private val reference: WeakReference<ChineseBookComponent> = WeakReference(component)

        override fun handleMessage(msg: Message) {
            val component = reference.get()
            if (msg.what == MSG_CLOSE && component != null) {
                component.hide()
            }
        }
    }

}
