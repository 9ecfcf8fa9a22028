/*
 * Shows up to three stacked, full-size images (background, content, text) from a list of URL
 * groups, falling back to a default URL. setImageGroups picks a mode: the default image alone when
 * no groups are given, the first group shown statically when there is one, and a coroutine loop on
 * the main thread when there are several. The loop leaves the background from the first group in
 * place and only fades and swaps the content and text layers each cycle. carouselJob is the handle
 * to that loop; stopCarousel and detaching from the window cancel it.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.glide.load
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 多图轮播 ImageView
 */
class ImageCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 背景图
     */
    private val backgroundImage = ImageView(context)

    /**
     * 内容图
     */
    private val contentImage = ImageView(context)

    /**
     * 文字图
     */
    private val textImage = ImageView(context)

    /**
     * Handle to the running carousel loop; stopCarousel cancels and clears it, and setImageGroups
     * calls stopCarousel before starting a new loop.
     */
    private var carouselJob: Job? = null

    /**
     * 当前轮播的图片组下标
     */
    private var currentIndex = 0

    /**
     * 后台图片组和默认图片
     */
    private var imageGroups: List<List<String>> = emptyList()
    /**
     * Fallback URL for the default view and for any slot a group lacks.
     */
    private var defaultUrl: String = ""

    init {
        // The order of addView sets the z-order, with the background at the bottom and the text on
        // top; -1 is MATCH_PARENT for both width and height.
        addView(backgroundImage, -1, -1)
        addView(contentImage, -1, -1)
        addView(textImage, -1, -1)
    }

    /**
     * 设置默认图和轮播图
     */
    fun setImageGroups(defaultUrl: String, groups: List<List<String>>?) {
        // Clears the old drawables first so images from a previous call don't stay on screen while
        // the new ones load.
        resetImageView()
        this.defaultUrl = defaultUrl

        if (groups.isNullOrEmpty()) {
            showDefault()
        } else {
            this.imageGroups = groups
            stopCarousel()

            when {
                groups.isEmpty() -> showDefault()
                groups.size == 1 -> showStaticGroup(groups[0])
                else -> showStaticGroup(groups[0]).also { startImageCarousel() }
            }
        }
    }

    /** 切换图片时清空原Image*/
    private fun resetImageView() {
        backgroundImage.setImageDrawable(null)
        contentImage.setImageDrawable(null)
        textImage.setImageDrawable(null)
    }

    /**
     * 展示默认图片
     */
    private fun showDefault() {
        backgroundImage.visible()
        backgroundImage.load(defaultUrl)
        contentImage.gone()
        textImage.gone()
    }

    /**
     * 展示静态组图片
     */
    private fun showStaticGroup(group: List<String>) {
        // Missing slots fall back to defaultUrl, e.g. a group with one URL shows it as the
        // background and defaultUrl in the content and text layers.
        val background = group.getOrNull(0) ?: defaultUrl
        val content = group.getOrNull(1) ?: defaultUrl
        val text = group.getOrNull(2) ?: defaultUrl
        backgroundImage.visible()
        contentImage.visible()
        textImage.visible()
        backgroundImage.load(background)
        contentImage.load(content)
        textImage.load(text)
    }

    /**
     * 开始轮播
     */
    private fun startImageCarousel() {
        carouselJob = CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                // currentIndex is a field and keeps its value across calls; with 3 groups starting
                // at 0 it runs 1, 2, 0, 1. The content faded in below still belongs to the
                // previous group, because the group at currentIndex is loaded only after the
                // fade-out.
                currentIndex = (currentIndex + 1) % imageGroups.size
                /** 添加空指针异常校验*/
                if (imageGroups[currentIndex].firstOrNull() == null) {
                    // A group with no first URL is skipped; the loop ends if no group has one.
                    if (imageGroups.none { it.firstOrNull() != null }) break
                    // Skipping moves straight to the next index without any delay.
                    continue
                }
                withContext(Dispatchers.Main) { animateIn() }
                // Each group stays visible for 5000 ms before it fades out.
                delay(5000)

                withContext(Dispatchers.Main) { animateOut() }

                withContext(Dispatchers.Main) {
                    val group = imageGroups[currentIndex]
                    /** 设置默认图*/
                    val contentImageUrl = group.getOrNull(1) ?: defaultUrl
                    val textImageUrl = group.getOrNull(2)
                    contentImage.load(contentImageUrl)
                    textImage.load(textImageUrl)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCarousel()
    }

    private fun animateIn() {
        contentImage.apply {
            // Resets alpha to 0 before animating, so the fade starts from invisible even if the
            // previous fade-out has not finished.
            alpha = 0f
            animate().alpha(1f).setDuration(200).start()
        }
    }

    private fun animateOut() {
        contentImage.apply {
            animate()?.alpha(0f)?.setDuration(200)?.start()
        }
    }

    fun stopCarousel() {
        carouselJob?.cancel()
        carouselJob = null
    }
}
