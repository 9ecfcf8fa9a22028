/*
 * Plays a Lottie animation read from external storage, falling back to the default_error drawable.
 * init takes the resource_dir attribute and builds the data.json and images paths under
 * FileUtil.externalLottieDir(). Only when both exist does it call loadImageFromFile. That method
 * sets an image delegate that decodes bitmaps from the images folder, then parses the JSON
 * asynchronously and plays the composition once it is ready.
 */
package com.valletix.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.valletix.extension.parseAttrs
import com.valletix.image.load
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * 可以加载外部资源的lottie
 */
class ExternalLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {


    companion object {
        const val TAG = "ExternalLottieView"
        /**
         * Both suffixes are appended to resourceDir: for resourceDir "a" the paths are
         * externalLottieDir()/a/data.json and externalLottieDir()/a/images.
         */
        private const val LOTTIE_PREFIX = "/data.json"
        private const val LOTTIE_IMAGE_PREFIX = "/images"
    }

    private var resourceDir: String = ""


    init {
        attrs?.parseAttrs(context, R.styleable.ExternalLottieView) {
            // images 中图片的文件名
            resourceDir = getString(R.styleable.ExternalLottieView_resource_dir).toString()
        }

        // 去指定的图片外部文件
        val dataJsonFile =
            File(FileUtil.externalLottieDir(), "$resourceDir${LOTTIE_PREFIX}")
        val dataJsonFileImages =
            File(FileUtil.externalLottieDir(), "$resourceDir${LOTTIE_IMAGE_PREFIX}")

        // exists() accepts either a file or a directory for both paths.
        if (dataJsonFile.exists() && dataJsonFileImages.exists()) {
            loadImageFromFile(dataJsonFileImages, dataJsonFile)
        } else {
            load(R.drawable.default_error)
        }
    }


    /**
     * 从外部加载lottie文件
     */
    private fun loadImageFromFile(imgFile: File?, jsonFile: File?) {
        // 使用 setImageAssetDelegate 方法提供一个自定义的 LottieImageAssetDelegate，它将在加载 JSON 资源时被调用
        setImageAssetDelegate { asset ->
            try {
                // Each asset's fileName is looked up inside the images folder; decodeFile returns
                // null for a file it cannot decode, and that null goes back to Lottie.
                val stream = BitmapFactory.decodeFile(imgFile!!.path + "/" + asset.fileName)
                return@setImageAssetDelegate stream
            } catch (e: Exception) {
                e.printStackTrace()
            }
            null
        }
        var stream: FileInputStream? = null
        try {
            // If opening fails, stream stays null and is still passed to the factory below.
            stream = FileInputStream(jsonFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // 从文件系统中加载 JSON 资源
        LottieCompositionFactory.fromJsonInputStream(stream, null)
            .addListener {
                // Runs when parsing succeeds; with a null cache key, the composition is not
                // cached.
                with(this@ExternalLottieView) {
                    setComposition(it) // 将结果设置为 LottieAnimationView
                    playAnimation() // 开始在视图中播放动画
                }
            }
            .addFailureListener {
                // 加载lottie数据文件失败的情况……
                LOG.d(TAG, "loadImageFromFile-> 报错：$it")
            }
    }
}
