/*
 * Resource and service shorthands that resolve everything through the implementer's getContext().
 */
package com.valletix.dialogkit.action

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * 上下文信息，包含一些常用的和界面相关的方法
 */
interface ResourcesAction {
    fun getContext():Context
    fun getResources(): Resources = getContext().resources
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(getContext(), id)
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(getContext(), id)
    val newLayoutInflater:LayoutInflater
        get() {
            // Evaluated on every access, since the property has a getter and no backing field.
            return LayoutInflater.from(getContext())
        }
    fun getString(@StringRes id: Int): String = getContext().getString(id)

    /**
     * Goes through getResources(), so overriding that method affects this variant but not the
     * unformatted one.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = getResources().getString(id, *formatArgs)


    fun <S> getSystemService(serviceClass: Class<S>):S {
        // The !! throws NullPointerException when ContextCompat finds no service for the class.
        return ContextCompat.getSystemService(getContext(), serviceClass)!!
    }
}
