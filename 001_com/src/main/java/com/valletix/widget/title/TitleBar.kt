/*
 * Builds a title bar view with left, title and right text slots plus a split line, inflated from a
 * bound layout into this FrameLayout. Each public setter and getter forwards to one of four
 * delegates, one per region, and returns that delegate's result. During construction the styled
 * attributes, whether from XML or from the theme and defaults, go to each delegate together with
 * its view, and reading those views is what inflates the layout. The delegates must exist before
 * that styling pass runs, and the order of declarations ensures it.
 */
package com.valletix.widget.title

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valletix.extension.parseAttrs
import com.valletix.widget.R
import com.valletix.widget.databinding.LayoutBaseTitleBarBinding

/**
 * Each interface method is written out by hand and forwards to the matching delegate field. The
 * TypedArray extension members are forwarded with run so that the delegate's version is the one
 * called.
 */
class TitleBar constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet), TitleBarLeft, TitleBarRight, TitleBarTitle,
    TitleBarSpiltLine {

    /**
     * The binding inflates on first read, with attachToParent true, so that read also adds the
     * layout as this FrameLayout's child. That read happens during construction through
     * obtainStyledAttributes, with or without XML attributes.
     */
    private val binding by lazy {
        LayoutBaseTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Property initializers and the init block run in declaration order, so these four delegates
     * must stay above init. If they were moved below it, they would still be null when
     * obtainStyledAttributes calls into them.
     */
    private val leftDelegate = TitleBarLeftImpl();

    private val rightDelegate = TitleBarRightImpl()

    private val titleDelegate = TitleBarTitleImpl()

    private val spiltLineDelegate = TitleBarSpiltLineImpl()

    /**
     * XML styling runs when an AttributeSet is given. A bar built in code is styled with the
     * attribute defaults, so the delegates get their views.
     */
    init {
        // parseAttrs runs the lambda with a TypedArray for the TitleBar styleable as its receiver.
        // That array is passed straight to obtainStyledAttributes.
        attributeSet?.parseAttrs(context, R.styleable.TitleBar) {
            obtainStyledAttributes(this)
        }
        if (attributeSet == null) {
            // With a null set, only the theme's values and the styleable defaults apply. This
            // array is created here, so it is recycled here after use.
            val typedArray = context.obtainStyledAttributes(null, R.styleable.TitleBar)
            obtainStyledAttributes(typedArray)
            typedArray.recycle()
        }
    }

    /**
     * Styles the regions in the order left, right, title, split line, and the first view read
     * triggers the lazy inflation. Inside with, this is the TypedArray. The bar is therefore
     * passed as this@TitleBar, and the TypedArray becomes the extension receiver of each init
     * call.
     */
    private fun obtainStyledAttributes(typedArray: TypedArray) {
        with(typedArray) {
            initLeftStyle(this@TitleBar, leftView)
            initRightStyle(this@TitleBar, rightView)
            initTitleStyle(this@TitleBar, titleView)
            initSpiltLineStyle(this@TitleBar, spiltLineView)
        }
    }

    /**
     * These four getters go through the lazy binding, so any of them inflates the layout if that
     * has not happened yet. Later reads return the same view instances the delegates were styled
     * with.
     */
    val leftView: TextView
        get() = binding.tvLeft

    val titleView: TextView
        get() = binding.tvTitle

    val rightView: TextView
        get() = binding.tvRight

    val spiltLineView: View
        get() = binding.viewSpiltLine

    /**
     * Every override from here down is a one-line forward to the delegate for its region. The
     * value returned to the caller is whatever the delegate returns.
     */
    override fun clearLeftIconTint(): TitleBar = leftDelegate.clearLeftIconTint()

    override fun clearRightIconTint(): TitleBar = rightDelegate.clearRightIconTint()

    override fun getLeftIcon(): Drawable? = leftDelegate.getLeftIcon()

    override fun getRightIcon(): Drawable? = rightDelegate.getRightIcon()

    override fun TypedArray.initLeftStyle(titleBar: TitleBar, tvLeft: TextView) {
        // Inside run, the delegate is the innermost receiver, so initLeftStyle resolves to the
        // delegate's member with the outer TypedArray as its extension receiver. Written without
        // run, the call would resolve to this override and recurse. The three init overrides below
        // follow the same pattern.
        leftDelegate.run { initLeftStyle(titleBar, tvLeft) }
    }

    override fun TypedArray.initRightStyle(titleBar: TitleBar, tvRight: TextView) {
        rightDelegate.run { initRightStyle(titleBar, tvRight) }
    }

    override fun TypedArray.initSpiltLineStyle(titleBar: TitleBar, lineView: View) {
        spiltLineDelegate.run { initSpiltLineStyle(titleBar, lineView) }
    }

    override fun TypedArray.initTitleStyle(titleBar: TitleBar, tvTitle: TextView) {
        titleDelegate.run { initTitleStyle(titleBar, tvTitle) }
    }

    override fun setLeftBackgroundColor(color: Int): TitleBar =
        leftDelegate.setLeftBackgroundColor(color)

    override fun setLeftClickListener(f: (View) -> Unit): TitleBar =
        leftDelegate.setLeftClickListener(f)

    override fun setLeftHorizontalPadding(padding: Int): TitleBar =
        leftDelegate.setLeftHorizontalPadding(padding)

    override fun setLeftIcon(redId: Int): TitleBar = leftDelegate.setLeftIcon(redId)

    override fun setLeftIcon(drawable: Drawable?): TitleBar = leftDelegate.setLeftIcon(drawable)

    override fun setLeftIconGravity(gravity: Int): TitleBar = leftDelegate.setLeftIconGravity(gravity)

    override fun setLeftIconPadding(padding: Int): TitleBar = leftDelegate.setLeftIconPadding(padding)

    override fun setLeftIconSize(width: Int, height: Int): TitleBar =
        leftDelegate.setLeftIconSize(width, height)

    override fun setLeftIconTint(color: Int): TitleBar = leftDelegate.setLeftIconTint(color)

    override fun setLeftIconVisible(visible: Boolean): TitleBar =
        leftDelegate.setLeftIconVisible(visible)

    override fun setLeftMarginStart(marginStart: Int): TitleBar =
        leftDelegate.setLeftMarginStart(marginStart)

    override fun setLeftText(text: String?): TitleBar = leftDelegate.setLeftText(text)

    override fun setLeftTextColor(color: Int): TitleBar = leftDelegate.setLeftTextColor(color)

    override fun setLeftTextColor(color: ColorStateList?): TitleBar = leftDelegate.setLeftTextColor(color)

    override fun setLeftTextSize(size: Float): TitleBar = leftDelegate.setLeftTextSize(size)

    override fun setLeftTextSize(unit: Int, size: Float): TitleBar =
        leftDelegate.setLeftTextSize(unit, size)

    override fun setLeftTextStyle(type: Int): TitleBar = leftDelegate.setLeftTextStyle(type)

    override fun setRightBackgroundColor(color: Int): TitleBar =
        rightDelegate.setRightBackgroundColor(color)

    override fun setRightClickListener(f: (View) -> Unit): TitleBar =
        rightDelegate.setRightClickListener(f)

    override fun setRightHorizontalPadding(padding: Int): TitleBar =
        rightDelegate.setRightHorizontalPadding(padding)

    override fun setRightIcon(redId: Int): TitleBar = rightDelegate.setRightIcon(redId)

    override fun setRightIcon(drawable: Drawable?): TitleBar = rightDelegate.setRightIcon(drawable)

    override fun setRightIconGravity(gravity: Int): TitleBar =
        rightDelegate.setRightIconGravity(gravity)

    override fun setRightIconPadding(padding: Int): TitleBar =
        rightDelegate.setRightIconPadding(padding)

    override fun setRightIconSize(width: Int, height: Int): TitleBar =
        rightDelegate.setRightIconSize(width, height)

    override fun setRightIconTint(color: Int): TitleBar = rightDelegate.setRightIconTint(color)

    override fun setRightMarginEnd(marginEnd: Int): TitleBar =
        rightDelegate.setRightMarginEnd(marginEnd)

    override fun setRightText(text: String?): TitleBar = rightDelegate.setRightText(text)

    override fun setRightTextColor(color: Int): TitleBar = rightDelegate.setRightTextColor(color)

    override fun setRightTextColor(color: ColorStateList?): TitleBar = rightDelegate.setRightTextColor(color)

    override fun setRightTextSize(size: Float): TitleBar = rightDelegate.setRightTextSize(size)

    override fun setRightTextSize(unit: Int, size: Float): TitleBar =
        rightDelegate.setRightTextSize(unit, size)

    override fun setRightTextStyle(type: Int): TitleBar = rightDelegate.setRightTextStyle(type)

    /**
     * Unlike the other setters, the three split-line methods declare no return type. They return
     * whatever type the delegate's method returns.
     */
    override fun setShowSpiltLine(show: Boolean) = spiltLineDelegate.setShowSpiltLine(show)

    override fun setSpiltLineColor(color: Int) = spiltLineDelegate.setSpiltLineColor(color)

    override fun setSpiltLineHeight(height: Int) = spiltLineDelegate.setSpiltLineHeight(height)

    override fun setTitleClickListener(f: (View) -> Unit): TitleBar =
        titleDelegate.setTitleClickListener(f)

    override fun setTitleHorizontalPadding(padding: Int): TitleBar =
        titleDelegate.setTitleHorizontalPadding(padding)

    override fun setTitleText(text: String?): TitleBar = titleDelegate.setTitleText(text)

    override fun setTitleTextColor(color: Int): TitleBar = titleDelegate.setTitleTextColor(color)

    override fun setTitleTextColor(color: ColorStateList?): TitleBar = titleDelegate.setTitleTextColor(color)

    override fun setTitleTextGravity(gravity: Int): TitleBar = titleDelegate.setTitleTextGravity(gravity)

    override fun setTitleTextSize(size: Float): TitleBar = titleDelegate.setTitleTextSize(size)

    override fun setTitleTextSize(unit: Int, size: Float): TitleBar =
        titleDelegate.setTitleTextSize(unit, size)

    override fun setTitleTextStyle(type: Int): TitleBar = titleDelegate.setTitleTextStyle(type)

}
