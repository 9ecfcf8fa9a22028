/*
 * Hosts a list of IComponent objects inside a FrameLayout and keeps their views as its children.
 * Adding a component lists it, attaches it to this controller, and then stacks its inflated view
 * on top of or beneath the others. Removing a component releases it, detaches its view and drops
 * it from the list. Broadcasts such as orientation changes reach every listed component, and
 * subclasses supply the action, screen-mode, back and margin handling.
 */
package com.valletix.core_book.controller

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.core_book.component.IComponent
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.extension.getActivity
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 消息分发区域
 */
abstract class IComponentController @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0) : FrameLayout(context, attributeSet, defaultStyle) {
    //组件集合
    val componentList = CopyOnWriteArrayList<IComponent>()
    val controlView: ViewGroup
        get() = this

    /**
     * The vararg form always passes isFront = false, so each view is inserted at index 0. For
     * example, addComponents(a, b) leaves b's view beneath a's.
     */
    fun addComponents(vararg component: IComponent) {
        addComponents(component, false)
    }

    fun addComponents(component: Array<out IComponent>, isFront: Boolean = false) {
        for (e in component) {
            addComponents(e, isFront)
        }
    }

    fun addComponents(component: IComponent, isFront: Boolean) {
        LOG.d(TAG, "addComponents: component = $component ,isFront = $isFront")
        ActivityManager.amendmentAutoSizeValue(context.getActivity())

        // Nothing checks for duplicates. The component is listed and attached before its view
        // exists, and a null from inflateView adds no child. With isFront the view is appended
        // last and drawn over the others; otherwise it goes behind them all.
        componentList.add(component)
        component.attach(this)
        val view = component.inflateView()
        if (view != null) {
            if (isFront) {
                addView(view)
            } else {
                addView(view, 0)
            }
        }
    }

    /**
     * 移除所有的Component,不能发生并发操作
     */
    open fun removeAllComponent() {
        // The copy-on-write iterator walks a snapshot. Each component is released before its view
        // is detached, and the list is cleared only after the loop.
        val iterator = componentList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.release()
            removeSelf(next)
        }
        componentList.clear()
    }

    fun removeComponent(component: IComponent?) {
        if (component == null) {
            LOG.i(TAG, "removeComponent component is null")
            return
        }
        // Null or unlisted components are only logged, so release is not called for them.
        if (!componentList.contains(component)) {
            LOG.i(TAG, "removeComponent component 不在集合中")
            return
        }
        component.release()
        removeSelf(component)
        componentList.remove(component)
    }

    private fun removeSelf(component: IComponent?) {
        if (component == null) {
            return
        }
        // Removes the view from whatever ViewGroup currently holds it, not necessarily this
        // controller. A view without a parent is left alone.
        val viewParent = component.getView()?.getParent()
        if (viewParent is ViewGroup) {
            viewParent.removeView(component.getView())
        }

    }

    fun getComponentIndex(component: IComponent): Int {
        // Gives the view's child position here, or -1 when there is no view or it is not a direct
        // child.
        val index = component.getView() ?: return -1
        var result = -1
        for (i in 0 until childCount) {
            if (index == getChildAt(i)) {
                result = i
                break
            }
        }
        return result
    }

    /**
     * 通知所有的组件横竖屏切换了
     * @param isVertical true = 竖屏
     */
    fun notifyComponentScreenOrientationChange(isVertical: Boolean) {
        componentList.forEach {
            it.onScreenOrientationChange(isVertical)
        }
    }

    open fun playSound(id:String?):Int{return -1}

    /**
     * 处理js的行为
     * @param action JsonObject
     * @param callBack 回调
     */
    abstract fun handleAction(action: JSONObject?, callBack: MethodCallBack? =null)

    abstract fun changeBookScreenComponent(mode: SCREEN_MODE)

    abstract fun back()
    abstract fun getBookOrderMarginBottom():Int

    companion object {
        const val TAG = "IComponentController"
    }

}
