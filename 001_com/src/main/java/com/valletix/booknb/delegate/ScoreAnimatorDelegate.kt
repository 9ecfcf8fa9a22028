/*
 * Flies copies of high word scores from a score row to a coin progress circle in the reader's
 * menu. startScoreAnimator queues the qualifying score text views and records how many there are,
 * then scoreAnimator takes them one at a time. For each one it draws the view into a bitmap copy
 * placed over the activity content, hides the original, lifts and enlarges the copy, then moves it
 * onto the target's center and removes it. Each flight starts the next one partway through its
 * lift, so flights overlap, and the end callback fires once the queue is drained. Started animator
 * sets are tracked so cancelAnimator can stop them.
 */
package com.valletix.booknb.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.componentui.component.follow.WordScoreView
import com.valletix.booknb.menu.NbLandscapeLeftMenuComponent
import com.valletix.booknb.menu.NbTitleComponent
import com.valletix.extension.dp2px
import com.valletix.extension.getLocationOnScreenSize
import com.valletix.extension.removeFromParent
import java.util.LinkedList

class ScoreAnimatorDelegate(private val activity: BookReaderActivity) {
    /**
     * Score text views waiting to fly, in child order; emptied as flights start and by
     * cancelAnimator.
     */
    private val scoreViewQueue = LinkedList<View>()
    /**
     * Count of qualifying scores at the start of a run; only getGapDuration reads it.
     */
    private var size = 0

    /**
     * 能量飞向能量球的目标坐标
     */
    private val targetX: Float by lazy {
        // Computed once on first use and then cached; if no matching component or rect is found,
        // the target stays at 0 for the life of this delegate.
        getTargetRectF()?.centerX() ?: 0f
    }
    private val targetY: Float by lazy {
        getTargetRectF()?.centerY() ?: 0f
    }
    /**
     * Sets of flights still in progress; a flight's two sets are removed together when its second
     * set ends.
     */
    private val animatorList = ArrayList<AnimatorSet>()
    private var animatorEnd: (() -> Unit)? = null

    /**
     * Landscape reads the rect from the left menu component, portrait from the title component,
     * taking the first instance of that type in each case.
     */
    private fun getTargetRectF(): RectF? {
        val nbLandscapeLeftMenuComponent = activity.componentContainer().getAllComponent()
        if (activity.getViewModel().isLandscape()) {
            return nbLandscapeLeftMenuComponent.filterIsInstance<NbLandscapeLeftMenuComponent>()
                .firstOrNull()?.getCoinCircleProgressRect()
        } else {
            return nbLandscapeLeftMenuComponent.filterIsInstance<NbTitleComponent>().firstOrNull()?.getCoinCircleProgressRect()
        }
    }

    companion object {
        // 小于85分不飞目标点
        const val MINI_SCORE = 85
    }

    /**
     * Screen y of the whole score group, used as the starting top of every copy, so all copies
     * start on the group's row.
     */
    private var scoreTop = 0

    fun startScoreAnimator(scoreGroup: WordScoreView, animatorEnd: () -> Unit) {
        this.animatorEnd = animatorEnd
        scoreViewQueue.clear()
        scoreGroup.children.forEach {
            // Each child is expected to be a ViewGroup whose first child holds the score text; any
            // other child is skipped.
            val tvScore = (it as? ViewGroup)?.getChildAt(0) as? TextView
            val score = tvScore?.text?.toString()?.toIntOrNull()
            // Non-numeric text and scores below 85 are skipped, e.g. "84" stays in place while
            // "90" flies.
            if (tvScore != null && score != null && score >= MINI_SCORE) {
                scoreViewQueue.offer(tvScore)
            }
        }
        size = scoreViewQueue.size

        // 没有需要飞行的分数时，回调出去，外部结束动画
        if (scoreViewQueue.isEmpty()) {
            // scoreAnimator is still called below but returns at once on the empty queue, so the
            // callback fires only here.
            animatorEnd()
        }
        scoreTop = scoreGroup.getLocationOnScreenSize().second
        scoreAnimator()
    }

