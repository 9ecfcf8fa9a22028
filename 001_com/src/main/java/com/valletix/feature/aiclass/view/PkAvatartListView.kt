/*
 * Lays avatar views along a curved path from a start corner toward an end point, showing each one
 * with a small result icon beside it. addView(url, result, userId) only queues an entry; a WxUtils
 * timer job then drains the queue on its ticks, either placing the last few entries at fixed spots
 * without motion or sending one entry per tick through the animated addView(View, Int).
 * onSizeChanged must run before any avatar is placed, because startPoint is null until then and
 * the tick does nothing. While animating, the children share pausedCount so that they park one
 * behind another, and push() resumes every paused animator. Finished views are detached and kept
 * in a weak-reference pool for reuse.
 */
package com.valletix.feature.aiclass.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.utils.WxUtils
import com.valletix.image.loadCircle
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Job

class PkAvatartListView : FrameLayout {

    private val TAG = "xyz-PkAvatartListView"
    /**
     * When true, the path is mirrored: it starts near the right edge and ends past the left edge,
     * and the result icon sits on the right side of the avatar.
     */
    private var isReverse = false

    /**
     * One entry per animated child that has not yet finished; push() walks this list to resume
     * paused animators.
     */
    private val stateList = mutableListOf<ViewState>()

    private var startPoint: Point? = null

    private var controlPoint: Point? = null

    internal var endPoint: Point? = null
    internal var pausedCount = 0
    /**
     * Pool of detached avatar views; stuffAvatarView takes the oldest entry first and inflates a
     * new view when the pool is empty or the referent has been collected.
     */
    private val weakReferences = mutableListOf<WeakReference<View>>()

    /**
     * Pixel unit for the path geometry: the distance thresholds, the offsets of fixed positions,
     * and the insets of the start and end points are all multiples of it.
     */
    internal var step = 50

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var avatarJob: Job? = null

    fun setStep(step: Int) {
        this.step = step
    }

    fun setReverse(isReverse: Boolean) {
        this.isReverse = isReverse
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d(TAG, String.format(Locale.US, "onSizeChanged,w=%d,h=%d", w, h)+"--step=$step--isReverse=$isReverse")
        // A zero size would give meaningless points, so the previous points are kept.
        if (w == 0 || h == 0) return
        val step = step
        // Example with step=50, w=600, h=400: normal gives start (0, 16.7), control (275, 0), end
        // (550, 340); reversed gives start (500, 16.7), same control, end (-50, 340).
        if (isReverse) {
            startPoint = Point((w - step * 2).toFloat(), step / 3F) // 起点
            controlPoint = Point((w - step) * 0.5f, 0f) // 控制点
            endPoint = Point((-step).toFloat(), h - step * 1.2f) // 终点
        } else {
            startPoint = Point(0f, step / 3F) // 起点
            controlPoint = Point((w - step) * 0.5f, 0f) // 控制点
            endPoint = Point((w - step).toFloat(), h - step * 1.2f) // 终点
        }
    }

    private var isPost = false


    /**
     * Queue of avatars waiting to be shown; entries are appended here and removed by the timer
     * ticks.
     */
    private var avatarUrlList: MutableList<AvatarAndResult>? = mutableListOf()

    @JvmOverloads
    fun addView(avatarUrl: String?, result: Int, userId: Long, noAnimate: Boolean = false) {
        avatarUrlList?.add(AvatarAndResult(avatarUrl, result, userId))
        // Only the call that starts the timer passes noAnimate, so its value holds for the avatars
        // queued while the timer runs. Once a noAnimate batch is placed the timer stops, and the
        // next call starts it again.
        if (!isPost) {
            isPost = true
            intervalAddAvatar(noAnimate)
        }


    }

