/*
 * Lets the user draw freehand red strokes on the view. Each touch from down to up builds one Path
 * in mPathList, and onDraw redraws every stored path with the same paint. Moves are smoothed into
 * quadratic curves through midpoints. back removes the newest stroke, and pathListCallback is told
 * whether the list is empty after a stroke starts or after an undo.
 */
package com.valletix.widget.feedback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valletix.logkit.LOG
import com.valletix.widget.R

/**
 * 图片画笔
 */
class DrawBoardView : View {
    companion object {
        private const val TAG = "DrawBoardView"
    }


    private var mLastX = 0f
    private var mLastY = 0f
    private val mPathList = mutableListOf<Path>()
    /**
     * Non-null only between ACTION_DOWN and ACTION_UP, so moves outside a gesture change no path.
     */
    private var mCurrentPath: Path? = null
    /**
     * Receives true when no strokes are left.
     */
    var pathListCallback: ((clean: Boolean) -> Unit)? = null

    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3030")
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = resources.getDimension(R.dimen.dp_2)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPathList.forEach {
            canvas.drawPath(it, mPaint)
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

        // Returns true for every event, so the view keeps receiving the move and up events of a
        // gesture.
        return true
    }

    private fun touchDown(x: Float, y: Float) {
        // The path is added to the list before the callback, so the callback always reports false
        // at this point.
        mCurrentPath = Path().also { mPathList.add(it) }
        callback()
        mCurrentPath?.apply {
            moveTo(x, y)
        }
        mLastX = x
        mLastY = y
    }

    private fun touchMove(x: Float, y: Float) {
        mCurrentPath?.apply {
            // The last point is the control point and the midpoint is the end point. From (0,0) to
            // (10,4) the curve ends at (5,2), which evens out jagged touch samples.
            quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)
        }
        mLastX = x
        mLastY = y
    }

    private fun touchUp(x: Float, y: Float) {
        mCurrentPath?.apply {
            quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)
        }
        // Clearing the path ends the stroke, so later moves without a new down are ignored.
        mCurrentPath = null
    }

    private fun callback() {
        pathListCallback?.invoke(mPathList.isEmpty())
    }

    /**
     * Returns the backing list itself, so it reflects later strokes and undos.
     */
    fun pathList(): List<Path> {
        return mPathList
    }

    /**
     * Undo is a no-op on an empty list, and the callback then does not fire.
     */
    fun back() {
        if (mPathList.isNotEmpty()) {
            mPathList.removeLastOrNull()
            callback()
            postInvalidate()
        }
    }



}
