/*
 * Draws all children through a slight 4° perspective rotation about the vertical centre line,
 * giving the layout a tilted, folded look. An attribute chooses a hardware or software layer. Only
 * drawing is tilted; touch targets keep their untransformed bounds.
 */
package com.valletix.uikit.widget.folding

import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs

class FoldingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val camera = Camera()

    init {
        if (attrs != null) {
            @Suppress("DEPRECATION")
            attrs.parseAttrs(context, R.styleable.FoldingLayout) {
                if (getBoolean(R.styleable.FoldingLayout_enableHardwareAccelerated, true)) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                } else {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.setCanvasFilter()
        // The save/restore pair around super.dispatchDraw limits the tilt to the children, so
        // later drawing on this canvas is unchanged.
        canvas.save()//同层canvas的保存
        camera.save()
        camera.rotateY(4f)
        // The half-height translations pivot the rotation on the vertical centre.
        canvas.translate(0f, height / 2f)
        camera.applyToCanvas(canvas)
        canvas.translate(0f, -height / 2f)
        camera.restore()
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
