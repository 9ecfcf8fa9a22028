/*
 * Builds an overlay around a video player: a background frame image, a like button, a material
 * entry list and a three-star progress flow, all inflated from one binding. On construction it
 * wires the like click and sets edge margins from system bar sizes, then reapplies them whenever
 * the device turns between the two landscape sides. Callers configure it afterwards with initLike,
 * initMaterial, setVideoBg and initProgress or setProgress. setVideoBg picks the layout direction,
 * which is stored in the orientation field. The inset callback reads that field, so the material
 * margin follows whatever direction is current at each rotation.
 */
package com.jalrorix.exoplayer.video.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.common.extension.nativeAction
import com.valletix.extension.debugToast
import com.valletix.extension.getPxWithDp
import com.valletix.extension.isTablet
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.player.databinding.ItemMaterialBinding
import com.valletix.player.databinding.LayoutBgFunctionVideoBinding
import com.valletix.logkit.LOG
import com.valletix.utils.ScreenOrientationEventListener
import com.valletix.utils.ScreenOrientationHelper
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.isAllScreenDevice
import com.valletix.widget.R
import org.json.JSONObject
import kotlin.math.ceil

class VideoBgFunctionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private lateinit var binding: LayoutBgFunctionVideoBinding
    /**
     * Layout direction, set only through setOrientation; starts VERTICAL, so the first inset pass
     * also applies the material margin.
     */
    private var orientation = RecyclerView.VERTICAL

    /**
     * Last accepted percentage; setProgress ignores repeats of it and stops changing the stars
     * once it is above 90.
     */
    private var lastProgress = 0

    /**
     * Assigned only by initLike when the like view is shown, and invoked only after a local like
     * succeeds.
     */
    private var likeClick: (() -> Unit)? = null

    init {
        binding = LayoutBgFunctionVideoBinding.inflate(LayoutInflater.from(context), this)
        binding.imgVideoBg.load(R.drawable.player_ic_video_border)
        binding.likeView.setOnClickListener {
            // Only an unliked view reacts, so further taps replay neither the sound nor the
            // callback.
            if (!binding.likeView.isLiked) {
                binding.likeView.like()
                SoundPoolUtils.getInstance()
                    .playImmediatelyWithResource(com.valletix.player.R.raw.like)
                likeClick?.invoke()
            }
        }
        orientationListener()
    }

    private fun orientationListener() {
        // Base edge margin; on full-screen phones a system bar height is added to it.
        val initSize = context.getPxWithDp(R.dimen.dp_12)
        // This callback can run again on each later rotation, so it reads orientation at that
        // moment rather than at construction.
        updateInsets(context, initSize) { size ->
            //方向监听器

            //flow的右边距
            (binding.flow.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = size
                binding.flow.layoutParams = this
            }

            //likeView的右边距
            (binding.likeView.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = size
                binding.likeView.layoutParams = this
            }

            //材料按钮
            if (orientation == RecyclerView.VERTICAL) {
                (binding.llMaterial.layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginEnd = size
                    binding.llMaterial.layoutParams = this
                }
            }
        }
    }

    private fun updateInsets(
        context: Context,
        initSize: Int,
        callback: ((size: Int) -> Unit)
    ) {
        // Tablets and other devices get the plain base margin once and register no rotation
        // listener.
        if (context.isAllScreenDevice && !context.isTablet()) {
            //刘海屏
            val statusBarHeight = context.statusBarHeight
            val navigationBarHeight =
                if (context.hasNavigationBar) context.navigationBarHeight else 0

            // Example: base 36px, status bar 80px, no navigation bar gives reverse landscape 116px
            // and landscape 36px.
            val reverseLandscapeSize = initSize + statusBarHeight
            val landscapeSize = initSize + (navigationBarHeight)
            // Casts the context to Activity here and to AppCompatActivity below, so the view must
            // be created with such an activity as its context.
            if ((context as Activity).requestedOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                callback.invoke(reverseLandscapeSize)
            } else {
                callback.invoke(landscapeSize)
            }

            //监听横竖屏切换
            val helper = ScreenOrientationHelper(context)
            helper.enableListener(context as AppCompatActivity, false, true)
            helper.setOrientationListener(object : ScreenOrientationEventListener {
                override fun onAngleChanged(angle: Int) {
                    super.onAngleChanged(angle)
                    // Only 90 and 270 change the margin; any other angle keeps the last value
                    // applied.
                    when (angle) {
                        90 -> {
                            callback.invoke(reverseLandscapeSize)
                        }
                        270 -> {
                            callback.invoke(landscapeSize)
                        }
                    }
                }
            })
        } else {
            callback.invoke(initSize)
        }
    }

    fun initLike(
        isShowLike: Boolean,
        likeStatus: Boolean?,
        numberOfLikes: Long?,
        callback: () -> Unit
    ) {
        // When hidden, the existing likeClick and like state are left untouched.
        binding.likeView.isVisible = isShowLike
        if (isShowLike) {
            likeClick = callback
            // A null status counts as not liked; a null count shows empty text.
            binding.likeView.initLike(likeStatus ?: false, numberOfLikes?.toString() ?: "")
        }
    }



    fun initMaterial(materialList: List<Pair<String, JSONObject>>) {
        // An empty list hides the entry; the click listener below is still set but cannot be
        // reached while hidden.
        binding.llMaterial.isVisible = materialList.isNotEmpty()
        // With exactly one item no list is built, because the click goes straight to that item's
        // action; larger lists are rebuilt from scratch on every call.
        if (materialList.size > 1) {
            binding.materialList.removeAllViews()
            materialList.forEach {
                val materialBinding =
                    ItemMaterialBinding.inflate(
                        LayoutInflater.from(context),
                        binding.materialList,
                        false
                    )
                materialBinding.tvTitle.text = it.first
                // it is the captured pair, not the clicked view, whose parameter is ignored.
                materialBinding.root.setOnClickListener { _ ->
                    context.nativeAction(it.second)
                }
                binding.materialList.addView(materialBinding.root)
            }
        }
        binding.llMaterial.setOnClickListener {
            if (materialList.size == 1) {
                context.nativeAction(materialList.first().second)
            } else {
                // Opens the list group; tapping space closes it again.
                binding.materialGroup.isVisible = true
            }
        }
        binding.space.setOnClickListener {
            binding.materialGroup.isVisible = false
        }
    }

    /**
     * Called only from the height-limited branch of setVideoBg. Pins the like view to the bottom.
     * If the material entry shows, the like view is aligned on both its start and end, which
     * centres it horizontally, and its end margin is dropped; otherwise it hugs the parent end
     * with its margin kept.
     */
    private fun adjustAlign() {
        if (binding.likeView.isVisible) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.connect(binding.likeView.id, BOTTOM, PARENT_ID, BOTTOM)
            if (binding.llMaterial.isVisible) {
                constraintSet.connect(binding.likeView.id, START, binding.llMaterial.id, START)
                constraintSet.connect(binding.likeView.id, END, binding.llMaterial.id, END)
                constraintSet.setMargin(binding.likeView.id, END, 0)
            } else {
                constraintSet.connect(binding.likeView.id, END, PARENT_ID, END)
            }
            constraintSet.applyTo(this)
        }
    }

    fun likeFailed() {
        binding.likeView.likeFailed()
    }

    /**
     * 根据视频宽高设置背景框的缩放和布局方向
     */
    fun setVideoBg(videoWidth: Int, videoHeight: Int) {
        // Posting defers the work until after layout, so root width and height are measured; a
        // non-positive video size changes nothing.
        binding.root.post {
            if (videoWidth > 0 && videoHeight > 0) {
                val arWidth = binding.root.width
                val arHeight = binding.root.height
                val arWidthRatio = arWidth.toFloat() / videoWidth
                val arHeightRatio = arHeight.toFloat() / videoHeight
                // Equal ratios mean the video exactly fills the view, and the frame is left as it
                // is.
                if (arWidthRatio == arHeightRatio) {

                } else {
                    binding.imgVideoBg.visibility = VISIBLE
                    // w and h are fixed fractions of the view size that both scale factors are
                    // measured against.
                    val w = arWidth * 0.7411111f
                    val h = arHeight * 0.61576355f
                    // Example: view 1000x500, video 400x100 gives ratios 2.5 and 5, so width
                    // limits; the fitted height is 2.5*100=250, scaleY becomes 250/h and the
                    // layout goes horizontal. Otherwise height limits, so the frame spans full
                    // height, scaleX follows the fitted width, and the like view is realigned.
                    if (arWidthRatio < arHeightRatio) {
                        binding.imgVideoBg.scaleX = arWidth / w
                        binding.imgVideoBg.scaleY = arWidthRatio * videoHeight / h
                        setOrientation(RecyclerView.HORIZONTAL)
                    } else {
                        binding.imgVideoBg.scaleX = arHeightRatio * videoWidth / w
                        binding.imgVideoBg.scaleY = arHeight / h
                        setOrientation(RecyclerView.VERTICAL)
                        adjustAlign()
                    }
                }
            }
        }
    }

    fun initProgress(actualProgress: List<List<Int>>?, localProgress: String?, duration: Long) {
        // Does nothing unless a source has data; actualProgress wins over localProgress when both
        // exist.
        if (!actualProgress.isNullOrEmpty() || !localProgress.isNullOrEmpty()) {
            // Milliseconds rounded up to seconds, e.g. 90500 gives 91.
            val totalTime = ceil(duration / 1000f)
            var currentTime = 0
            if (!actualProgress.isNullOrEmpty()) {
                actualProgress.forEach {
                    // Each inner list is an inclusive range of watched seconds read by first() and
                    // last(), so [10,19] counts 10 and each inner list must be non-empty.
                    currentTime += it.last() - it.first() + 1
                }
            } else if (!localProgress.isNullOrEmpty()) {
                val moshi = MoshiUtil.moshi
                var list: List<List<Int>>? = null
                try {
                    val adapter = moshi
                        .adapter<List<List<Int>>>(object : TypeReference<List<List<Int>>>() {}.type)
                    // On a parse error the exception is logged and shown in a debug toast; list
                    // stays null and currentTime remains 0.
                    list = adapter.fromJson(localProgress)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$localProgress")
                    debugToast("moshi-fromJson:${e.message}")
                }
                list?.forEach {
                    currentTime += it.last() - it.first() + 1
                }
            }
            // Example: 45 of 91 seconds gives 49.45, so 49. With zero duration a positive count
            // gives Infinity, which caps at 100, while 0/0 gives NaN, which becomes 0.
            setProgress(((currentTime / totalTime) * 100).toInt().coerceAtMost(100))
        }
    }

    fun setProgress(progress: Int, upload: (() -> Unit)? = null) {
        // Shows the flow on every call, even for progress 0.
        if (binding.flow.isGone) {
            binding.flow.visible()
        }
        // Zero and repeated values are ignored; once lastProgress exceeds 90, later calls change
        // nothing.
        if (progress != 0 && progress != lastProgress) {
            if (lastProgress <= 90) {
                lastProgress = progress
                // Each star covers 30 points, e.g. 45 fills star one and sets star two to
                // (45-30)/30=0.5. upload fires only at exactly 30, 60 or 90.
                if (progress <= 30) {
                    binding.starOne.setProgress(progress / 30f)
                    if (progress == 30) {
                        upload?.invoke()
                    }
                } else if (progress <= 60) {
                    binding.starOne.setProgress(1f, false)
                    binding.starTwo.setProgress((progress - 30) / 30f)
                    if (progress == 60) {
                        upload?.invoke()
                    }
                } else if (progress <= 90) {
                    binding.starOne.setProgress(1f, false)
                    binding.starTwo.setProgress(1f, false)
                    binding.starThree.setProgress((progress - 60) / 30f)
                    if (progress == 90) {
                        upload?.invoke()
                    }
                } else {
                    // Above 90 all stars fill; lastProgress is now above 90, which freezes further
                    // updates.
                    binding.starOne.setProgress(1f, false)
                    binding.starTwo.setProgress(1f, false)
                    binding.starThree.setProgress(1f, false)
                }
            }
        }
    }

    /**
     * Sends the direction to the flow and all three stars. Only the horizontal case changes
     * llMaterial; the vertical case leaves its params as they were.
     */
    private fun setOrientation(or: Int) {
        orientation = or
        binding.flow.setOrientation(or)
        binding.starOne.setOrientation(or)
        binding.starTwo.setOrientation(or)
        binding.starThree.setOrientation(or)
        if (or == RecyclerView.HORIZONTAL) {
            //横向模式
            (binding.llMaterial.layoutParams as ConstraintLayout.LayoutParams).apply params@{
                endToStart = binding.likeView.id
                bottomToBottom = PARENT_ID
                context.getPxWithDp(R.dimen.dp_30).apply {
                    marginEnd = this
                    context.getPxWithDp(R.dimen.dp_15).apply {
                        bottomMargin = this
                        // this@params names the layout params, because the nested apply blocks
                        // rebind this to the pixel values; reassigning the params requests a new
                        // layout.
                        binding.llMaterial.layoutParams = this@params
                    }
                }
            }
        }
    }

}
