package com.valletix.webview.delegate

import android.animation.Animator
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.valletix.common.listener.SimpleAnimatorListener
import com.valletix.data.WebIntentParams
import com.valletix.utilkit.image.load
import com.valletix.utils.FileDirHelper
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.StringUtil.getQueryParameterByKey
import com.valletix.webview.R
import com.valletix.webview.databinding.ActivityWebViewBinding
import com.valletix.webview.manager.isCloudSceneChange
import com.valletix.webview.manager.isCopyrightSceneChange
import com.valletix.webview.ui.WebViewActivity
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimDelegate(
    private val activity: WebViewActivity,
    private val binding: ActivityWebViewBinding,
    private val params: WebIntentParams?,
) {


    /** 动画场景 */
    fun startLottieAnim() {
        params?.url?.let { url ->
            when {
                url.isCopyrightSceneChange() -> {
                    // A missing product_id or missing resource files ends the call before any view
                    // is added, so nothing is shown.
                    val productId =
                        url.getQueryParameterByKey("product_id") ?: return
                    val files = findAnimFiles(productId) ?: return
                    val imageFile = files.first
                    val lottieFile = files.second
                    val (sceneImage, sceneLottie) = addViewsToGroup()
                    sceneImage.load(imageFile)
                    loadAndPlayLottie(sceneLottie, sceneImage, lottieFile)
                    playSound()
                }
                url.isCloudSceneChange() -> {
                    // 云场景动画
                    cloudAnim()
                }
            }
        }
    }

    /** 播放音频 */
    private fun playSound() {
        activity.lifecycleScope.launch {
            // The sound runs in the activity's lifecycle scope, so it is cancelled if the activity
            // is destroyed within the 20 ms delay.
            delay(20)
            SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.book_flip_sound)
        }
        // A new observer is added on each call. On activity destroy it releases the shared
        // SoundPoolUtils instance.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                SoundPoolUtils.getInstance().release()
            }
        })
    }

    /** 获取页面对应资源 */
    private fun findAnimFiles(productId: String): Pair<File, File>? {
        val dir = FileDirHelper.getWebAnimResourceDir(activity, productId)
        if (!dir.exists() || !dir.isDirectory) return null

        // listFiles returns null on an I/O error, which leaves both results unset and yields null.
        val files = dir.listFiles()
        var imageFile: File? = null
        var lottieFile: File? = null

        if (files != null) {
            // Every zip overwrites lottieFile, so the last zip listed wins, while only the first
            // non-zip file becomes the image. For [cover.png, a.zip, b.zip, x.jpg] this gives
            // cover.png and b.zip. File.listFiles does not promise any order.
            for (file in files) {
                when {
                    file.extension.equals("zip", ignoreCase = true) -> {
                        lottieFile = file
                    }
                    imageFile == null -> {
                        imageFile = file
                    }
                }
            }
        }
        // Both an image and a zip are required; one alone gives null.
        return if (imageFile != null && lottieFile != null) {
            imageFile to lottieFile
        } else null

    }

    /** 加载并播放 lottie */
    private fun loadAndPlayLottie(
        sceneLottie: LottieAnimationView,
        sceneImage: ImageView,
        lottieFile: File
    ) {
        // The zip is parsed asynchronously, with the file's absolute path as the cache key. On
        // failure both overlay views are removed so the cover image does not stay up.
        LottieCompositionFactory.fromZipStream(
            ZipInputStream(FileInputStream(lottieFile)), lottieFile.absolutePath
        ).addListener { composition ->
            startLottie(sceneLottie, sceneImage, composition)
        }.addFailureListener { error ->
            error.printStackTrace()
            binding.root.removeView(sceneImage)
            binding.root.removeView(sceneLottie)
        }
    }

    /** 开始播放lottie */
    private fun startLottie(
        sceneLottie: LottieAnimationView,
        sceneImage: ImageView,
        composition: LottieComposition
    ) {
        sceneLottie.setImageAssetsFolder("images/")
        sceneLottie.setComposition(composition)
        // The end listener runs once when playback finishes and starts the fade-out.
        sceneLottie.addAnimatorListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                playEndAnim(sceneImage, sceneLottie)
            }
        })
        sceneLottie.playAnimation()
    }

    /**
     * Both views fade to transparent and grow to double scale over 1000 ms. Only the Lottie's end
     * action cleans up, removing both views and stopping the sound, so this relies on the two
     * durations matching.
     */
    private fun playEndAnim(sceneImage: ImageView, sceneLottie: LottieAnimationView) {
        // 播放结束效果
        sceneImage.animate().alpha(0f)
            .scaleX(2f)
            .scaleY(2f)
            .setDuration(1000)
            .start()
        sceneLottie.animate().alpha(0f)
            .scaleX(2f)
            .scaleY(2f)
            .setDuration(1000)
            .withEndAction {
                binding.root.removeView(sceneImage)
                binding.root.removeView(sceneLottie)
                SoundPoolUtils.getInstance().stop() // 停止播放音效
            }.start()
    }

    /** 添加View到布局 */
    private fun addViewsToGroup(): Pair<ImageView, LottieAnimationView> {
        // One LayoutParams instance is shared by both views, so both fill the parent.
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 添加场景封面图
        val sceneImage = ImageView(activity).apply {
            this.layoutParams = layoutParams
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // 添加LottieView
        val sceneLottie = LottieAnimationView(activity).apply {
            this.layoutParams = layoutParams
        }
        // Add order sets stacking: the view added later draws on top.
        binding.root.addView(sceneImage) // 图片放下面
        binding.root.addView(sceneLottie) // Lottie 放上面
        return sceneImage to sceneLottie
    }

    /////////// 云场景
    private var cloudLottie: LottieAnimationView? = null

    /**
     * Indices 0, 1 and 2 are the intro, loop and outro steps that playNextAnimation's end handler
     * switches between.
     */
    private val cloudJsonList = listOf(
        "cloud/cloud_scene_1/data.json",
        "cloud/cloud_scene_2/data.json",
        "cloud/cloud_scene_3/data.json"
    )

    private fun cloudAnim() {
        // 添加Lottie布局
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        cloudLottie = LottieAnimationView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            this.layoutParams = layoutParams
        }
        binding.root.addView(cloudLottie)
        // 开始播放并监听
        playNextAnimation(0, false)
    }


    internal fun playNextAnimation(currentIndex: Int, loop: Boolean) {
        // An out-of-range index is ignored.
        if (currentIndex < 0 || currentIndex >= cloudJsonList.size) return
        // Old listeners are removed so the previous step's end handler cannot fire again after a
        // switch.
        cloudLottie?.removeAllAnimatorListeners()
        cloudLottie?.setAnimation(cloudJsonList[currentIndex])
        cloudLottie?.addAnimatorListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // Step 1 loops forever and never reaches onAnimationEnd on its own, so only
                // fadeOutCloud moves past it.
                when (currentIndex) {
                    0 -> {
                        // 第一个结束 → 自动播放第二个
                        playNextAnimation(1, true)
                    }
                    2 -> {
                        // 第三个结束 → 移除
                        binding.root.removeView(cloudLottie)
                        cloudLottie = null
                    }
                }
            }
        })
        // All three steps share the first scene's images folder.
        cloudLottie?.setImageAssetsFolder("cloud/cloud_scene_1/images")
        cloudLottie?.repeatCount = if (loop) LottieDrawable.INFINITE else 0
        cloudLottie?.playAnimation()

    }

    /** 播放最后一段云动画，结束后移除 */
    fun fadeOutCloud() {
        // If cloudAnim has not run or the view was already removed, cloudLottie is null and
        // nothing plays.
        playNextAnimation(2, false)
    }
}
