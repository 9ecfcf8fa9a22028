/*
 * Builds a title bar from an inflated layout holding a left text, a title text, a right text and a
 * split line view, and sends every styling and listener call to one of four delegate objects, one
 * per area. During construction, the styled attributes are read once, either from the given
 * AttributeSet or from the theme alone. They are passed to each delegate with this bar and the
 * matching child view, in the order left, right, title, split line. After that the public setters
 * are thin forwards: the left, right and title setters return the bar so calls can chain, while
 * the split line setters return nothing.
 */
package com.valletix.uikit.widget.title

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valletix.uikit.databinding.UikitLayoutBaseTitleBarBinding
import com.valletix.utilkit.extension.parseAttrs

/**
 * Implements the four area interfaces itself, so callers configure the whole bar through one
 * object while the work is done by the delegate fields below.
 */
class TitleBar(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), TitleBarLeft, TitleBarRight, TitleBarSpiltLine,
    TitleBarTitle {

    /**
     * Kotlin initialises properties and init blocks in declaration order, so these delegates must
     * stay above the init block; moved below it, they would still be null when init passes the
     * attributes to them.
     */
    private val leftDelegate = TitleBarLeftImpl()
    private val rightDelegate = TitleBarRightImpl()
    private val spiltLineDelegate = TitleBarSpiltLineImpl()
    private val titleDelegate = TitleBarTitleImpl()

    /**
     * Inflating with attachToRoot true adds the layout's children straight into this FrameLayout.
     * Because binding is lazy, inflation happens on first access, which here is the first
     * getXxxView() call. With no attribute set, inflation still happens in init with default styles.
     */
    private val binding: UikitLayoutBaseTitleBarBinding by lazy {
        UikitLayoutBaseTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Runs once per instance and is where each delegate first receives this bar and its child
     * view, before any setter can be forwarded to it.
     */
    init {
        // Attributes are read from the AttributeSet when one is given; otherwise defaults are used.
        attributeSet?.parseAttrs(context, com.valletix.uikit.R.styleable.TitleBar) {
            // Inside the lambda the receiver is the TypedArray built from the given attributes,
            // and it is passed straight on.
            obtainStyledAttributes(this)
        }
        // Only taken when parseAttrs was skipped above, so the styling runs through one branch per
        // construction.
        if (attributeSet == null) {
            // With a null set the values come only from the context's theme, so a bar created in
            // code still gets the themed defaults.
            val typedArray = context.obtainStyledAttributes(null, com.valletix.uikit.R.styleable.TitleBar)
            obtainStyledAttributes(typedArray)
            // The array is recycled right after styling, so no delegate may keep it or read it
            // after its init*Style call returns.
            typedArray.recycle()
        }
    }

    /**
     * 获取自定义属性并应用属性值
     * */
    private fun obtainStyledAttributes(typedArray: TypedArray) {
        // Each getXxxView() call here reads the lazy binding, so the first one inflates the
        // layout; this sequence also fixes the order in which the delegates are styled.
        typedArray.initLeftStyle(this, getLeftView())

        typedArray.initRightStyle(this, getRightView())

        typedArray.initTitleStyle(this, getTitleView())

        typedArray.initSpiltLineStyle(this, getSpiltLineView())
    }

    /**
     * 获取左边TextView
     * */
    fun getLeftView(): TextView {
        // Returns the same child view on every call, because the binding is created only once.
        return binding.tvLeft
    }

    /**
     * 获取标题title
     * */
    fun getTitleView(): TextView {
        return binding.tvTitle
    }

    /**
     * 获取右边TextView
     * */
    fun getRightView(): TextView {
        return binding.tvRight
    }

    /**
     * 获取分割线View
     * */
    fun getSpiltLineView(): View {
        return binding.viewSpiltLine
    }

    /**
     * Forwards to leftDelegate and returns what it returns, which is typed as TitleBar.
     */
    override fun clearLeftIconTint(): TitleBar {
        return leftDelegate.clearLeftIconTint()
    }

    override fun clearRightIconTint(): TitleBar {
        return rightDelegate.clearRightIconTint()
    }

    /**
     * Nullable, so callers must handle the case where the delegate has no drawable to give.
     */
    override fun getLeftIcon(): Drawable? {
        return leftDelegate.getLeftIcon()
    }

    override fun getRightIcon(): Drawable? {
        return rightDelegate.getRightIcon()
    }

    /**
     * 初始化左边样式
     * */
    override fun TypedArray.initLeftStyle(titleBar: TitleBar, tvLeft: TextView) {
        // with makes leftDelegate the innermost receiver, so the call resolves to the delegate's
        // member extension on the TypedArray named by this@initLeftStyle; without it the call
        // would resolve to this override and recurse until the stack overflows.
        with(leftDelegate) { this@initLeftStyle.initLeftStyle(titleBar, tvLeft) }
    }

    /**
     * 初始化右边样式
     * */
    override fun TypedArray.initRightStyle(titleBar: TitleBar, tvRight: TextView) {
        // Same receiver scoping as initLeftStyle, dispatching to rightDelegate instead of back
        // into this method.
        with(rightDelegate) { this@initRightStyle.initRightStyle(titleBar, tvRight) }
    }

    /**
     * 初始化分隔线样式
     * */
    override fun TypedArray.initSpiltLineStyle(titleBar: TitleBar, lineView: View) {
        // Same receiver scoping, dispatching to spiltLineDelegate.
        with(spiltLineDelegate) { this@initSpiltLineStyle.initSpiltLineStyle(titleBar, lineView) }
    }

    /**
     * 初始化标题样式
     * */
    override fun TypedArray.initTitleStyle(titleBar: TitleBar, tvTitle: TextView) {
        // Same receiver scoping, dispatching to titleDelegate.
        with(titleDelegate) { this@initTitleStyle.initTitleStyle(titleBar, tvTitle) }
    }

    /**
     * From here the left setters only forward to leftDelegate and return its TitleBar, so calls
     * such as setLeftText(...).setLeftTextColor(...) can be chained.
     */
    override fun setLeftBackgroundColor(color: Int): TitleBar {
        return leftDelegate.setLeftBackgroundColor(color)
    }

    override fun setLeftClickListener(f: (View) -> Unit): TitleBar {
        return leftDelegate.setLeftClickListener(f)
    }

    override fun setLeftHorizontalPadding(padding: Int): TitleBar {
        return leftDelegate.setLeftHorizontalPadding(padding)
    }

    /**
     * One of two overloads: this one takes a drawable resource id, the next takes a Drawable that
     * may be null.
     */
    override fun setLeftIcon(redId: Int): TitleBar {
        return leftDelegate.setLeftIcon(redId)
    }

    override fun setLeftIcon(drawable: Drawable?): TitleBar {
        return leftDelegate.setLeftIcon(drawable)
    }

    override fun setLeftIconGravity(gravity: Int): TitleBar {
        return leftDelegate.setLeftIconGravity(gravity)
    }

    override fun setLeftIconPadding(padding: Int): TitleBar {
        return leftDelegate.setLeftIconPadding(padding)
    }

    override fun setLeftIconSize(width: Int, height: Int): TitleBar {
        return leftDelegate.setLeftIconSize(width, height)
    }

    override fun setLeftIconTint(color: Int): TitleBar {
        return leftDelegate.setLeftIconTint(color)
    }

    override fun setLeftIconVisible(visible: Boolean): TitleBar {
        return leftDelegate.setLeftIconVisible(visible)
    }

    override fun setLeftMarginStart(marginStart: Int): TitleBar {
        return leftDelegate.setLeftMarginStart(marginStart)
    }

    override fun setLeftText(text: String?): TitleBar {
        return leftDelegate.setLeftText(text)
    }

    override fun setLeftTextColor(color: Int): TitleBar {
        return leftDelegate.setLeftTextColor(color)
    }

    override fun setLeftTextColor(color: ColorStateList?): TitleBar {
        return leftDelegate.setLeftTextColor(color)
    }

    override fun setLeftTextSize(size: Float): TitleBar {
        return leftDelegate.setLeftTextSize(size)
    }

    override fun setLeftTextSize(unit: Int, size: Float): TitleBar {
        return leftDelegate.setLeftTextSize(unit, size)
    }

    override fun setLeftTextStyle(type: Int): TitleBar {
        return leftDelegate.setLeftTextStyle(type)
    }

    /**
     * The right setters mirror the left ones and forward to rightDelegate; the right side offers
     * setRightMarginEnd where the left side has setLeftMarginStart.
     */
    override fun setRightBackgroundColor(color: Int): TitleBar {
        return rightDelegate.setRightBackgroundColor(color)
    }

    override fun setRightClickListener(f: (View) -> Unit): TitleBar {
        return rightDelegate.setRightClickListener(f)
    }

    override fun setRightHorizontalPadding(padding: Int): TitleBar {
        return rightDelegate.setRightHorizontalPadding(padding)
    }

    override fun setRightIcon(redId: Int): TitleBar {
        return rightDelegate.setRightIcon(redId)
    }

    override fun setRightIcon(drawable: Drawable?): TitleBar {
        return rightDelegate.setRightIcon(drawable)
    }

    override fun setRightIconGravity(gravity: Int): TitleBar {
        return rightDelegate.setRightIconGravity(gravity)
    }

    override fun setRightIconPadding(padding: Int): TitleBar {
        return rightDelegate.setRightIconPadding(padding)
    }

    override fun setRightIconSize(width: Int, height: Int): TitleBar {
        return rightDelegate.setRightIconSize(width, height)
    }

    override fun setRightIconTint(color: Int): TitleBar {
        return rightDelegate.setRightIconTint(color)
    }

    override fun setRightMarginEnd(marginEnd: Int): TitleBar {
        return rightDelegate.setRightMarginEnd(marginEnd)
    }

    override fun setRightText(text: String?): TitleBar {
        return rightDelegate.setRightText(text)
    }

    override fun setRightTextColor(color: Int): TitleBar {
        return rightDelegate.setRightTextColor(color)
    }

    override fun setRightTextColor(color: ColorStateList?): TitleBar {
        return rightDelegate.setRightTextColor(color)
    }

    override fun setRightTextSize(size: Float): TitleBar {
        return rightDelegate.setRightTextSize(size)
    }

    override fun setRightTextSize(unit: Int, size: Float): TitleBar {
        return rightDelegate.setRightTextSize(unit, size)
    }

    override fun setRightTextStyle(type: Int): TitleBar {
        return rightDelegate.setRightTextStyle(type)
    }

    /**
     * The split line setters return Unit, so unlike the other areas they end a call chain.
     */
    override fun setShowSpiltLine(show: Boolean) {
        spiltLineDelegate.setShowSpiltLine(show)
    }

    override fun setSpiltLineColor(color: Int) {
        spiltLineDelegate.setSpiltLineColor(color)
    }

    override fun setSpiltLineHeight(height: Int) {
        spiltLineDelegate.setSpiltLineHeight(height)
    }

    /**
     * The title setters forward to titleDelegate and return the bar for chaining.
     */
    override fun setTitleClickListener(f: (View) -> Unit): TitleBar {
        return titleDelegate.setTitleClickListener(f)
    }

    override fun setTitleHorizontalPadding(padding: Int): TitleBar {
        return titleDelegate.setTitleHorizontalPadding(padding)
    }

    override fun setTitleText(text: String?): TitleBar {
        return titleDelegate.setTitleText(text)
    }

    override fun setTitleTextColor(color: Int): TitleBar {
        return titleDelegate.setTitleTextColor(color)
    }

    override fun setTitleTextColor(color: ColorStateList?): TitleBar {
        return titleDelegate.setTitleTextColor(color)
    }

    override fun setTitleTextGravity(gravity: Int): TitleBar {
        return titleDelegate.setTitleTextGravity(gravity)
    }

    override fun setTitleTextSize(size: Float): TitleBar {
        return titleDelegate.setTitleTextSize(size)
    }

    override fun setTitleTextSize(unit: Int, size: Float): TitleBar {
        return titleDelegate.setTitleTextSize(unit, size)
    }

    /**
     * Last forward; a new area would follow the same pattern of interface, delegate field,
     * init*Style call in obtainStyledAttributes and forwarding overrides.
     */
    override fun setTitleTextStyle(type: Int): TitleBar {
        return titleDelegate.setTitleTextStyle(type)
    }
}
