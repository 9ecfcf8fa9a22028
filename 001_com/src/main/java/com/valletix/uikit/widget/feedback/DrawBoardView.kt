/*
 * A freehand drawing view that turns each touch gesture into one Path, appends it to a list and
 * strokes every path with one shared red paint in onDraw. A down event starts and stores a path,
 * move and up events extend it with quadratic curves, and back drops the latest stroke.
 * pathListCallback is told whether the list is empty after each stroke is added or removed.
 */
package com.valletix.uikit.widget.feedback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valletix.logkit.LOG
import com.valletix.reskit.R

class DrawBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        private const val TAG = "DrawBoardView"
    }

    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3030")
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = context.resources.getDimension(R.dimen.dp_2)
    }

    private val mPathList: MutableList<Path> = ArrayList()
    private var mCurrentPath: Path? = null
    private var mLastX = 0f
    private var mLastY = 0f

    var pathListCallback: ((isEmpty: Boolean) -> Unit)? = null


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (path in mPathList) {
            canvas.drawPath(path, mPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LOG.i(TAG, "onTouchEvent: 按下")
                touchDown(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                LOG.i(TAG, "onTouchEvent: 抬起")
                touchUp(x, y)
                invalidate()
                performClick()
            }
        }
        // Every event is consumed so the rest of the gesture keeps arriving; other actions, such
        // as ACTION_CANCEL, change no path.
        return true
    }

    /**
     * 手指触屏
     */
    private fun touchDown(x: Float, y: Float) {
        // The path is stored and the callback fired before moveTo, so the callback here always
        // reports false, because the list was just added to.
        mCurrentPath = Path().apply {
            mPathList.add(this)
            callback()
            moveTo(x, y)
        }
        mLastX = x
        mLastY = y
    }

    /**
     * 手指在屏幕上滑动
     */
    private fun touchMove(x: Float, y: Float) {
        // The last point is the control point and the curve ends at the midpoint, which smooths
        // the stroke; e.g. last (0,0) and new (10,20) end the curve at (5,10).
        mCurrentPath?.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)
        mLastX = x
        mLastY = y
    }

    /**
     * 手指离开屏幕
     */
    private fun touchUp(x: Float, y: Float) {
        // Clearing the current path makes any later move without a new down leave every stroke
        // unchanged.
        mCurrentPath?.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)
        mCurrentPath = null
    }

    private fun callback() = pathListCallback?.invoke(mPathList.isEmpty())

    /**
     * Returns the backing list itself, not a copy, so later strokes and back calls show up in it.
     */
    fun pathList(): List<Path> = mPathList

    /**
     * Undoes one stroke; postInvalidate also works off the UI thread, and the callback reports
     * true once the last stroke is gone.
     */
    fun back() {
        if (mPathList.isNotEmpty()) {
            mPathList.removeLastOrNull()
            callback()
            postInvalidate()
        }
    }
}
