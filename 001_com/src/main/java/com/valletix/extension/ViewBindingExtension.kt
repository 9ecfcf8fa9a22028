package com.valletix.extension

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty

/**
 * ViewBinding extension functions for clean usage throughout the project.
 *
 * Usage examples:
 *   val binding = inflateBinding<ActivityLoginBinding>(layoutInflater)
 *   val binding = inflateBinding<ActivityLoginBinding>(parent)
 *
 *   In Activity:
 *     // Option A: inflate without setContentView
 *     val binding by binding<ActivityLoginBinding>(setContentView = false)
 *     setContentView(binding.root)   // manually
 *
 *     // Option B: inflate + setContentView (auto)
 *     val binding by binding<ActivityLoginBinding>()
 *
 *   In Fragment:
 *     private var _binding: FragmentHomeBinding? = null
 *     private val binding get() = _binding!!
 *     onCreateView: _binding = inflateBinding(inflater, container, false)
 *                   return binding.root
 *     onDestroyView: _binding = null
 */

// region LayoutInflater helpers

/**
 * Inflate ViewBinding from LayoutInflater.
 */
inline fun <reified VB : ViewBinding> inflateBinding(layoutInflater: LayoutInflater): VB {
    // inflate is a static method of the generated binding class, so it is found through the
    // reified type and invoked with a null receiver. A class without inflate(LayoutInflater)
    // throws NoSuchMethodException here.
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    @Suppress("UNCHECKED_CAST")
    return method.invoke(null, layoutInflater) as VB
}

/**
 * Inflate ViewBinding from parent ViewGroup.
 * Does NOT attach to parent — safe for RecyclerView items, Fragments, etc.
 */
inline fun <reified VB : ViewBinding> inflateBinding(parent: ViewGroup): VB {
    val inflater = LayoutInflater.from(parent.context)
    // Boolean::class.java is the primitive boolean class, which matches the generated
    // inflate(LayoutInflater, ViewGroup, boolean) signature. The boxed Boolean class would not be
    // found.
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
    @Suppress("UNCHECKED_CAST")
    return method.invoke(null, inflater, parent, false) as VB
}

/**
 * Inflate ViewBinding with explicit parent and attachToParent flag.
 */
inline fun <reified VB : ViewBinding> inflateBinding(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
): VB {
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
    @Suppress("UNCHECKED_CAST")
    return method.invoke(null, layoutInflater, parent, attachToParent) as VB
}

// endregion

// region LazyThreadSafetyMode.NONE binding extensions

/**
 * Lazy binding for Activity — inflate, and setContentView(root) if setContentView is true.
 *
 * Usage in Activity:
 *   private val binding by binding<ActivityLoginBinding>()
 */
inline fun <reified VB : ViewBinding> ComponentActivity.binding(
    setContentView: Boolean = true
): Lazy<VB> = lazy(LazyThreadSafetyMode.NONE) {
    // NONE mode skips locking, so the first read must happen on the main thread. That first read
    // also inflates and, by default, sets the content view, so the property must be read in
    // onCreate before any view is touched.
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    @Suppress("UNCHECKED_CAST")
    val binding = method.invoke(null, layoutInflater) as VB
    // With setContentView false, the caller must call setContentView(binding.root) itself, or the
    // views are never shown.
    if (setContentView) {
        setContentView(binding.root)
    }
    binding
}

/**
 * Lazy binding for Dialog — inflate + setContentView(root).
 *
 * Usage:
 *   private val binding by binding<DialogCountryPickerBinding>()
 */
inline fun <reified VB : ViewBinding> Dialog.binding(): Lazy<VB> = lazy(LazyThreadSafetyMode.NONE) {
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    @Suppress("UNCHECKED_CAST")
    val binding = method.invoke(null, layoutInflater) as VB
    // The dialog content is set only on the first read of the property.
    setContentView(binding.root)
    binding
}

/**
 * Fragment binding delegate backed by FragmentBindingProperty.
 *
 * Usage:
 *   private val binding by binding<FragmentHomeBinding>()
 */
inline fun <reified VB : ViewBinding> Fragment.binding(): FragmentBindingProperty<VB> {
    return FragmentBindingProperty(VB::class.java)
}

