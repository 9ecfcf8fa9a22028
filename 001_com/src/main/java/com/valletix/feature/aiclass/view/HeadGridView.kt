/*
 * Draws a grid of square cells, each showing an image, an optional cover drawable with score text,
 * and an optional animated outline. The cells are laid out in `columns` columns and can be
 * mirrored right to left. The init block reads spacing, column count, cell count and default
 * drawables from XML attributes, then calls init() to allocate one slot per cell in several
 * parallel arrays. onMeasure derives the cell edge from the available width and sets the height to
 * fit the rows. onDraw and the tap listener compute each cell's rectangle with the same formula,
 * so drawing and hit-testing line up. Callers fill cells by index through the show, set and reset
 * methods, and each of these schedules a redraw.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.valletix.feature.aiclass.R

class HeadGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * ARGB color that drawItem paints over a masked cell, limited to that cell's clip rect.
     */
    private val maskColor = -0x7f000001
    /**
     * Single config object handed to every SurroundLineHelper that showSurroundLine creates.
     */
    private val surroundLineConfig = SurroundLineHelper.SurroundLineConfig()
    private lateinit var scorePaint: Paint
    private val gestureListener: SimpleOnGestureListener = object : SimpleOnGestureListener() {
        // Returning true on down lets the detector follow the gesture; otherwise onSingleTapUp
        // would never be reported.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // Hit-tests with the same geometry as onDraw. Bounds are strict, so a tap exactly on an
        // edge or in the spacing selects nothing. Example: columns 5, itemSize 100, h_space 10, i
        // 7 gives column 2, row 1, left = 220 + paddingLeft when not reverted.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (clickCallback != null) {
                for (i in 0 until size) {
                    val left: Float
                    val right: Float
                    if (revert) {
                        // Mirrored layout: column 0 is anchored to the right padding edge and
                        // later columns move left.
                        right = ((width - paddingRight).toFloat() - i % columns * (itemSize + h_space))
                        left = right - itemSize
                    } else {
                        left = i % columns * (itemSize + h_space) + paddingLeft
                        right = left + itemSize
                    }
                    val top = i / columns * (itemSize + v_space) + paddingTop
                    val bottom = top + itemSize
                    if (left < e.x && right > e.x && top < e.y && bottom > e.y) {
                        clickCallback!!.onClicked(i)
                        break
                    }
                }
            }
            // The tap is consumed even when no cell or no callback matched.
            return true
        }
    }
    private val gestureDetector: GestureDetector

    /**
     * When null, taps are not hit-tested at all.
     */
    private var clickCallback: ItemClickCallback? = null

    private var columns = 0

    /**
     * Spacing expressed as a fraction of itemSize, turned into pixels in onMeasure.
     */
    private val h_space_percent: Float
    private val v_space_percent: Float

    /**
     * Fraction of itemSize used both as the image inset under a cover and as the outline width.
     */
    private val coverBorderPercent: Float
    private var rows = 0
    /**
     * Number of cells; the length of every per-cell array below.
     */
    var size = 0
        private set
    /**
     * Parallel per-cell arrays indexed 0 until size. init() reallocates them, so all content is
     * dropped.
     */
    private lateinit var items: Array<Drawable?>
    private lateinit var itemMasks: BooleanArray
    private lateinit var itemCovers: Array<Drawable?>
    private lateinit var textScores: Array<String?>
    private lateinit var surroundLines: Array<SurroundLineHelper?>
    private var revert = false
    private var itemSize = 0f
    private var h_space = 0f
    private var v_space = 0f
    private var coverBorderSize = 0f
    private var itemDefault: Drawable? = null
    private var itemCoverDefault: Drawable? = null
    private val isPad: Boolean

    /**
     * One value for the whole view, overwritten by each setTextColorSize call. onDraw treats 2, 3
     * and any other value differently when placing score text.
     */
    private var loacation = 1


    /**
     * Score text color for cells without an outline; cells with an outline use textColorSelf.
     */
    private val textColorNormal = -0xff4601

    private val textColorSelf = -0x1

    /**
     * Recomputed from itemSize each time a score is drawn.
     */
    private var textSize = 50f


    /**
     * Scratch holder for the score of the cell being drawn.
     */
    private var textScore: String? = ""
    private fun init() {
        // Ceiling division: size 7 with 5 columns gives 2 rows. columns must be non-zero. rows is
        // recomputed here and in setColumns.
        rows = (size - 1) / columns + 1
        // Fresh arrays of the new size; earlier images, covers, masks, scores and outlines are
        // lost.
        items = arrayOfNulls(size)
        itemMasks = BooleanArray(size)
        itemCovers = arrayOfNulls(size)
        textScores = arrayOfNulls(size)
        surroundLines = arrayOfNulls(size)
        scorePaint = Paint()
        // Placeholder size; onDraw resets it from itemSize before drawing any text.
        scorePaint.textSize = 10f
        scorePaint.isAntiAlias = true
        scorePaint.textAlign = Paint.Align.CENTER
    }

    /**
     * Stores the score for one cell. Indexes at or beyond size are ignored. The location value
     * applies to every cell, not just this one.
     */
    fun setTextColorSize(index: Int, loacation: Int, score: String?) {
        if (index >= size) {
            return
        }
        this.loacation = loacation
        textScores[index] = score
        postInvalidate()
    }

    /**
     * Only the width spec drives sizing; the height spec is ignored whenever there is usable
     * width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val realWidthSize = widthSize - paddingLeft - paddingRight
        if (realWidthSize > 0) {
            // measure
            itemSize = realWidthSize / (columns + h_space_percent * (columns - 1))
            // With a zero percent, h_space keeps its earlier value, which starts at 0.
            if (h_space_percent > 0) {
                h_space = itemSize * h_space_percent
            }
            if (v_space_percent > 0) {
                v_space = itemSize * v_space_percent
            }
            // Example: size 7, 5 columns gives 2 rows; with itemSize 100 and v_space 10, the
            // height is 210 plus padding.
            val heightSize = rows * itemSize + (rows - 1) * v_space + paddingTop + paddingBottom
            coverBorderSize = itemSize * coverBorderPercent
            setMeasuredDimension(widthSize, heightSize.toInt())
            return
        }
        // With no room after padding, the size falls back to View defaults and itemSize keeps its
        // previous value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        var needInvalidate = false
        for (i in 0 until size) {
            val left: Float
            val right: Float
            if (revert) {
                right = ((width - paddingRight).toFloat() - i % columns * (itemSize + h_space))
                left = right - itemSize
            } else {
                left = i % columns * (itemSize + h_space) + paddingLeft
                right = left + itemSize
            }
            val top = i / columns * (itemSize + v_space) + paddingTop
            val bottom = top + itemSize
            // Per-cell fallbacks: a missing image or cover uses the defaults from XML.
            var image = items[i]
            var corner = itemCovers[i]
            if (image == null) {
                image = itemDefault
            }
            if (corner == null) {
                corner = itemCoverDefault
            }
            // With a cover, the image is inset by coverBorderSize, the cover fills the whole cell
            // on top, and the score is drawn last. Without a cover, the image fills the cell.
            if (corner != null) {
                if (image != null) {
                    drawItem(canvas, image, itemMasks[i], left, top, right, bottom, true)
                }
                corner.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

                corner.draw(canvas)
                if (surroundLines[i] != null) {
                    scorePaint.color = textColorSelf
                } else {
                    scorePaint.color = textColorNormal
                }
                textScore = textScores[i]
                // The baseline sits near the bottom-right corner, with the text centered on x.
                // Example: itemSize 102 gives textSize 30 and x = right - 23.46.
                if (!TextUtils.isEmpty(textScore)) {
                    textSize = itemSize / 3.4F
                    scorePaint.textSize = textSize
                    var x = right - itemSize * 0.23F
                    var y = bottom - if (loacation == 2) itemSize * 0.1F else itemSize * 0.08F
                    // One-character scores shift slightly right. Three-character scores shrink;
                    // for example, location 1 uses textSize - 9.
                    if (textScore!!.length == 1) {
                        x = right - itemSize * 0.245F
                    } else if (textScore!!.length == 3) {
                        y = bottom - if (loacation == 2 && isPad) {
                                    itemSize * 0.11F
                                } else {
                                    itemSize * 0.1F
                                }
                        if (loacation == 3) {
                            x = right - itemSize * 0.23F
                            scorePaint.textSize = textSize - 3.5F
                        } else {
                            x = right - itemSize * 0.225F
                            scorePaint.textSize = textSize - if (loacation == 2) {
                                        if (isPad) {
                                            5
                                        } else {
                                            3
                                        }
                                    } else {
                                        9
                                    }
                        }
                    }
                    // textScore is non-null here because isEmpty returned false.
                    canvas.drawText(textScore!!, x, y, scorePaint)
                }
            } else if (image != null) {
                drawItem(canvas, image, itemMasks[i], left, top, right, bottom, false)
            }
            // The outline is drawn after the image and cover, so it sits on top. Its width follows
            // coverBorderSize.
            val surroundLine = surroundLines[i]
            if (surroundLine != null) {
                surroundLine.setLineWidth(coverBorderSize)
                surroundLine.setLineLength(itemSize)
                surroundLine.onDraw(canvas, left, top, itemSize, itemSize)
                // If any cell's outline still needs frames, the whole view redraws again.
                if (surroundLine.isNeedInvalidate) {
                    needInvalidate = surroundLine.isNeedInvalidate
                }
            }
        }
        if (needInvalidate) {
            // Calling invalidate from onDraw requests the next frame, keeping the outline
            // animation running until no helper needs it.
            invalidate()
        }
    }

    /**
     * Center-crops the image into the cell. The clip is the cell rect, inset by coverBorderSize
     * when a cover is drawn. The image bounds stretch past the clip along the longer axis.
     * Example: a 200x100 image with itemSize 100 has scale 2 and offset 50, so it is 200 wide,
     * clipped to 100.
     */
    private fun drawItem(
        canvas: Canvas,
        image: Drawable,
        mask: Boolean,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        isDrawCover: Boolean
    ) {
        val width = image.intrinsicWidth
        val height = image.intrinsicHeight
        // clip rect
        val l: Int
        val t: Int
        val r: Int
        val b: Int
        // image bounds, stretched past the clip rect to keep the aspect ratio
        val l2: Int
        val t2: Int
        val r2: Int
        val b2: Int
        if (isDrawCover) {
            // offset
            l = (left + coverBorderSize).toInt()
            t = (top + coverBorderSize).toInt()
            r = (right - coverBorderSize).toInt()
            b = (bottom - coverBorderSize).toInt()
            if (width > height) {
                val scale = width * 1.0f / height
                val offset = itemSize * (scale - 1) / 2
                l2 = (left - offset + coverBorderSize).toInt()
                t2 = (top + coverBorderSize).toInt()
                r2 = (right + offset - coverBorderSize).toInt()
                b2 = (bottom - coverBorderSize).toInt()
            } else {
                val scale = height * 1.0f / width
                val offset = itemSize * (scale - 1) / 2
                l2 = (left + coverBorderSize).toInt()
                t2 = (top - offset + coverBorderSize).toInt()
                r2 = (right - coverBorderSize).toInt()
                b2 = (bottom + offset - coverBorderSize).toInt()
            }
        } else {
            l = left.toInt()
            t = top.toInt()
            r = right.toInt()
            b = bottom.toInt()
            if (width > height) {
                val offset = itemSize * (width * 1.0f / height - 1) / 2
                l2 = (left - offset).toInt()
                t2 = t
                r2 = (right + offset).toInt()
                b2 = b
            } else {
                val offset = itemSize * (height * 1.0f / width - 1) / 2
                l2 = l
                t2 = (top - offset).toInt()
                r2 = r
                b2 = (bottom + offset).toInt()
            }
        }

        // draw
        image.setBounds(l2, t2, r2, b2)
        // save/restore keeps the clip and the mask from leaking into later cells.
        canvas.save()
        canvas.clipRect(l, t, r, b)
        if (image is BitmapDrawable) {
            // Skips a recycled or missing bitmap, since drawing a recycled one throws.
            if (image.bitmap != null && !image.bitmap.isRecycled) {
                image.draw(canvas)
            }
        } else {
            image.draw(canvas)
        }
        if (mask) {
            canvas.drawColor(maskColor)
        }
        canvas.restore()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first; View's own handling runs only when the detector
        // reports it unconsumed.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * Resizing reallocates every per-cell array and recomputes rows with the current columns, then
     * remeasures.
     */
    fun setSize(size: Int) {
        this.size = size
        init()
        requestLayout()
    }


    /**
     * Recomputes rows for the current size. The arrays keep their contents, and cells simply move
     * to new positions.
     */
    fun setColumns(columns: Int) {
        this.columns = columns
        rows = (size - 1) / columns + 1
        requestLayout()
        postInvalidate()
    }

    fun setRevert(revert: Boolean) {
        this.revert = revert
        postInvalidate()
    }

    fun setClickCallback(clickCallback: ItemClickCallback?) {
        this.clickCallback = clickCallback
    }

    /**
     * Skips the redraw when the cell already holds the same drawable with the same mask, or a
     * BitmapDrawable over the same bitmap. A null image clears the slot, so the default is drawn.
     */
    @JvmOverloads
    fun showImageAtIndex(index: Int, image: Drawable?, mark: Boolean = false) {
        if (index >= size) {
            return
        }
        if (items[index] == image && itemMasks[index] == mark) {
            return
        }
        if (image is BitmapDrawable) {
            if (items[index] is BitmapDrawable) {
                if (image.bitmap == (items[index] as BitmapDrawable?)!!.bitmap && itemMasks[index] == mark) {
                    return
                }
            }
        }
        items[index] = image
        itemMasks[index] = mark
        postInvalidate()
    }

    /**
     * Resource id 0 clears the cell back to the default image; the mask is reset to false.
     */
    fun showImageAtIndex(index: Int, imageId: Int) {
        var drawable: Drawable? = null
        if (imageId != 0) {
            drawable = ResourcesCompat.getDrawable(context.resources, imageId, null)
        }
        showImageAtIndex(index, drawable)
    }

    /**
     * Same duplicate check as showImageAtIndex, applied to the cover slot and without a mask.
     */
    fun showCornerViewAtIndex(index: Int, cornerView: Drawable?) {
        if (index >= size) {
            return
        }
        if (itemCovers[index] == cornerView) {
            return
        }
        if (cornerView is BitmapDrawable) {
            if (itemCovers[index] is BitmapDrawable) {
                if (cornerView.bitmap == (itemCovers[index] as BitmapDrawable?)!!.bitmap) {
                    return
                }
            }
        }
        itemCovers[index] = cornerView
        postInvalidate()
    }

    /**
     * Id 0 clears the cover, so the default cover, if any, is drawn.
     */
    fun showCornerViewAtIndex(index: Int, cornerView: Int) {
        var drawable: Drawable? = null
        if (cornerView != 0) {
            drawable = ResourcesCompat.getDrawable(context.resources, cornerView, null)
        }
        showCornerViewAtIndex(index, drawable)
    }

    /**
     * Updates the shared config that later showSurroundLine calls pass to new helpers.
     */
    fun configSurroundLine(
        startColor: Int,
        endColor: Int,
        circleCount: Int,
        animSpeed: Int,
        start: Int,
        clockWise: Boolean
    ) {
        surroundLineConfig.setAnimSpeed(animSpeed)
        surroundLineConfig.setLineColor(startColor, endColor)
        surroundLineConfig.setCircleCount(circleCount)
        surroundLineConfig.setClockWise(clockWise)
        surroundLineConfig.setStart(start)
    }

    /**
     * The first call for a cell creates its helper. Later calls keep the same helper and call
     * reset on it.
     */
    fun showSurroundLine(index: Int) {
        if (index >= size) {
            return
        }
        if (surroundLines[index] == null) {
            surroundLines[index] = SurroundLineHelper(surroundLineConfig)
        } else {
            surroundLines[index]!!.reset()
        }
        postInvalidate()
    }

    fun hideSurroundLine(index: Int) {
        if (index >= size) {
            return
        }
        // Removing the helper also switches the score color back to textColorNormal.
        surroundLines[index] = null
        postInvalidate()
    }

    /**
     * Clears only images; masks stay set, so a later image at that index still gets the mask.
     */
    fun resetAllImages() {
        for (i in 0 until size) {
            items[i] = null
        }
        postInvalidate()
    }

    fun resetAllCovers() {
        for (i in 0 until size) {
            itemCovers[i] = null
        }
        postInvalidate()
    }

    /**
     * Clears images, covers, masks and outlines. Scores and the shared location value are kept.
     */
    fun resetAllViews() {
        for (i in 0 until size) {
            items[i] = null
            itemCovers[i] = null
            itemMasks[i] = false
            surroundLines[i] = null
        }
        postInvalidate()
    }

    interface ItemClickCallback {
        fun onClicked(index: Int)
    }

    /**
     * Runs after the property initializers. The v spacing defaults to the h spacing, and size
     * defaults to columns, giving a single row.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadGridView)
        h_space_percent = typedArray.getFloat(R.styleable.HeadGridView_hv_h_space_percent, 0.1f)
        v_space_percent =
            typedArray.getFloat(R.styleable.HeadGridView_hv_v_space_percent, h_space_percent)
        coverBorderPercent =
            typedArray.getFloat(R.styleable.HeadGridView_hv_cover_border_percent, 0.05f)
        columns = typedArray.getInteger(R.styleable.HeadGridView_hv_colums, 5)
        size = typedArray.getInteger(R.styleable.HeadGridView_hv_size, columns)
        revert = typedArray.getBoolean(R.styleable.HeadGridView_hv_revert, false)
        val default = typedArray.getResourceId(R.styleable.HeadGridView_hv_default_res, 0)
        val cover = typedArray.getResourceId(R.styleable.HeadGridView_hv_cover_res, 0)
        typedArray.recycle()
        if (default != 0) {
            itemDefault = ResourcesCompat.getDrawable(context.resources, default, null)
        }
        if (cover != 0) {
            itemCoverDefault = ResourcesCompat.getDrawable(context.resources, cover, null)
        }
        // Infix `and` binds tighter than `>=`, so the masked size class is compared, and large and
        // xlarge screens count.
        isPad = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        // init() needs size and columns already read, because it computes rows and allocates the
        // arrays.
        init()
        gestureDetector = GestureDetector(context, gestureListener)
    }
}
