package com.valletix.uikit.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Left-side contract of TitleBar. Every setter returns the TitleBar so calls can be chained.
 * initLeftStyle is a member extension on TypedArray. It can only be called where an implementation
 * is the dispatch receiver, as TitleBar does with with(leftDelegate), and it applies the XML
 * attributes to tvLeft. setLeftIconGravity takes the same values as the leftIconGravity XML
 * attribute.
 */
interface TitleBarLeft {

    /**
     * 初始化左边样式
     * @receiver TitleBar的自定义属性
     * @param titleBar 当前标题栏
     * @param tvLeft 需要处理的控件内容
     * */
    fun TypedArray.initLeftStyle(titleBar: TitleBar, tvLeft: TextView)


    /**
     * 设置左边Textview的背景色
     * @param color 具体颜色值
     * */
    fun setLeftBackgroundColor(@ColorInt color: Int): TitleBar

    /**
     * 设置左边文本控件的点击事件
     * @param f 点击事件
     * */
    fun setLeftClickListener(f: (View) -> Unit): TitleBar

    /**
     * 设置左边Textview的左右padding值
     * @param padding 具体数值
     * */
    fun setLeftHorizontalPadding(padding: Int): TitleBar

    /**
     * 设置左边Textview的Icon
     * @param redId 具体资源Id
     * */
    fun setLeftIcon(@DrawableRes redId: Int): TitleBar

    /**
     * 设置左边Textview的Icon
     * @param drawable 具体的Drawable图
     * */
    fun setLeftIcon(drawable: Drawable?): TitleBar

    /**
     * 设置左边Text的图文居中模式
     * @param gravity 具体值 xml中为leftIconGravity的属性值
     * */
    fun setLeftIconGravity(gravity: Int): TitleBar

    /**
     * 设置Icon跟Text之间的间隔值
     * @param padding 具体值
     * */
    fun setLeftIconPadding(padding: Int): TitleBar

    /**
     * 设置Icon的宽高
     * @param width Icon的宽度
     * @param height Icon的高度
     * */
    fun setLeftIconSize(width: Int, height: Int): TitleBar

    /**
     * 重新染Icon的色值
     * @param color 具体色值
     * */
    fun setLeftIconTint(@ColorInt color: Int): TitleBar

    /**
     * 控制Icon是否显示
     * @param visible true则显示 否则隐藏
     * */
    fun setLeftIconVisible(visible: Boolean): TitleBar

    /**
     * 设置左边文本控件的左margin值
     * @param marginStart 具体Margin值
     * */
    fun setLeftMarginStart(marginStart: Int): TitleBar

    /**
     * 设置左侧文本
     * @param text 具体文本内容
     * */
    fun setLeftText(text: String?): TitleBar

    /**
     * 设置左侧文本字体颜色值
     * @param color 字体色值
     * */
    fun setLeftTextColor(@ColorInt color: Int): TitleBar

    /**
     * 设置左侧文本字体颜色值
     * @param color 宿主中提供颜色值
     * */
    fun setLeftTextColor(color: ColorStateList?): TitleBar

    /**
     * 设置左侧文本大小
     * @param size 具体大小 默认单位：sp
     * */
    fun setLeftTextSize(size: Float): TitleBar

    /**
     * 设置左侧文本大小
     * @param unit 单位
     * @param size 字体大小
     * */
    fun setLeftTextSize(unit: Int, size: Float): TitleBar

    /**
     * 设置左侧文本风格
     * @param type
     * 0 Int -> Typeface.NORMAL
     * 1 Int -> Typeface.BOLD
     * 2 Int -> Typeface.ITALIC
     * 3 Int -> Typeface.BOLD_ITALIC
     * */
    fun setLeftTextStyle(type: Int): TitleBar

    /**
     * 获取左边图标
     * */
    fun getLeftIcon(): Drawable?

    /**
     * 清除Icon的色值
     * */
    fun clearLeftIconTint(): TitleBar
}
