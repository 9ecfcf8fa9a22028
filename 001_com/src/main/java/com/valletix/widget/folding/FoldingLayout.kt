/*
 * Draws all children of a frame layout turned slightly about the vertical axis, giving a shallow
 * folded-page look. The layer type comes from an XML attribute, defaulting to hardware, just as in
 * the book cover view.
 */
package com.valletix.widget.folding

import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.valletix.extension.parseAttrs
import com.valletix.widget.R

class FoldingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null) :
FrameLayout(context, attrs) {
    private val camera = Camera()// 3D 相机对象

    init {
        attrs?.parseAttrs(context, R.styleable.FoldingLayout) {
            if (getBoolean(R.styleable.FoldingLayout_enableHardwareAccelerated, true)) {
                setLayerType(LAYER_TYPE_HARDWARE, null)
            } else {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.setCanvasFilter()
        // Paired saves and restores limit the tilt to this frame's children and stop camera
        // rotations from adding up across frames.
        canvas.save()
        camera.save()
        // 绕 Y 轴轻微旋转，形成折叠效果
        camera.rotateY(4f)
        // Centring on half the height makes the perspective skew evenly at top and bottom.
        canvas.translate(0f, height / 2f)
        camera.applyToCanvas(canvas)
        canvas.translate(0f, -height / 2f)
        camera.restore()
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
