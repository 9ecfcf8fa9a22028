/*
 * Image view whose corner shape comes from XML: one uniform size, which per-corner attributes can
 * override, all in a single corner family. In circle mode the size is recomputed after every
 * measure. The four sizes are cached so the single-size setter can skip rebuilding the shape model
 * when nothing changed.
 */
package com.valletix.uikit.widget.image

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.valletix.uikit.R

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ShapeableImageView(context, attrs) {

    /**
     * Read once in init, with ROUNDED as the default, and applied to every corner by each rebuild.
     */
    private val cornerFamily : Int
    private var isCircleMode : Boolean = false
    private var cornerSize : Float = 0f
    private var topLeftCornerSize : Float = 0f
    private var topRightCornerSize : Float = 0f
    private var bottomLeftCornerSize : Float = 0f
    private var bottomRightCornerSize : Float = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        cornerFamily = array.getInt(R.styleable.RoundImageView_r_corner_family, CornerFamily.ROUNDED)
        isCircleMode = array.getBoolean(R.styleable.RoundImageView_r_circle_mode, false)

        //初始化圆角
        cornerSize = array.getDimension( R.styleable.RoundImageView_r_corner_size, 0f)
        // Each corner starts from the uniform size, so a per-corner attribute overrides only its
        // own corner. For example, corner_size 8 with top_left 0 gives a square top-left and
        // radius 8 elsewhere.
        topLeftCornerSize = cornerSize
        topRightCornerSize = cornerSize
        bottomLeftCornerSize = cornerSize
        bottomRightCornerSize = cornerSize
        topLeftCornerSize =
            array.getDimension(R.styleable.RoundImageView_r_top_left_corner_size, topLeftCornerSize)
        topRightCornerSize =
            array.getDimension(R.styleable.RoundImageView_r_top_right_corner_size, topRightCornerSize)
        bottomLeftCornerSize = array.getDimension(
            R.styleable.RoundImageView_r_bottom_left_corner_size,
            bottomLeftCornerSize
        )
        bottomRightCornerSize = array.getDimension(
            R.styleable.RoundImageView_r_bottom_right_corner_size,
            bottomRightCornerSize
        )
        setCornerSize(
            topLeftCornerSize,
            topRightCornerSize,
            bottomLeftCornerSize,
            bottomRightCornerSize
        )

        array.recycle()
        // strokeWidth was already parsed by the superclass constructor. The content is inset by
        // half of it, truncated, so a 3px stroke gives 1px padding.
        if (strokeWidth != 0f) {
            val padding = (strokeWidth / 2).toInt()
            setPadding(
                padding, padding,
                padding, padding
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isCircleMode){
            // Half the smaller side. For example, 100x60 gives 30. This runs on every measure pass.
            setCornerSize( measuredWidth.coerceAtMost(measuredHeight).div(2).toFloat())
        }
    }

    fun setCornerSize(cornerSize: Float) {
        // Avoids building a new ShapeAppearanceModel on each measure pass in circle mode when the
        // radius is unchanged.
        if (topLeftCornerSize == cornerSize && topRightCornerSize == cornerSize &&
            bottomLeftCornerSize == cornerSize && bottomRightCornerSize == cornerSize
        ) {
            return
        }
        this.cornerSize = cornerSize
        setCornerSize(cornerSize, cornerSize, cornerSize, cornerSize)
    }

    /**
     * Updates the cached corners but leaves cornerSize untouched. Omitted arguments default to 0,
     * which makes those corners square.
     */
    fun setCornerSize(
        topLeftCornerSize: Float = 0f, topRightCornerSize: Float = 0f,
        bottomLeftCornerSize: Float = 0f, bottomRightCornerSize: Float = 0f,
    ) {
        this.topLeftCornerSize = topLeftCornerSize
        this.topRightCornerSize = topRightCornerSize
        this.bottomLeftCornerSize = bottomLeftCornerSize
        this.bottomRightCornerSize = bottomRightCornerSize
        setShapeAppearanceModel(
            ShapeAppearanceModel.Builder()
                .setTopLeftCorner(cornerFamily, topLeftCornerSize)
                .setTopRightCorner(cornerFamily, topRightCornerSize)
                .setBottomLeftCorner(cornerFamily, bottomLeftCornerSize)
                .setBottomRightCorner(cornerFamily, bottomRightCornerSize)
                .build()

        )
    }

    fun setStrokeColor(@ColorInt color: Int) {
        // Exceptions from the ColorStateList overload are printed and swallowed, so a failure
        // leaves the previous stroke colour.
        try {
            setStrokeColor(ColorStateList.valueOf(color))
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}