    private fun getFlyOutView(targetView: View, locationLeft: Int): View? {
        // Falls back to the measured size when the view has not been laid out yet; a zero size
        // leaves nothing to draw.
        val width = if (targetView.width > 0) targetView.width else targetView.measuredWidth
        val height = if (targetView.height > 0) targetView.height else targetView.measuredHeight
        if (width == 0 || height == 0) {
            return null
        }
        val editBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val cv = Canvas(editBitmap)
        targetView.draw(cv)
        val animatorView = ImageView(activity)
        animatorView.setImageBitmap(editBitmap)
        val layoutParams = FrameLayout.LayoutParams(editBitmap.width, editBitmap.height)
        layoutParams.leftMargin = locationLeft
        layoutParams.topMargin = scoreTop
        val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val protectEyesCoverIndex =
            contentView.findViewWithTag<View>("ProtectEyesight")?.let {
                contentView.indexOfChild(it)
            } ?: -1
        // Inserting at the cover's index puts the copy directly beneath it, so the cover keeps
        // drawing over the flying score.
        if (protectEyesCoverIndex != -1) {
            contentView.addView(
                animatorView,
                protectEyesCoverIndex,
                layoutParams
            )
        } else {
            contentView.addView(
                animatorView,
                layoutParams
            )
        }
        // Laying out by hand gives the copy its bounds at once, so the width and height read in
        // scoreAnimator are valid before the next layout pass.
        animatorView.layout(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.leftMargin + editBitmap.width,
            layoutParams.topMargin + editBitmap.height
        )

        return animatorView
    }

    private fun scoreAnimator() {
        val scoreView = scoreViewQueue.poll() ?: return
        val locationOnScreenSize = scoreView.getLocationOnScreenSize()
        // When no copy is made, this score is left in place and the chain moves on to the next score,
        // or ends when none remain.
        val flyOutView = getFlyOutView(scoreView, locationOnScreenSize.first) ?: run {
            if (scoreViewQueue.isEmpty()) {
                animatorEnd?.invoke()
            } else {
                scoreAnimator()
            }
            return
        }
        // Hides the original so only the copy is seen; nothing in this class makes it visible
        // again.
        scoreView.visibility = View.INVISIBLE

        val left = locationOnScreenSize.first
        val top = scoreTop
        val set1 = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    flyOutView, "translationY", -activity.dp2px(10f)
                ),
                ObjectAnimator.ofFloat(flyOutView, "scaleX", 1.2f),
                ObjectAnimator.ofFloat(flyOutView, "scaleY", 1.2f)
            )
            duration = 500
            interpolator = LinearInterpolator()
        }
        animatorList.add(set1)
        val set2 = AnimatorSet().apply {
            // Moves the copy's center onto the target's center, e.g. top 800, targetY 100, height
            // 40 gives y = -(800 - 80) = -720, putting the copy's top at 80 and its center at 100.
            val x = targetX - (left + flyOutView.width / 2f)
            val y = -((top - (targetY - (flyOutView.height / 2f))))

            playTogether(
                ObjectAnimator.ofFloat(flyOutView, "translationX", x),
                ObjectAnimator.ofFloat(flyOutView, "translationY", y)
            )
            interpolator = LinearInterpolator()
            duration = 500

            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The copy is detached and both of this flight's sets are dropped from
                        // tracking.
                        flyOutView.removeFromParent()
                        animatorList.remove(set1)
                        animatorList.remove(this@apply)
                    }
                }
            )
        }
        animatorList.add(set2)
        // The second phase and the sound start only once the lift ends, which also happens when
        // the lift is cancelled.
        set1.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    set2.start()
                    activity.playBookSound("click_sounds/飞到能量球音效.mp3")
                }
            }
        )

        (set1.childAnimations.firstOrNull() as? ValueAnimator)?.addUpdateListener {
            // 到达间隔时长后开始下一个分数的飞行
            if (it.animatedFraction >= getGapDuration() / 500f) {
                // The next flight starts once the lift reaches gap/500 of its progress, e.g. a 100
                // ms gap means fraction 0.2, 100 ms into the 500 ms lift; the listener is then
                // removed so this fires once.
                if (scoreViewQueue.isEmpty()) {
                    animatorEnd?.invoke()
                } else {
                    scoreAnimator()
                }
                (set1.childAnimations.firstOrNull() as? ValueAnimator)?.removeAllUpdateListeners()
            }
        }
        set1.start()
    }

    /**
     * 返回一个0-500ms之间的时长
     */
    private fun getGapDuration(): Long {
        // Gives 0 when no scores qualified.
        if (size == 0) {
            return 0
        }
        val result = when (size) {
            1 -> 100
            2 -> 200
            3 -> 300
            4 -> 400
            else -> 500
        }
        // Gives 100 ms for one to five scores; six scores give 500 / 6 = 83 ms.
        return (result / size).toLong()
    }

    fun cancelAnimator() {
        // Iterates a snapshot because cancelling runs end listeners that remove sets from
        // animatorList; clearing the queue stops any further flights from starting.
        animatorList.toList().forEach {
            if (it.isRunning) {
                it.cancel()
            }
        }
        scoreViewQueue.clear()
    }
}
