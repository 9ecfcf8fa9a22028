/*
 * Shows a list of images full screen in a swipeable pager that opens at a chosen position. When
 * the caller passes a source view, the pager opens with a shared-element scene transition from
 * that view; otherwise, window animations are switched off on open and close. On a
 * transition-based exit, the activity returns the final page, but only if it differs from the page
 * it opened on. The caller passes that result into setExitSharedElement, so the return transition
 * lands on the view for the new page. A ViewPager2 callback keeps the current page index up to
 * date.
 */
package com.valletix.uikit.widget.photoview

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.valletix.uikit.databinding.UikitActivityPhotoViewBinding

/**
 * desc：预览控件
 */
class PhotoViewerActivity : AppCompatActivity() {

    companion object {
        const val SHARE_NAME = "photoview_share"
        private const val IMAGE_LIST = "image_list"
        private const val IMAGE_POSITION = "image_position"
        private const val CURRENT_POSITION = "current_position"
        private const val REMOVE_ANIM = "remove_anim"

        fun startPreview(
            activity: FragmentActivity,
            list: List<String>,
            position: Int = 0,
            targetView: View? = null
        ) {
            val i = Intent(activity, PhotoViewerActivity::class.java)
            // The list is copied into an ArrayList for the intent extra.
            i.putStringArrayListExtra(IMAGE_LIST, ArrayList(list))
            i.putExtra(IMAGE_POSITION, position)

            when {
                // With no source view, REMOVE_ANIM tells onCreate and finish to override the open
                // and close animations with none.
                targetView == null -> {
                    i.putExtra(REMOVE_ANIM, true)
                    activity.startActivity(i)
                }
                else -> {
                    // The source view is given the same name that is passed to
                    // makeSceneTransitionAnimation, so the two match when the transition starts.
                    targetView.transitionName = SHARE_NAME
                    val options = ActivityOptions
                        .makeSceneTransitionAnimation(
                            activity, targetView, SHARE_NAME
                        )
                    activity.startActivity(i, options.toBundle())
                }
            }
        }

        /**
         * 处理返回的共享元素
         */
        fun setExitSharedElement(
            activity: AppCompatActivity,
            resultCode: Int,
            data: Intent?,
            getTargetView: (Int) -> View?
        ) {
            // Any early return leaves the default exit mapping in place. A result of -1 means the
            // viewer closed on its entry page or never recorded a page.
            if (resultCode != Activity.RESULT_OK) return
            val currentPosition = data
                ?.getIntExtra(CURRENT_POSITION, -1)
                ?: return
            if (currentPosition == -1) return
            val exitView = getTargetView(currentPosition) ?: return
            ActivityCompat.setExitSharedElementCallback(activity, object : SharedElementCallback() {
                override fun onMapSharedElements(
                    names: MutableList<String>?,
                    sharedElements: MutableMap<String, View>?
                ) {
                    super.onMapSharedElements(names, sharedElements)
                    // The view for the returned page is added to the map under its own
                    // transitionName.
                    sharedElements?.put(exitView.transitionName, exitView)
                    // 移除这个回调
                    ActivityCompat.setExitSharedElementCallback(activity, object : SharedElementCallback() {})
                }
            })
        }
    }

    private lateinit var binding: UikitActivityPhotoViewBinding
    private var removeAnim = false
    /**
     * Stays -1 until the pager reports its first selected page.
     */
    private var currentPosition: Int = -1
    private var enterPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is read before super.onCreate because window transitions are set here, ahead of the
        // content being added.
        removeAnim = intent?.getBooleanExtra(REMOVE_ANIM, false) ?: false
        if (removeAnim) {
            overridePendingTransition(0, 0)
        } else {
            window.enterTransition = Fade()
            window.exitTransition = Fade()
        }
        super.onCreate(savedInstanceState)
        binding = UikitActivityPhotoViewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initImmerseBar()
        initData()
    }

    private fun initImmerseBar() {
        ImmersionBar.with(this, false).apply {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.transparent)
            statusBarDarkFont(false)
        }.init()
    }

    private fun initData() {
        // 延迟进场动画
        postponeEnterTransition()

        val imageList = intent
            .getStringArrayListExtra(IMAGE_LIST)
            ?.toMutableList() ?: mutableListOf()
        // 目标位置
        val targetPosition = intent.getIntExtra(IMAGE_POSITION, 0)
        // The entry page is kept so finishAfterTransition can tell whether the user moved away
        // from it.
        enterPosition = targetPosition
        binding.viewPager.adapter = ImagePreviewAdapter(this, imageList) {}
        // The pager already starts at 0, so a jump is needed only for other positions. Passing
        // false makes the jump without a scroll animation.
        if (targetPosition != 0) {
            binding.viewPager.setCurrentItem(targetPosition, false)
        }

        binding.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPosition = position
                }
            })
        }

        binding.indicatorView.attachToViewPager2(binding.viewPager)
    }

    override fun finishAfterTransition() {
        val result = Intent().apply {
            val targetPosition = when {
                // For example, entering at 3 and leaving at 5 returns 5, while leaving at 3
                // returns -1 so the caller keeps its original view.
                currentPosition == enterPosition -> -1
                else -> currentPosition
            }
            putExtra(CURRENT_POSITION, targetPosition)
        }
        setResult(RESULT_OK, result)
        super.finishAfterTransition()
    }

    override fun finish() {
        super.finish()
        // This is applied after super.finish so the closing animation is replaced by none when the
        // viewer opened without a transition.
        if (removeAnim) {
            overridePendingTransition(0, 0)
        }
    }
}
