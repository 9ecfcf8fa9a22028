/*
 * Guides the user to the first required check-in control on the current book page that is still
 * unfinished, or shows a countdown tip when the page has a pending countdown task. showGuid picks
 * the path. On the guide path, getCurrentControlInfo finds the control and records its CheckInType
 * in controlType as a side effect. showNextGuide then maps that control to overlay coordinates,
 * cuts a focus hole, and places a tap animation and a tip bubble. The tip scales in and then types
 * itself out. initView must run first so mHandler exists, and release cancels the running
 * animation and every pending handler post.
 */
package com.valletix.booknb.checkin

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.data.DetailBean
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.databinding.LayoutBookGuideBinding
import com.valletix.booknb.delegate.StudyCampDelegate
import com.valletix.common.listener.SimpleAnimatorListener
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.extension.showToast
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.visible
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.Spanny
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsHorizontal
import com.valletix.widget.guide.FocusView

class CampGuideComponent(private val checkInHelper: StudyCampDelegate) : BaseBindingComponent<LayoutBookGuideBinding>() {

    /**
     * Holds the most recent tip animation so that a new showAnimation call, or release, can cancel
     * it.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Stays null until initView runs; before that, every postDelayed call through ?. is silently
     * skipped.
     */
    private var mHandler: Handler? = null

    /**
     * Tip bubble width in px; used both to centre the bubble under the control and to clamp it at
     * the right screen edge.
     */
    private val tipWidth by lazy {
        context.dp2px(206f).toInt()
    }

    /**
     * Half of the tap animation's width, converted with the tablet dp scale, while its half height
     * below uses plain dp2px.
     */
    private val tapHalfW by lazy {
        context.tabletDp2px(56f).toInt()
    }

    private val tapHalfH by lazy {
        context.dp2px(51f).toInt()
    }

