/*
 * Builds the view's ShapeAppearanceModel from XML attributes: a corner family, a shared corner
 * size with optional per-corner overrides, and a circle mode. The four corner fields hold the
 * sizes last applied, so the single-size setter can skip a rebuild when nothing changes. In circle
 * mode, every measure pass recomputes one radius from the measured size and replaces any
 * per-corner sizes.
 */
package com.valletix.widget.image

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.valletix.widget.R

class RoundImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ShapeableImageView(context, attributeSet) {

    /**
     * This is read once from XML and used for all four corners on every rebuild. The default 0 is
     * the rounded family in Material's CornerFamily.
     */
    private val cornerFamily: Int
    private var isCircleMode: Boolean = false
    private var cornerSize: Float = 0f
    private var topLeftCornerSize: Float = 0f
    private var topRightCornerSize: Float = 0f
    private var bottomLeftCornerSize: Float = 0f
    private var bottomRightCornerSize: Float = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView)
        cornerFamily =
            typedArray.getInt(R.styleable.RoundImageView_r_corner_family, 0)
        isCircleMode =
            typedArray.getBoolean(R.styleable.RoundImageView_r_circle_mode, false)


        cornerSize = typedArray.getDimension(R.styleable.RoundImageView_r_corner_size, 0f)
        // The shared size becomes the fallback for each per-corner attribute. For example,
        // r_corner_size 8dp with r_top_left_corner_size 0 gives a square top-left corner and 8dp
        // on the other three.
        topLeftCornerSize = cornerSize
        topRightCornerSize = cornerSize
        bottomLeftCornerSize = cornerSize
        bottomRightCornerSize = cornerSize

        topLeftCornerSize =
            typedArray.getDimension(R.styleable.RoundImageView_r_top_left_corner_size, topLeftCornerSize)
        topRightCornerSize =
            typedArray.getDimension(R.styleable.RoundImageView_r_top_right_corner_size, topRightCornerSize)
        bottomLeftCornerSize =
            typedArray.getDimension(R.styleable.RoundImageView_r_bottom_left_corner_size, bottomLeftCornerSize)
        bottomRightCornerSize =
            typedArray.getDimension(R.styleable.RoundImageView_r_bottom_right_corner_size, bottomRightCornerSize)
        // Applies the XML shape at construction, so the view is shaped even without circle mode or
        // later setter calls.
        setCornerSize(
            topLeftCornerSize,
            topRightCornerSize,
            bottomLeftCornerSize,
            bottomRightCornerSize
        )

        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle()

        // 按描边宽度的一半留出内边距
        if (strokeWidth != 0f) {
            // strokeWidth comes from the ShapeableImageView attributes read by the superclass
            // constructor. A 3px stroke gives padding 1, because toInt truncates. This setPadding
            // replaces all four padding values, including any set in XML.
            val padding = (strokeWidth / 2).toInt()
            setPadding(padding, padding, padding, padding)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isCircleMode) {
            // Runs on every measure pass. Half the smaller side makes a square view a circle. The
            // single-size setter skips rebuilding when the radius is unchanged.
            setCornerSize((measuredWidth.coerceAtMost(measuredHeight) / 2).toFloat())
        }
    }

    fun setCornerSize(cornerSize: Float) {
        // Skipped only when every corner already has this size; the four-corner overload does not
        // update cornerSize.
        if (topLeftCornerSize == cornerSize && topRightCornerSize == cornerSize &&
            bottomLeftCornerSize == cornerSize && bottomRightCornerSize == cornerSize
        ) return

        this.cornerSize = cornerSize

        setCornerSize(cornerSize, cornerSize, cornerSize, cornerSize)
    }

    /**
     * The defaults are 0f, so any corner left out becomes square. The sizes are stored before the
     * model is built, so a later single-size call compares against the current shape.
     */
    fun setCornerSize(
        topLeftCornerSize: Float = 0f,
        topRightCornerSize: Float = 0f,
        bottomLeftCornerSize: Float = 0f,
        bottomRightCornerSize: Float = 0f
    ) {
        this.topLeftCornerSize = topLeftCornerSize
        this.topRightCornerSize = topRightCornerSize
        this.bottomLeftCornerSize = bottomLeftCornerSize
        this.bottomRightCornerSize = bottomRightCornerSize

        val model = ShapeAppearanceModel.Builder()
            .setTopLeftCorner(cornerFamily, topLeftCornerSize)
            .setTopRightCorner(cornerFamily, topRightCornerSize)
            .setBottomLeftCorner(cornerFamily, bottomLeftCornerSize)
            .setBottomRightCorner(cornerFamily, bottomRightCornerSize)
            .build()
        shapeAppearanceModel = model
    }

    fun setStrokeColor(color: Int) {
        try {
            // If this throws, the exception is printed and the stroke colour stays unchanged.
            strokeColor = ColorStateList.valueOf(color)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
