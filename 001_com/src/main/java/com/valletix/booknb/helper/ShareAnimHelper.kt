/*
 * Plays the overlay shown after a correct point-read. showDigitalSuccess inflates a portrait or
 * landscape success layout into a host ViewGroup, plays one star burst per entry of
 * allReciteTracks, and plays two flower Lottie clips. When the first flower clip ends,
 * showDigitalScoreAnimator runs: it slides in the score, text and background through one delayed
 * transition and plays the star-row and glow clips. Three seconds after the star row finishes, it
 * calls Callback.onShareClose and closeSuccess, which detaches the layout and clears pending
 * handler work. The score fly-out path builds up to three icons in scoreGroup and animates them
 * one after another in doEvaluationScoreAnimator, while EvaluationResultHandler fires
 * Callback.evaluationScoreAnimatorShowing in 100 ms steps. setShareInfo should be called before
 * showDigitalSuccess, because the score step reads its values.
 */
package com.valletix.booknb.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.nb_tools.screenIsHorizontal
import com.valletix.app.AppUtil
import com.valletix.booknb.R
import com.valletix.booknb.bean.V3TrackInfo
import com.valletix.booknb.data.isV3
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.widget.ScoreGroup
import com.valletix.extension.dp2px
import com.valletix.logkit.LOG
import com.valletix.widget.score.StarScoreView
import com.transitionseverywhere.extra.Scale
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Holds the views of one success overlay at a time; allReciteTracks sets how many star bursts
 * play, and callback receives the close and score-tick events.
 */