    /**
     * Written only by getCurrentControlInfo when it returns a control, and read later when the tip
     * text is chosen; it keeps its last value when no control matches.
     */
    private var controlType: CheckInType? = null
    private val bookVM by lazy { getBookViewModel(context) }
    override fun initView() {
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun initData() {
    }

    /**
     * Does nothing without a current page. A countdown task with status 0 gets a toast and a
     * release after 3000 ms. Otherwise showNextGuide runs, and it returns without showing anything
     * or calling the callback when no unfinished control exists.
     */
    fun showGuid() {
        bookVM?.currentBookPage?.let {
            val pageCheckInInfo = checkInHelper.getPageCheckInInfo(it.page_id)
            if (pageCheckInInfo != null &&
                pageCheckInInfo.isCountDownTask(bookVM?.isLandscape == true)
                && pageCheckInInfo.status == 0
            ) {
                showToast(checkInHelper.getCheckInTips(CheckInType.CHECK_IN_COUNTDOWN))
                mHandler?.postDelayed(
                    {
                        release()
                    },
                    3000
                )
            } else {
                showNextGuide {
                    binding.focusView.gone()
                    release()
                }
            }
        }
    }

    /**
     * 获取控件的transform列表
     */
    private fun ControlInfo.getImageMatrix(): FloatArray {
        // Reads the nine values of the page photo view's image matrix; if the container or photo
        // view is missing, the array stays all zeros, so translations read as 0.
        val component = activity.getCurrentControlInfoContainer(this.bookPage)?.getPhotoView()
        val matrix = component?.imageMatrix
        val matrixValues = FloatArray(9)
        matrix?.getValues(matrixValues)
        return matrixValues
    }

    /**
     * Horizontal offset of the page image. In landscape, a page not flagged as the left page also
     * gets the photo view width added, e.g. MTRANS_X 12 and width 500 give 512. A missing
     * container adds 0.
     */
    private fun ControlInfo.getImageLeftPadding(): Int {
        val containerView = activity.getCurrentControlInfoContainer(this.bookPage)
        var dx = this.getImageMatrix()[Matrix.MTRANS_X].toInt()
        val viewModel = activity.viewModel
        if (viewModel.isLandscape) {
            if (containerView?.bookPageData?.isLeftPage != true) {
                dx += containerView?.getPhotoView()?.width ?: 0
            }
        }
        return dx
    }

    /**
     * Shifts the control's show rect by the image translation plus the top padding, e.g. top 100,
     * padding 40, MTRANS_Y 8 gives a global top of 148.
     */
    private fun ControlInfo.getGlobalControlRect(): RectF {
        val matrix = this.getImageMatrix()
        val rect = this.getShowRect()
        val dy = viewModel.bookItemPaddingTop_2 + matrix[Matrix.MTRANS_Y].toInt()
        val dx = this.getImageLeftPadding()
        return RectF(
            rect.left + dx,
            rect.top + dy,
            rect.right + dx,
            rect.bottom + dy
        )
    }

    private fun showNextGuide(callback: () -> Unit) {
        val controlInfo = getCurrentControlInfo() ?: return
        resetFocusView()
        binding.guideRootView.isClickable = false

        val activity = context as BookReaderActivity
        // The layout work is posted to the focus view, so the matrices, widths and layout params
        // it reads are taken on a later main-loop turn, not during this call.
        binding.focusView.post {
            (activity.componentContainer().findComponent(CampTitleComponent::class.java) as? CampTitleComponent)?.viewBringToFront()
            val radius = context.dp2px(4f)
            val globalControlRect = controlInfo.getGlobalControlRect()
            // The focus hole and its touch scope use the same global rect, so the tappable area
            // matches the visible highlight.
            binding.focusView.addRectF(
                globalControlRect,
                radius, radius
            )
            binding.focusView.addFocusInSideScope(globalControlRect)
            binding.lottieTap.visible()
            activity.playBookSound("click_sounds/任务未完成提示.mp3")
            binding.lottieTap.setAnimation("guid_tap_lottie/guid_tap_lottie.json")
            binding.lottieTap.setImageAssetsFolder("guid_tap_lottie/images")
            binding.lottieTap.playAnimation()
            binding.tvTips.visible()

            val showRect = controlInfo.getShowRect()
            // The tap animation's top sits tapHalfH above the control's bottom, and its left is
            // the control's centre minus tapHalfW, e.g. padding 0, left 100, width 200, half width
            // 56 gives 144.
            val tapTop = (globalControlRect.bottom - tapHalfH).toInt()
            val lottieTapLayoutParams = binding.lottieTap.layoutParams as ConstraintLayout.LayoutParams
            val lottieTapLeft = (controlInfo.getImageLeftPadding() + showRect.left +
                    showRect.width() / 2 - tapHalfW).toInt()
            lottieTapLayoutParams.topMargin = tapTop
            lottieTapLayoutParams.leftMargin = lottieTapLeft
            binding.lottieTap.layoutParams = lottieTapLayoutParams

            val tipsLayoutParams = binding.tvTips.layoutParams as ConstraintLayout.LayoutParams
            val screenHeight = getScreenHeight(context)
            val screenWidth = getScreenWidth(context)
            // Centres the tip bubble horizontally under the control, using tipWidth rather than
            // the measured view width.
            var tipsLeft = (controlInfo.getImageLeftPadding() + showRect.left +
                    (showRect.width() - tipWidth) / 2).toInt()
            // Placed below the tap animation first. If that overflows the screen bottom with a 20
            // px margin, it moves above the control. If that rises past the top padding, it sits
            // at the control's middle plus tapHalfW, e.g. top 300, height 100 gives 300 + 50 + 56
            // = 406.
            var tipsTop = (globalControlRect.bottom + tapHalfH).toInt()
            if (tipsTop + tipsLayoutParams.height + 20 > screenHeight) {
                tipsTop = globalControlRect.top.toInt() - tipsLayoutParams.height - 20
                if (tipsTop < viewModel.bookItemPaddingTop_2) {
                    tipsTop = globalControlRect.top.toInt() + showRect.height().toInt() / 2 -
                            tapHalfW + 2 * tapHalfW
                }
            }
            // Keeps a 20 px right margin; the maxOf below then keeps at least 20 px on the left,
            // which wins if the screen is narrower than the bubble.
            if (tipsLeft + tipWidth + 20 > screenWidth) {
                tipsLeft = screenWidth - 20 - tipWidth
            }
            tipsLayoutParams.topMargin = tipsTop
            tipsLayoutParams.leftMargin = maxOf(tipsLeft, 20)
            binding.tvTips.layoutParams = tipsLayoutParams

            // Tip text is filled in only after the scale-in ends, starting the typing effect at
            // index 0 with the tip for the controlType that getCurrentControlInfo stored.
            showAnimation(binding.tvTips) {
                setTips(
                    binding.tvTips,
                    checkInHelper.getCheckInTips(controlType), 0
                )
            }

            // A touch inside the focus scope runs the caller's callback, which in showGuid hides
            // the focus view and releases the component.
            binding.focusView.setOnFocusInSideTouchListener(object :
                FocusView.OnFocusInSideTouchListener {
                override fun onFocusInSideTouch(view: View, x: Float, y: Float) {
                    callback.invoke()
                }
            })
        }
    }

    /**
     * Cancels any previous set before starting a new one, then scales X and Y and fades alpha from
     * 0 to 1 together over 400 ms with a linear interpolator.
     */
    fun showAnimation(
        view: View,
        animationEnd: () -> Unit
    ) {
        animatorSet?.cancel()
        val animatorSet1 = AnimatorSet()
        val animatorScaleY: ObjectAnimator =
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0f, 1f)
        val animatorScaleX: ObjectAnimator =
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0f, 1f)
        val animatorAlpha: ObjectAnimator =
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1f)

        animatorSet1.playTogether(
            animatorScaleY,
            animatorScaleX,
            animatorAlpha
        )
        animatorSet1.duration = 400
        animatorSet1.interpolator = LinearInterpolator()
        animatorSet1.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                animationEnd.invoke()
            }
        })
        animatorSet1.start()
        animatorSet = animatorSet1
    }

    /**
     * 逐字显示提示文字
     * */
    private fun setTips(view: TextView?, showTxt: String, index: Int) {
        if (index == -1) {
            view?.text = showTxt
            return
        }
        if (index >= showTxt.length) {
            return
        }
        mHandler?.postDelayed({
            val spanny = Spanny()
            spanny.append(showTxt.substring(0, index + 1))
            spanny.append(
                showTxt.substring(index + 1),
                ForegroundColorSpan(Color.TRANSPARENT)
            )
            view?.text = spanny
            setTips(view, showTxt, index + 1)
        }, 30)
    }

    /**
     * Clears the rects and touch scope left by a previous guide before new ones are added, and
     * hides the skip button.
     */
    private fun resetFocusView() {
        binding.focusView.reset()
        binding.focusView.clearFocusInSideScope()
        binding.focusView.enableFocusInSide(true)
        binding.tvGuideSkip.visibility = View.GONE
        binding.focusView.visibility = View.VISIBLE
    }

    /**
     * Scans the left page's controls and then the right page's controls. It returns the first
     * control marked with the required check-in detail that has no completion record, and sets
     * controlType to match. It returns null when no page or no such control exists.
     */
    private fun getCurrentControlInfo(): ControlInfo? {
        bookVM?.currentBookPage?.let {
            val pageCheckInInfo = checkInHelper.getPageCheckInInfo(it.page_id)
            val currentMap = pageCheckInInfo?.detail_data
            // Right-page records are consulted only on a horizontal screen with page info present.
            val rightMap =
                if (context.screenIsHorizontal() && pageCheckInInfo != null) {
                    pageCheckInInfo.right_page_bean?.detail_data
                } else {
                    null
                }
            val controlInfoList = mutableListOf<ControlInfo>()
            it.control_info?.let {
                controlInfoList.addAll(it)
            }
            it.rightBookPage?.control_info?.let {
                controlInfoList.addAll(it)
            }
            for (controlInfo in controlInfoList) {
                if (controlInfo.getDetail("打卡标识") == "必须打卡") {
                    when (controlInfo.control_type) {
                        "外部调用" -> {
                            // Exercise records are keyed with the "exercise_control," prefix, and
                            // any present key counts as done whatever its status.
                            if (!isKeyExistsInMaps(
                                    "exercise_control," + controlInfo.getControlId(),
                                    currentMap?.exercise, rightMap?.exercise
                                )
                            ) {
                                controlType = CheckInType.CHECK_IN_EXERCISE
                                return controlInfo
                            }
                        }

                        "嵌入视频" -> {
                            // Video, read and recite controls count as done only when a record has
                            // status 1.
                            if (isControlNotCompleted(
                                    controlInfo.getControlId(),
                                    currentMap?.video, rightMap?.video
                                )
                            ) {
                                controlType = CheckInType.CHECK_IN_VIDEO
                                return controlInfo
                            }
                        }

                        "朗读评测" -> {
                            if (isControlNotCompleted(
                                    controlInfo.getControlId(),
                                    currentMap?.read, rightMap?.read
                                )
                            ) {
                                controlType = CheckInType.CHECK_IN_READ
                                return controlInfo
                            }
                        }

                        "遮罩背诵" -> {
                            if (isControlNotCompleted(
                                    controlInfo.getControlId(),
                                    currentMap?.recite, rightMap?.recite
                                )
                            ) {
                                controlType = CheckInType.CHECK_IN_RECITE
                                return controlInfo
                            }
                        }

                        else -> {
                            // Other control types are checked only when their object-id detail is
                            // the mask-area value; as with exercises, key presence alone marks
                            // them done.
                            if (controlInfo.getDetail("对象ID") == "答案遮罩区"
                                && !isKeyExistsInMaps(
                                    controlInfo.getControlId(),
                                    currentMap?.answer_mask, rightMap?.answer_mask
                                )
                            ) {
                                controlType = CheckInType.CHECK_IN_MASK_AREA
                                return controlInfo
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Done means either map holds the id with status 1, e.g. left status 0 and right status 1
     * gives false. Both maps null, or a missing id, gives true.
     */
    private fun isControlNotCompleted(
        controlId: String,
        currentMap: Map<String, DetailBean>?,
        rightMap: Map<String, DetailBean>?
    ): Boolean {
        val currentValue = currentMap?.get(controlId)?.status
        val rightValue = rightMap?.get(controlId)?.status
        return !((currentMap != null && currentMap.containsKey(controlId) && currentValue == 1) ||
                (rightMap != null && rightMap.containsKey(controlId) && rightValue == 1))
    }

    private fun isKeyExistsInMaps(
        key: String,
        currentMap: Map<String, DetailBean>?,
        rightMap: Map<String, DetailBean>?
    ): Boolean {
        return (currentMap != null && currentMap.containsKey(key)) ||
                (rightMap != null && rightMap.containsKey(key))
    }

    /**
     * Ids are compared as strings, so completion maps must use this toString form as their keys.
     */
    private fun ControlInfo.getControlId(): String {
        return control_id.toString()
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post: the typing steps, and the delayed
     * release from the countdown path.
     */
    override fun release() {
        super.release()
        animatorSet?.cancel()
        mHandler?.removeCallbacksAndMessages(null)
    }
}
