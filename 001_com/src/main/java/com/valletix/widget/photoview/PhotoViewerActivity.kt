/*
 * Shows a list of image strings in a full-screen swipeable pager and returns the page the user
 * ended on. startPreview puts the list and start index into the intent, then either launches with
 * a shared-element scene transition from the given view or flags the viewer to open and close
 * without animation. While open, the page-change callback records the selected page.
 * finishAfterTransition sends that page back as an OK result, with -1 meaning unchanged. The
 * caller hands the result to setExitSharedElement, so the return transition maps onto the view for
 * the final page instead of the one first tapped.
 */
package com.valletix.widget.photoview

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
import com.valletix.widget.databinding.ActivityPhotoViewBinding
import me.jessyan.autosize.internal.CancelAdapt

/**
 * CancelAdapt is AndroidAutoSize's marker interface, so this activity is left out of that
 * library's screen-size adaptation.
 */
class PhotoViewerActivity : AppCompatActivity(), CancelAdapt {

    companion object {
        private const val IMAGE_LIST = "image_list"
        private const val IMAGE_POSITION = "image_position"
        private const val REMOVE_ANIM = "remove_anim"
        private const val CURRENT_POSITION = "current_position"
        const val SHARE_NAME = "photoview_share"

        /**
         * @param targetView 只有共享元素时，targetView 才有意义
         */
        fun startPreview(
                activity: FragmentActivity,
                list: List<String>,
                position: Int = 0,
                targetView: View? = null
            ) {
            val intent = Intent(activity, PhotoViewerActivity::class.java);
            // putStringArrayListExtra needs an ArrayList, so any List is copied into one here.
            intent.putStringArrayListExtra(IMAGE_LIST, ArrayList(list));
            intent.putExtra(IMAGE_POSITION, position)
            // With no view to animate from, REMOVE_ANIM makes onCreate and finish suppress the
            // window animations as well.
            if (targetView == null) {
                intent.putExtra(REMOVE_ANIM, true);
                activity.startActivity(intent)
            } else {
                // The view is given the shared name so that makeSceneTransitionAnimation pairs it
                // with the viewer's element of the same name.
                targetView.transitionName = SHARE_NAME
                activity.startActivity(
                    intent, ActivityOptions.makeSceneTransitionAnimation(
                        activity, targetView, SHARE_NAME
                    ).toBundle()
                )
            }
        }

        fun setExitSharedElement(
            activity: AppCompatActivity,
            resultCode: Int,
            data: Intent?,
            getTargetView: (Int) -> View?
        ) {
            // Only an OK result carrying data can hold a position; anything else leaves the
            // default exit mapping alone.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            // -1 means the user ended on the entry image, so the original shared element is still
            // correct and nothing is overridden.
            data.getIntExtra(CURRENT_POSITION, -1).takeIf { it != -1 }?.let {
                // If the caller can't supply a view for that position, no override is installed.
                val view = getTargetView(it) ?: return
                // 重新设置返回的共享元素，表示使用当前Item make 出来
                ActivityCompat.setExitSharedElementCallback(activity, object : SharedElementCallback() {
                    override fun onMapSharedElements(
                        names: MutableList<String>?,
                        sharedElements: MutableMap<String, View>?
                    ) {
                        super.onMapSharedElements(names, sharedElements)
                        // The view is stored under its own transitionName, so it must already
                        // carry the name the viewer's element uses.
                        sharedElements?.put(view.transitionName, view)
                        // The callback resets itself after one use, so later transitions from this
                        // activity fall back to the default mapping.
                        ActivityCompat.setExitSharedElementCallback(activity, object : SharedElementCallback() {})
                    }
                })
            }
        }
    }

    /**
     * Mirrors REMOVE_ANIM from the intent; finish reads it to skip the close animation too.
     */
    private var removeAnim = false
    /**
     * Updated by the pager callback and compared with enterPosition when the viewer closes.
     */
    private var currentPosition = -1
    private var enterPosition = -1

    private lateinit var binding: ActivityPhotoViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        removeAnim = intent?.getBooleanExtra(REMOVE_ANIM, false) ?: false
        // overridePendingTransition(0, 0) cancels the default open animation; otherwise Fade is
        // used for the window enter and exit transitions, set before the content view exists.
        if (removeAnim) {
            overridePendingTransition(0, 0)
        } else {
            window.run {
                enterTransition = Fade()
                exitTransition = Fade()
            }
        }
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoViewBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.root)
        initImmerseBar()
        initData()
    }

    private fun initImmerseBar() {
        // The with block yields the builder returned by its last call, and init() then applies
        // transparent bars with light status-bar icons.
        with(ImmersionBar.with(this, false)) {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.transparent)
            statusBarDarkFont(false)
        }.init()
    }

    private fun initData() {
        // The enter transition stays paused until startPostponedEnterTransition is called on this
        // activity.
        postponeEnterTransition()
        // A missing extra gives an empty list rather than a crash.
        val list = intent.getStringArrayListExtra(IMAGE_LIST)?.toMutableList() ?: mutableListOf()
        val position = intent.getIntExtra(IMAGE_POSITION, 0)
        enterPosition = position

        binding.viewPager.adapter = ImagePreviewAdapter(this, list) { _ ->
        }
        // Jumps to the start page without smooth scrolling; page 0 is already the default.
        if (position != 0) {
            binding.viewPager.setCurrentItem(position, false)
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })
        binding.indicatorView.attachToViewPager2(binding.viewPager)
    }

    /**
     * 返回当前浏览的位置，与进入位置相同时返回 -1
     */
    override fun finishAfterTransition() {
        val intent = Intent().apply {
            putExtra(
                CURRENT_POSITION,
                // 仍是进入时的图片，恢复之前的状态
                if (currentPosition == enterPosition) {
                    -1
                } else {
                    currentPosition
                }
            )
        }
        setResult(RESULT_OK, intent)
        super.finishAfterTransition()
    }

    override fun finish() {
        super.finish()
        // 没有转场动画时，关闭页面也不做动画
        if (removeAnim) {
            // Called after super.finish so that it replaces the default close animation.
            overridePendingTransition(0, 0)
        }
    }

}