class ShareAnimHelper(
    internal val activity: BookReaderActivity,
    private val allReciteTracks: List<V3TrackInfo>,
    internal val callback: Callback
) {

    private var reciteSuccessLayout: ViewGroup? = null// 举手后出现的动画父 容器

    // 1号 2号花
    private var reciteSuccessFlowerAnim: LottieAnimationView? = null

    //顶部1号 2号花
    private var reciteSuccessFlowerTopAnim: LottieAnimationView? = null

    // 3号花
    private var reciteSuccessFlowerAnim1: LottieAnimationView? = null

    // 顶部3号花
    private var reciteSuccessFlowerTopAnim1: LottieAnimationView? = null

    // 星星
    private var reciteSuccessBoom: LottieAnimationView? = null

    // 点读成功动画布局
    private var reciteSuccessContainer: View? = null

    // 成功分数文案控件
    private var reciteSuccessTitle: StarScoreView? = null

    // 每次举手左侧分数控件
    internal var scoreGroup: ScoreGroup? = null

    // 右侧点读文案
    private var shareContent: String? = null
    private var shareTitle: String? = null
    private var shareBookPage: String? = null

    //点读作答正确后每个元素的出现时长 总的0.5s
    private var gapDuration = 0L

    // 点读作答正确时，元素动画的索引
    internal var animatorIndex = 0

    private var bgView: View? = null

    /**
     * Set from the size passed to showDigitalSuccess; only a value above 0 triggers the
     * coinEnergyDelegate addEnergy call after the animations.
     */
    internal var reciteRightItem = 0 // 点读正确时选中的子item数目

    /**
     * Remaining 100 ms ticks for EvaluationResultHandler; set to min(5, icon count) by
     * calculateGapDuration and decremented once per tick.
     */
    private var audioPlayCount = 0 // 音频播放次数

    /**
     * Bound to the main looper, so its posted runnable and messages touch views on the UI thread;
     * closeSuccess clears everything queued on it.
     */
    internal val handler: EvaluationResultHandler

    init {
        handler = EvaluationResultHandler(this, Looper.getMainLooper())
    }

    /**
     * shareTitle is both shown with a 分 suffix and parsed as the integer score; shareContent fills
     * the right-hand text.
     */
    fun setShareInfo(shareContent: String?, shareTitle: String?, shareBookPage: String) {
        this.shareTitle = shareTitle
        this.shareContent = shareContent
        this.shareBookPage = shareBookPage
    }

    /**
     * 展示数字点读
     */
    fun showDigitalSuccess(
        view: ViewGroup,
        size: Int,
        isV4: Boolean
    ) {
        val context = view.context
        this.reciteRightItem = size
        val inflater = LayoutInflater.from(context)
        // Portrait screens use the phone layout and landscape screens the pad layout; both are
        // searched for the same view ids below.
        val layoutRid =
            if (!context.screenIsHorizontal()) R.layout.nb_layout_new_click_recite_digital_success else {
                R.layout.nb_layout_new_click_recite_digital_success_pad
            }
        // Inflated with attachToRoot false, then added explicitly at MATCH_PARENT in both
        // directions so the overlay covers the whole host.
        reciteSuccessContainer = inflater.inflate(layoutRid, view, false)
        view.addView(reciteSuccessContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        // Landscape with isV4 drops the inflated layout's padding so the overlay runs edge to
        // edge.
        if (context.screenIsHorizontal() && isV4) {
            reciteSuccessContainer?.setPadding(0, 0, 0, 0)
        }
        reciteSuccessFlowerAnim =
            reciteSuccessContainer?.findViewById(R.id.recite_success_flower_anim) // 1号 2号花

        reciteSuccessFlowerTopAnim =
            reciteSuccessContainer?.findViewById(R.id.recite_success_flower_anim_top)

        reciteSuccessFlowerAnim1 =
            reciteSuccessContainer?.findViewById(R.id.recite_success_flower_anim1)// 3号花
        reciteSuccessFlowerTopAnim1 =
            reciteSuccessContainer?.findViewById(R.id.recite_success_flower_anim_top1)

        reciteSuccessLayout = reciteSuccessContainer?.findViewById(R.id.recite_success_root)

        reciteSuccessBoom = reciteSuccessContainer?.findViewById(R.id.recite_success_boom)
        bgView = reciteSuccessContainer?.findViewById<View>(R.id.bgView)
        // scoreGroup comes from the host view, not the inflated container, so it outlives
        // closeSuccess, which only empties and hides it.
        scoreGroup = view.findViewById(R.id.result_score_group)
        // Each Lottie view gets its own JSON clip, while all flower clips share one image folder;
        // the star burst uses a separate folder.
        reciteSuccessFlowerAnim?.let {
            it.setAnimation("recite_success/flower/data2.json")
            it.enableMergePathsForKitKatAndAbove(true)
            it.imageAssetsFolder = "recite_success/flower/images"
        }

        reciteSuccessFlowerTopAnim1?.let {
            it.setAnimation("recite_success/flower/data1.json")
            it.enableMergePathsForKitKatAndAbove(true)
            it.imageAssetsFolder = "recite_success/flower/images"
        }

        reciteSuccessFlowerAnim1?.let {
            it.setAnimation("recite_success/flower/data3.json")
            it.enableMergePathsForKitKatAndAbove(true)
            it.imageAssetsFolder = "recite_success/flower/images"
        }

        reciteSuccessFlowerTopAnim?.let {
            it.setAnimation("recite_success/flower/data.json")
            it.enableMergePathsForKitKatAndAbove(true)
            it.imageAssetsFolder = "recite_success/flower/images"
        }

        reciteSuccessBoom?.let {
            it.setAnimation("recite_success/star/data.json")
            it.enableMergePathsForKitKatAndAbove(true)
            it.imageAssetsFolder = "recite_success/star/images"
        }

        reciteSuccessBoom?.visibility = View.VISIBLE
        reciteSuccessLayout?.visibility = View.VISIBLE

        reciteSuccessFlowerAnim?.visibility = View.VISIBLE

        reciteSuccessFlowerAnim1?.visibility = View.VISIBLE
        // Shifts the background down by the view model's bookItemPaddingTop_2. This is skipped
        // when that value is 0 or when the background's params are not ConstraintLayout params.
        val layoutParams = bgView?.layoutParams
        val constraintLayoutParams = layoutParams as? ConstraintLayout.LayoutParams
        val bookItemPaddingTop_2 = activity.viewModel.bookItemPaddingTop_2
        LOG.i(TAG, "showDigitalSuccess  paddingTop = $bookItemPaddingTop_2")
        if (constraintLayoutParams != null && bookItemPaddingTop_2 != 0) {
            constraintLayoutParams.topMargin = bookItemPaddingTop_2
            bgView?.layoutParams = constraintLayoutParams
        }
        // Star bursts and the two lower flower clips start together; the score step is chained
        // only to the end of the first flower clip, not to the stars.
        showStarBoomAnim()
        reciteSuccessFlowerAnim?.playAnimation()
        reciteSuccessFlowerAnim1?.playAnimation()
        // Listeners are cleared first so exactly one end callback drives the score step for this
        // clip.
        reciteSuccessFlowerAnim?.removeAllAnimatorListeners()
        reciteSuccessFlowerAnim?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                reciteSuccessFlowerAnim?.visibility = View.GONE // 1号 2号花
                reciteSuccessFlowerAnim1?.visibility = View.GONE // 3号花
                showDigitalScoreAnimator() // 展示数字 总分 点读 文案
            }
        })
    }

    private fun showStarBoomAnim() {
        // Iterates a mutable copy so the iterator supports remove without altering the list passed
        // to the constructor.
        val allReciteTracks = allReciteTracks.toMutableList()
        nextStarBoomAnim(allReciteTracks.iterator())
    }

    /**
     * 展示一个点读内容正确的星星效果，可能同时点读多个点读结点，所以点读完成后，会有多个区域展示点读正确效果
     * 调用多次该方法进行下一个点读正确星星效果的展示
     */
    private fun nextStarBoomAnim(iterator: MutableIterator<V3TrackInfo>) {
        // Each burst is repositioned for its track and played, and its end listener recurses with
        // the same iterator; with two tracks this plays burst A, then burst B, then hides the
        // view. If reciteSuccessBoom is null, the chain stops without advancing.
        if (iterator.hasNext()) {
            reciteSuccessBoom?.let {
                val next = iterator.next()
                updateBoomLayout(next, it)
                it.playAnimation()
                it.removeAllAnimatorListeners()
                it.addAnimatorListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        nextStarBoomAnim(iterator)
                    }
                })
            }
        } else {
            // remove needs a prior next call, so it is done only when the list was non-empty; it
            // drops the last shown track from the copy.
            if (allReciteTracks.isNotEmpty()) {
                iterator.remove()
            }
            //展示完最后一个星星了面，让星星效果隐藏，让lottie占着位置
            reciteSuccessBoom?.removeAllAnimatorListeners()
            // INVISIBLE rather than GONE keeps the Lottie view's space in the layout.
            reciteSuccessBoom?.cancelAnimation()
            reciteSuccessBoom?.visibility = View.INVISIBLE
        }
    }

    /**
     * 展示数字点读总分动画
     */
    private fun showDigitalScoreAnimator() {
        // The score views are looked up only now, after the flower clip ends, from the same
        // container inflated in showDigitalSuccess.
        reciteSuccessTitle =
            reciteSuccessContainer?.findViewById(R.id.recite_success_title) // 成功分数文案
        val reciteSuccessText =
            reciteSuccessContainer?.findViewById<TextView>(R.id.recite_success_text) // 右侧点读文案
        val reciteSuccessBg =
            reciteSuccessContainer?.findViewById<ImageView>(R.id.recite_success_bg)
        val reciteSuccessTitleScore =
            reciteSuccessContainer?.findViewById<TextView>(R.id.recite_success_title_score)
        val reciteSuccessTitleAnim1 =
            reciteSuccessContainer?.findViewById<LottieAnimationView>(R.id.recite_success_anim1) // 依次出现的星星
        val reciteSuccessTitleAnim2 =
            reciteSuccessContainer?.findViewById<LottieAnimationView>(R.id.recite_success_anim2) //圆形光效
        reciteSuccessTitleAnim1?.enableMergePathsForKitKatAndAbove(true)
        reciteSuccessTitleAnim2?.setAnimation("recite_success/level2/data.json")
        reciteSuccessTitleAnim2?.enableMergePathsForKitKatAndAbove(true)
        reciteSuccessTitleAnim2?.imageAssetsFolder = "recite_success/level2/images"
        // The circular glow clip loops with no end of its own; closeSuccess removes it along with
        // the container.
        reciteSuccessTitleAnim2?.repeatMode = ValueAnimator.RESTART
        reciteSuccessTitleAnim2?.repeatCount = ValueAnimator.INFINITE
        val params1 = reciteSuccessTitleAnim1?.layoutParams as MarginLayoutParams
        val params2 = reciteSuccessTitleAnim2?.layoutParams as MarginLayoutParams
        params1.setMargins(0, 0, 0, 0)
        params2.setMargins(0, 0, 0, 0)
        // A null shareTitle yields just the 分 suffix.
        reciteSuccessTitleScore?.text = "${shareTitle ?: ""}" + "分"
        var score = 0
        // Null or non-integer titles fall back to 0: "85" gives 85, while "85.5" throws inside
        // toInt and gives 0.
        score = try {
            shareTitle?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        reciteSuccessTitle?.setScore(score)
        reciteSuccessText?.text = shareContent
        // The slides share a 500 ms start delay, so the background, title, score and right-hand
        // text enter together; the glow scales in 300 ms later.
        val transitionSet = TransitionSet()
        if (reciteSuccessBg != null) {
            transitionSet.addTransition(Slide().setStartDelay(500).addTarget(reciteSuccessBg))
        }

        if (reciteSuccessTitle != null) {
            transitionSet
                .addTransition(Slide().setStartDelay(500).addTarget(reciteSuccessTitle!!))
        }

        if (reciteSuccessTitleScore != null) {
            transitionSet
                .addTransition(Slide().setStartDelay(500).addTarget(reciteSuccessTitleScore))
        }
        if (reciteSuccessText != null) {
            transitionSet.addTransition(Slide().setStartDelay(500).addTarget(reciteSuccessText))
        }
        // The glow view must exist here; its looping clip starts only once the scale transition
        // ends.
        transitionSet.addTransition(
            Scale().setStartDelay(800).addTarget(reciteSuccessTitleAnim2!!)
                .addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        reciteSuccessTitleAnim2.playAnimation()
                    }
                })
        )
        // beginDelayedTransition must run before the visibility changes below. It captures the
        // current state and animates the differences on the next frame, so placing it after them
        // would make the views appear without sliding.
        reciteSuccessLayout?.let { TransitionManager.beginDelayedTransition(it, transitionSet) }

        reciteSuccessBg?.visibility = View.VISIBLE


        // showScoreOrStar returns true, so the numeric score text is shown while the star-rating
        // title stays INVISIBLE, keeping its size and position for the fly-out lookup.
        if (showScoreOrStar()) {
            reciteSuccessTitle?.visibility = View.INVISIBLE
            reciteSuccessTitleScore?.visibility = View.VISIBLE
        } else {
            reciteSuccessTitle?.visibility = View.VISIBLE
            reciteSuccessTitleScore?.visibility = View.INVISIBLE
        }
        reciteSuccessText?.visibility = View.VISIBLE
        reciteSuccessTitleAnim2.visibility = View.VISIBLE
        // The star-row clip picks its image folder by whether the book provider is V3, so both
        // folders must hold images that match the same JSON.
        reciteSuccessTitleAnim1!!.setAnimation("recite_success/level1/data.json")
        reciteSuccessTitleAnim1.imageAssetsFolder =
            if (isV3(activity.bookDataProvider)) "recite_success/level1/images1" else "recite_success/level1/images"
        reciteSuccessTitleAnim1.visibility = View.VISIBLE
        reciteSuccessTitleAnim1.playAnimation()
        // The end of the star-row clip is where the top flowers play, the score branch is chosen,
        // and the three-second close timer starts.
        reciteSuccessTitleAnim1.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                reciteSuccessFlowerTopAnim?.visibility = View.VISIBLE
                reciteSuccessFlowerTopAnim1?.visibility = View.VISIBLE
                reciteSuccessFlowerTopAnim?.playAnimation()
                reciteSuccessFlowerTopAnim1?.playAnimation()
                // With showScoreOrStar true, the energy branch runs; the other branch posts the
                // fly-out runnable after 500 ms.
                if (!showScoreOrStar()) {
                    // 展示飞出到书本的分数
                    handler.postDelayed(evaluationScoreAnimatorRunnable, 500)
                } else {
                    if (reciteRightItem > 0) {
                        //展示消耗会友币的动画
                        val bookFragment = BookReadFragment.getBookFragment(activity)

                        bookFragment?.coinEnergyDelegate?.addEnergy("recite_post", 0)
                    }
                }
                // The delay runs on the IO dispatcher, but collection stays in the activity's
                // lifecycleScope, so the close runs on the main thread and is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch {
                    flow {
                        delay(3000)
                        emit(Unit)
                    }.flowOn(Dispatchers.IO).collect {
                        callback.onShareClose()
                        // onShareClose is notified before the views are removed.
                        closeSuccess()
                    }
                }
            }
        })
    }

    /**
     * Builds full-score icons at the title's window position: one always, a second when realScore
     * is at least 50, and a third at 67 or more, each offset by a third of the title width. For
     * example, a 200 px title with score 70 places icons at left, left + 66 and left + 132.
     */
    private val evaluationScoreAnimatorRunnable: Runnable = Runnable {
        LOG.i(TAG, "开始跟读评分飞出动画")
        animatorIndex = 0
        scoreGroup?.visibility = View.VISIBLE
        val reciteSuccessTitles = IntArray(2)
        reciteSuccessTitle?.getLocationInWindow(reciteSuccessTitles)
        val top = reciteSuccessTitles[1]
        val left = reciteSuccessTitles[0]
        val titleW = (reciteSuccessTitle?.width ?: 0) / 3
        val child = ImageView(activity)
        LOG.w(TAG, "evaluationScoreAnimatorRunnable:$left--$top")
        child.setImageResource(R.drawable.img_score_full)
        scoreGroup?.addView(child)
        // Icons are 30 dp on tablets and 20 dp otherwise.
        val w = dp2px(activity, if (AppUtil.isTablet()) 30 else 20).toInt()
        val h = dp2px(activity, if (AppUtil.isTablet()) 30 else 20).toInt()
        // The cast relies on scoreGroup giving added children layout params that support margins.
        val lp =
            child.layoutParams as MarginLayoutParams
        lp.leftMargin = left
        lp.topMargin = top
        lp.width = w
        lp.height = h
        child.layoutParams = lp
        if ((reciteSuccessTitle?.realScore ?: 0) >= 50) {
            val child2 = ImageView(activity)
            LOG.w(
                TAG,
                "evaluationScoreAnimatorRunnable:$left--$top"
            )
            child2.setImageResource(R.drawable.img_score_full)
            scoreGroup?.addView(child2)
            val lp2 =
                child2.layoutParams as MarginLayoutParams
            lp2.leftMargin = left + titleW
            lp2.topMargin = top
            lp2.width = w
            lp2.height = h
            child2.layoutParams = lp2
        }
        if ((reciteSuccessTitle?.realScore ?: 0) >= 67) {
            val child3 = ImageView(activity)
            LOG.w(
                TAG,
                "evaluationScoreAnimatorRunnable:$left--$top"
            )
            child3.setImageResource(R.drawable.img_score_full)
            scoreGroup?.addView(child3)
            val lp3 =
                child3.layoutParams as MarginLayoutParams
            lp3.leftMargin = left + titleW * 2
            lp3.topMargin = top
            lp3.width = w
            lp3.height = h
            child3.layoutParams = lp3
        }
        // Waits for the next layout pass so the new icons have a real size and screen position;
        // the listener then starts the fly-out and the first tick message.
        reciteSuccessTitle?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    doEvaluationScoreAnimator()
                    handler.sendEmptyMessage(MSG_SCORE_AUDIO)
                    scoreGroup?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        )

    }

    /**
     * 关闭并释放资源
     */
    fun closeSuccess() {
        // Does nothing when no overlay is showing, so a second call after the first does nothing.
        val container = reciteSuccessContainer
        if (container != null) {
            // The container's parent is the host view passed to showDigitalSuccess.
            val parent = container.parent as ViewGroup
            parent.removeView(container)
            reciteSuccessContainer = null
            reciteSuccessFlowerAnim = null

            reciteSuccessFlowerTopAnim = null

            reciteSuccessFlowerAnim1 = null

            reciteSuccessFlowerTopAnim1 = null

            // Drops the pending fly-out runnable and any MSG_SCORE_AUDIO ticks, so no score
            // callbacks fire after close.
            handler.removeCallbacks(evaluationScoreAnimatorRunnable)
            handler.removeCallbacksAndMessages(null)
            // scoreGroup keeps its reference; its icons are removed and it is hidden, but only
            // when it was visible.
            if (scoreGroup != null && scoreGroup!!.visibility == View.VISIBLE) {
                scoreGroup?.removeAllViews()
                scoreGroup?.visibility = View.GONE
            }
        }
    }

    /**
     * 展示每次景枝分数动画
     */
    fun doEvaluationScoreAnimator() {
        // An empty RectF makes the target point (0, 0), so each icon flies toward the screen's
        // top-left corner.
        val rect = RectF()
        val toX = rect.left + rect.width() / 2.toFloat()
        val toY = rect.top + rect.height() / 2

        val size = scoreGroup?.childCount ?: 0
        // Passing the last child ends the recursion and resets the index to 0, which the landing
        // listener below reads as the sign that every icon has started. With no children, 0 > -1
        // also returns here.
        if (animatorIndex > size - 1) {
            animatorIndex = 0
            return
        }
        if (scoreGroup == null || scoreGroup!!.visibility != View.VISIBLE) {
            return
        }
        if (scoreGroup?.childCount == 0) {
            return
        }
        // Stagger per icon; for 3 icons this is 300 / 3 = 100 ms.
        val gapDuration = calculateGapDuration(size)
        val child = scoreGroup?.getChildAt(animatorIndex)
        if (child == null) {
            return
        }
        val fromLocation = IntArray(2)
        child.getLocationOnScreen(fromLocation)
        val fromY = fromLocation[1]
        val fromX = fromLocation[0]
        // Phase one lifts the icon 10 dp and scales it to 1.2 over 500 ms; phase two, started from
        // the end of phase one, moves it by dx and dy over another 500 ms.
        val animatorSet = AnimatorSet()
        val animatorSet1 = AnimatorSet()
        val animator =
            ObjectAnimator.ofFloat(child, "translationY", -dp2px(activity, 10.toFloat()).toInt().toFloat())
        val animator1 = ObjectAnimator.ofFloat(child, "scaleX", 1.2f)
        val animator2 = ObjectAnimator.ofFloat(child, "scaleY", 1.2f)
        animatorSet.duration = 500
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.play(animator).with(animator1).with(animator2)
        animatorSet.start()
        // dx and dy come from the screen location taken before the lift and centre the icon on the
        // target. The phase-two translationY value is absolute, so it replaces the lift offset.
        val dx = toX - (fromX + child.width / 2.toFloat())
        val dy = -(fromY - (toY - child.height / 2.toFloat()))
        val objectAnimX = ObjectAnimator.ofFloat(child, "translationX", dx)
        val objectAnimY = ObjectAnimator.ofFloat(child, "translationY", dy)
        animatorSet1.play(objectAnimX).with(objectAnimY)
        animatorSet1.interpolator = LinearInterpolator()
        animatorSet1.duration = 500
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animatorSet1.start()
            }
        })
        // Hides each icon when it lands. The first landing that sees index 0 sets it to -1 and
        // calls addEnergy once. For 3 icons with a 100 ms gap: starts at 0, 100 and 200 ms, index
        // reset at 300 ms, and the first icon lands at 1000 ms and makes the call.
        animatorSet1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                child.visibility = View.GONE
                if (animatorIndex == 0) {
                    LOG
                        .i(TAG, "评测得分飞出动画结束")
                    animatorIndex = -1
                    if (reciteRightItem > 0) {
                        //展示消耗会友币的动画
                        val bookFragment = BookReadFragment.getBookFragment(activity)
                        bookFragment?.coinEnergyDelegate?.addEnergy("recite_post", 0)
                    }
                }
            }
        })
        // Starts the next icon once this lift has run for gapDuration; a 100 ms gap is fraction
        // 0.2 of 500 ms. The listener removes itself, so each icon starts exactly one successor.
        animator.addUpdateListener { animation ->
            if (animation.animatedFraction >= gapDuration / 500f) {
                animatorIndex++
                doEvaluationScoreAnimator()
                animator.removeAllUpdateListeners()
            }
        }
    }

    /**
     * 计算间隔播放时长，最多5个元素，总的0.5s，才能保证每0.1s一个分数元素飞出去。
     * @param size 分数总数目
     */
    private fun calculateGapDuration(size: Int): Long {
        // Returns the first computed value unchanged, so later groups of a different size reuse
        // it, and audioPlayCount is set only on that first call.
        if (gapDuration > 0) {
            return gapDuration
        }
        // At most five ticks, matching the cap on total duration.
        audioPlayCount = minOf(5.0, size.toDouble(), ).toInt()
        // Total spread is 100 ms per icon, capped at 500 ms, then divided by size: 1 to 5 icons
        // give 100 ms each, and 6 icons give 500 / 6 = 83 ms by Long division. size is above 0
        // here because doEvaluationScoreAnimator returns earlier when there are no children.
        val duration = (
                when (size) {
                    1 -> 100
                    2 -> 200
                    3 -> 300
                    4 -> 400
                    else -> 500
                }
                ).toLong()
        gapDuration = duration / size
        return gapDuration
    }

    /**
     * Called with each track and the burst view just before that burst plays.
     */
    private fun updateBoomLayout(v3Track: V3TrackInfo, targetView: View) {
        val trackInfo = v3Track.trackInfo
        val layoutParams = targetView.layoutParams as MarginLayoutParams
    }

    /**
     * 私有handler，播放评测次数及时更新
     */
    class EvaluationResultHandler(shareAnimHelper: ShareAnimHelper, looper: Looper) :
        Handler(looper) {
        /**
         * Weak reference, so queued messages do not keep the helper (and through it the activity)
         * alive; once the reference is cleared, messages do nothing.
         */
        private val weakReference: WeakReference<ShareAnimHelper> = WeakReference(
            shareAnimHelper
        )

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val turnListenReadWordLayout = weakReference.get()
            if (msg.what == MSG_SCORE_AUDIO && turnListenReadWordLayout != null) {
                // Each tick calls evaluationScoreAnimatorShowing(true), decrements the count and
                // reschedules itself 100 ms later to match the icon stagger; for 3 icons the calls
                // come at 0, 100 and 200 ms after the first message.
                if (turnListenReadWordLayout.audioPlayCount > 0) {
                    turnListenReadWordLayout.callback.evaluationScoreAnimatorShowing(true)
                    --turnListenReadWordLayout.audioPlayCount
                    sendEmptyMessageDelayed(MSG_SCORE_AUDIO, 100)
                }
            }
        }
    }

    /**
     * Fixed to true, which selects the numeric score text and the energy branch in
     * showDigitalScoreAnimator.
     */
    private fun showScoreOrStar(): Boolean {
        return true
    }

    /**
     * onShareClose fires from the close timer, and evaluationScoreAnimatorShowing fires on each
     * EvaluationResultHandler tick.
     */
    interface Callback {
        fun evaluationScoreAnimatorShowing(showing: Boolean)
        fun onShareClose()
    }

    companion object {
        private const val TAG = "ShareAnimHelper"
        /**
         * Message code for the 100 ms score ticks handled by EvaluationResultHandler.
         */
        private const val MSG_SCORE_AUDIO = 1
    }
}