    /**
     * The old job is cancelled first so that only one timer drains the queue at a time.
     */
    private fun intervalAddAvatar(noAnimate: Boolean = false) {
        avatarJob?.cancel()
        avatarJob = WxUtils.startTimer(null, Long.MAX_VALUE, 0L, 100L) {
            onTick = {
                avatarUrlList?.let { listUrl ->
                    if (startPoint != null) {
                        // Places every queued entry in one tick, stops the timer, and clears
                        // isPost so that the next addView call starts a new timer.
                        if (noAnimate) {//添加到固定位置
                            listUrl.forEachIndexed { index, avatarAndResult ->
                                val view = stuffAvatarView(avatarAndResult)
                                view?.let {
                                    addViewNoAnimate(view, index)
                                }

                            }
                            listUrl.clear()
                            isPost = false
                            avatarJob?.cancel()
                        } else {
                            // Only the head of the queue is handled on each tick, so animated
                            // avatars enter one per tick; an entry is removed even when no view
                            // was produced for it.
                            listUrl.iterator().run {
                                if (hasNext()) {
                                    val item = next()
                                    val avatarView = stuffAvatarView(item)
                                    avatarView?.let {
                                        addView(avatarView, 0)
                                    }
                                    listUrl.remove(item)
                                }
                            }
                        }

                    }

                }
            }
        }

    }

    /**
     * Returns a view parked at startPoint and hidden (GONE), with its picture and result icon
     * already set; the caller decides when to show it. It requires startPoint to be set.
     */
    private fun stuffAvatarView(avatarAndResult: AvatarAndResult?): View? {
        avatarAndResult ?: return null
        // reuse a recycled view if it is still alive, otherwise inflate a new one
        val startView = (if(this.weakReferences.size>0){
            val weakView = this.weakReferences[0].get()
            // The slot is dropped even when its referent was collected; the null then falls
            // through to inflation.
            weakReferences.removeAt(0)
            weakView

        }else{
            null
        }) ?: LayoutInflater.from(context).inflate(R.layout.item_avatar, this, false)
        startView.run {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            x = startPoint!!.x
            y = startPoint!!.y
            clearAnimation()
            visibility = View.GONE
        }
        val iv_avatar = startView.findViewById<ImageView>(R.id.iv_avatar)
        iv_avatar.loadCircle(avatarAndResult.avatarUrl) {
            this.errorResId = R.color.hfx_card_normal_bg
            this.placeholderResId = R.color.hfx_card_normal_bg
        }
        val iv_result = if (isReverse) {
            startView.findViewById<ImageView>(R.id.iv_result_right)
        } else {
            startView.findViewById<ImageView>(R.id.iv_result_left)
        }
        iv_result.visibility = View.VISIBLE
        with(iv_result) {
            // 0 shows the all-correct icon, 1 the all-wrong icon, and any other value the
            // half-correct icon.
            when (avatarAndResult.result) {
                0 -> {//全对
                    setImageResource(R.drawable.pk_correct)
                }
                1 -> {//全错
                    setImageResource(R.drawable.pk_error)
                }
                else -> {//半对
                    setImageResource(R.drawable.result_half_correct)
                }
            }
        }
        return startView
    }

    /**
     * It detaches the view from any old parent, then places it at a fixed spot next to endPoint
     * without animation.
     */
    private fun addViewNoAnimate(child: View?, index:Int) {
        if (child!!.parent != null && child.parent is ViewGroup) {
            (child.parent as ViewGroup).removeView(child)
        }
        // With more than three queued entries, only the last three indexes are placed; for
        // example, with 5 entries, indexes 0 and 1 are skipped.
        if (avatarUrlList!=null && avatarUrlList!!.size>3) {
            if (index < avatarUrlList!!.size -3) return
        }

        endPoint?.let { point ->
            if (isReverse) {
                // Each view already in the layout moves the new one one step back along the path
                // and 0.2 step up; with end (550, 340), step 50 and 2 children, the normal case
                // gives (450, 320).
                child.x = point.x+ step * childCount
                child.y = point.y- childCount* step*0.2f
            } else {
                child.x = point.x- step * childCount
                child.y = point.y- childCount* step*0.2f
            }
        }
        child.visible()
        // Inserted at index 0, so later views are drawn beneath the earlier ones.
        super.addView(child, 0)
    }

