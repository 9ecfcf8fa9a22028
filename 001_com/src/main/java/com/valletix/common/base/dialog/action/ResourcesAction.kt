/*
 * Gives implementers resource and service lookups derived solely from the one context they supply.
 * Each getter delegates to that context, its resources or ContextCompat.
 */
package com.valletix.common.base.dialog.action

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * 资源操作接口
 *
 */
interface ResourcesAction {
    /** Context 对象  */
    val context: Context

    /**
     * 通过 [context] 获取字符串资源
     */
    fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }

    /**
     * 通过 [resources] 获取格式化的字符串资源
     */
    fun getString(
        @StringRes id: Int,
        vararg formatArgs: Any?
    ): String {
        // Formatting goes through Resources.getString, so formatArgs fill the string's
        // placeholders in order.
        return resources.getString(id, *formatArgs)
    }

    /**
     * 通过 [context] 获取 Drawable 资源
     */
    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    /**
     * 通过 [context] 获取颜色资源
     */
    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    /**
     * 通过 [context] 获取系统服务
     */
    @SuppressLint("WrongConstant")
    fun <S> getSystemService(serviceClass: Class<S>): S {
        // The !! turns a null from ContextCompat, such as an unavailable service, into a
        // NullPointerException instead of returning null.
        return ContextCompat.getSystemService(context, serviceClass)!!
    }

    /**
     * [Context.getResources]
     */
    val resources: Resources
        get() = context.resources

    /**
     * LayoutInflater获取
     */
    fun getNewLayoutInflater(): LayoutInflater {
        // Creates a new inflater from context on each call.
        return LayoutInflater.from(context)
    }
}