/**
 * Fragment binding delegate chosen by method:
 * Method.BIND uses FragmentBindingProperty, otherwise FragmentInflateBindingProperty.
 *
 * Usage:
 *   private val binding by binding<FragmentHomeBinding>(Method.INFLATE)
 */
inline fun <reified VB : ViewBinding> Fragment.binding(
    method: Method
): ReadOnlyProperty<Fragment, VB> {
    // Any value other than BIND, including INFLATE, selects the inflating delegate.
    return if (method == Method.BIND) {
        FragmentBindingProperty(VB::class.java)
    } else {
        FragmentInflateBindingProperty(VB::class.java)
    }
}

// endregion

// region View binding helpers

/**
 * Inflate ViewBinding from this ViewGroup's context and attach it to this ViewGroup.
 */
inline fun <reified VB : ViewBinding> ViewGroup.inflate(): VB {
    val inflater = LayoutInflater.from(context)
    // This ViewGroup is passed as parent with attach set to true, so the inflated root is added to
    // it at once and uses its layout params.
    val method = VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
    @Suppress("UNCHECKED_CAST")
    return method.invoke(null, inflater, this, true) as VB
}

/**
 * Lazy binding inflated from this ViewGroup's context.
 * The ViewGroup is passed as parent only when attachToParent is true.
 */
inline fun <reified VB : ViewBinding> ViewGroup.binding(attachToParent: Boolean = false): Lazy<VB> {
    return lazy(LazyThreadSafetyMode.NONE) {
        val inflater = LayoutInflater.from(context)
        // Without attaching, no parent is passed, so the root's XML layout params are not resolved
        // against this ViewGroup.
        val parent = if (attachToParent) this else null
        val method = VB::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
        @Suppress("UNCHECKED_CAST")
        method.invoke(null, inflater, parent, attachToParent) as VB
    }
}

/**
 * Get cached ViewBinding from View tag, or bind if not cached.
 * Avoids re-binding if the same view is re-used (e.g., RecyclerView holder).
 */
inline fun <reified VB : ViewBinding> View.getBinding(): VB {
    return getBinding(VB::class.java)
}

fun <VB : ViewBinding> View.getBinding(clazz: Class<VB>): VB {
    // The same tag id is shared by every binding type, so one view should only ever be read with
    // one binding class.
    val tag = getTag(com.valletix.utils.R.id.tag_view_binding)
    @Suppress("UNCHECKED_CAST")
    var binding = tag as? VB
    // Binding runs once per view. Later calls return the instance cached in the tag.
    if (binding == null) {
        // bind(View) expects this view to be the root of the layout that the binding class was
        // generated from.
        val method = clazz.getMethod("bind", View::class.java)
        binding = method.invoke(null, this) as VB
        setTag(com.valletix.utils.R.id.tag_view_binding, binding)
    }
    return binding
}

// endregion

// region Fragment view lifecycle binding helper

/**
 * Creates an AutoClearedValue delegate for this Fragment.
 *
 * Usage:
 *   private var binding by autoCleared<FragmentLoginBinding>()
 */
fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)

// endregion

// region Activity / Dialog ViewBinding shortcuts

/**
 * Lazily inflates with the given function and sets the root as content view.
 */
fun <T : ViewBinding> Activity.inflate(inflater: (LayoutInflater) -> T): Lazy<T> =
    lazy {
        // This uses the default synchronized lazy, unlike the NONE variants above.
        val binding = inflater(layoutInflater)
        setContentView(binding.root)
        binding
    }

/**
 * Shortcut for Dialog.
 */
inline fun <reified T : ViewBinding> Dialog.inflate(crossinline inflater: (LayoutInflater) -> T): Lazy<T> =
    lazy {
        val binding = inflater(layoutInflater)
        setContentView(binding.root)
        binding
    }

/**
 * Lazily inflates T via reflection and sets the root as content view.
 */
inline fun <reified T : ViewBinding> Activity.inflate(): Lazy<T> =
    lazy {
        val binding = T::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as T
        setContentView(binding.root)
        binding
    }

inline fun <reified T : ViewBinding> Dialog.inflate(): Lazy<T> =
    lazy {
        val binding = T::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as T
        setContentView(binding.root)
        binding
    }

inline fun <reified T : ViewBinding> inflateViewBinding(layoutInflater: LayoutInflater): T =
    T::class.java.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, layoutInflater) as T

// endregion