    /**
     * Starts the curved motion from startPoint to endPoint, using a BezierEvaluator built from
     * controlPoint, and drives the pause and queue logic through the update listener.
     */
    override fun addView(child: View, index: Int) {
        if (child.parent != null && child.parent is ViewGroup) {
            (child.parent as ViewGroup).removeView(child)
        }
        super.addView(child, index)
        val obj = BezierEvaluator(controlPoint)
        val valueAnim = ValueAnimator.ofObject(obj, startPoint, endPoint)
        child.animation = AnimationUtils.loadAnimation(context, R.anim.wx_animation_from_bottom)
        child.visibility = View.VISIBLE
        val viewState = ViewState(valueAnim, child, 0)
        stateList.add(viewState)

        valueAnim.duration = 1500
        // The entry animation loaded on the line above gets 530 ms before the path motion begins.
        valueAnim.startDelay = 530
        valueAnim.start()
        valueAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            var innerState = 0
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val actualPoint = animation.animatedValue as Point
                val x = actualPoint.x
                val y = actualPoint.y
                child.x = x
                child.y = y


                // Maps the horizontal distance to endPoint onto stages 0 to 5; with step 50 the
                // bands are >250, >200, >150, >100, >50, and ≤50, where the view is hidden. abs()
                // makes this work for both directions.
                if (abs(x - endPoint!!.x) > step*5 ) {
                    innerState = 0
                } else if (abs(x - endPoint!!.x) > step*4) {
                    innerState = 1
                }else if (abs(x - endPoint!!.x) > step*3 ) {
                    innerState = 2
                }else if (abs(x - endPoint!!.x) > step*2) {
                    innerState = 3
                }else if (abs(x - endPoint!!.x) > step) {
                    innerState = 4
                }else {
                    innerState = 5
                    child.visibility = View.GONE
                }



                // Only a rise in stage can pause here; once three views are parked, each newer
                // view pauses when it reaches stage 2 or above.
                if (viewState.state < innerState) {
                    viewState.state = innerState
                    if (pausedCount == 3 && innerState > 1) {
                        viewState.animator.pause()
                    }
                }
                // This runs on every update while a view is in stage 1 and three views are parked,
                // so the paused views are resumed repeatedly.
                if (pausedCount == 3 && innerState == 1) {
                    push()
                }
                // The first three views park at stages 4, 3 and 2 in that order, forming a row;
                // pausedCount is never decremented, so this ordering happens only once.
                if (pausedCount == 0 && innerState == 4) {
                    viewState.animator.pause()
                    pausedCount++
                }
                if (pausedCount == 1 && innerState == 3) {
                    viewState.animator.pause()
                    pausedCount++
                }
                if (pausedCount == 2 && innerState == 2) {
                    viewState.animator.pause()
                    pausedCount++
                }
            }
        })

        valueAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view removed here is the child at the highest index, not necessarily the
                // child whose animator ended.
                val childAt = this@PkAvatartListView.getChildAt(this@PkAvatartListView.childCount - 1)
                childAt.setLayerType(View.LAYER_TYPE_NONE,null)
                removeView(childAt)
                weakReferences.add(WeakReference(childAt))
                stateList.remove(viewState)
            }

        })
    }


    /**
     * Resumes every paused animator in stateList; views that have not finished stay in the list
     * and are resumed along with the others.
     */
    internal fun push() {
        stateList.forEach {
            if (it.animator.isPaused) {
                it.animator.resume()
            }
        }
    }

    class Point(var x: Float, var y: Float)

    class ViewState(var animator: Animator, var view: View, var state: Int)

    /**
     * Only stops the queue timer; animators that are already running are left alone.
     */
    fun destroy() {
        avatarJob?.cancel()
    }

    inner class AvatarAndResult(var avatarUrl: String?, var result: Int, var userId: Long)
}
