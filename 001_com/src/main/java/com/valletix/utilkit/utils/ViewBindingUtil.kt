/*
 * Every public entry point hands a reflective call to withGenericBindingClass, which climbs the
 * owner's class chain, picks the first concrete ViewBinding type argument it meets and runs the
 * given block on that class. The blocks call the binding's static inflate overloads by name. The
 * ViewGroup form builds its inflater from the parent's context and asks not to attach. Anything
 * thrown inside inflate reaches the caller unwrapped.
 */
package com.valletix.utilkit.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding class that an owner names as a type argument of its superclasses.
 */
object ViewBindingUtil {

    /**
     * Calls the static inflate(LayoutInflater), so invoke gets a null receiver.
     */
    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(genericOwner: Any, layoutInflater: LayoutInflater): VB =
        withGenericBindingClass(genericOwner) { clazz ->
            clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater)
        }

    /**
     * The view is not added to parent here, except by a merge-layout binding, which takes the
     * fallback path in the overload below.
     */
    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(genericOwner: Any, parent: ViewGroup): VB =
        inflateWithGeneric(genericOwner, LayoutInflater.from(parent.context), parent, false)

    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(
        genericOwner: Any,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VB = withGenericBindingClass(genericOwner) { clazz ->
        try {
            clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, layoutInflater, parent, attachToParent)
        } catch (e: NoSuchMethodException) {
            // A <merge> layout's binding only has inflate(inflater, parent), which attaches.
            clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, layoutInflater, parent)
        }
    }

    /**
     * The block's result is cast unchecked to VB, so a binding class that does not match the
     * caller's VB fails with ClassCastException where the caller uses it, not here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <VB : ViewBinding> withGenericBindingClass(genericOwner: Any, block: (Class<*>) -> Any?): VB {
        // For class MyActivity : BaseActivity<ActivityWebViewBinding>(), the first pass reads
        // BaseActivity<ActivityWebViewBinding> and finds the binding at once.
        var clazz: Class<*>? = genericOwner.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach {
                    // A type variable such as VB in an intermediate generic class is not a Class,
                    // so it is skipped and the walk goes on upward. The first match in declaration
                    // order wins.
                    if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) {
                        try {
                            return block(it) as VB
                        } catch (e: java.lang.reflect.InvocationTargetException) {
                            // Reflection wraps what inflate throws, such as the
                            // NullPointerException from bind for a missing view, so the original
                            // exception is rethrown.
                            throw e.targetException
                        }
                    }
                }
            }
            // Object's superclass is null, which ends the loop.
            clazz = clazz.superclass
        }
        throw IllegalArgumentException("There is no generic of ViewBinding in ${genericOwner.javaClass}")
    }
}
