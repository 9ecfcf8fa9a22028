/*
 * Looks up colors, drawables and asset text from a skin Resources object when the context is a
 * BookReaderActivity that provides one, and otherwise from the app's own resources. The lookup
 * goes by entry name: the app resource id is turned into its entry name, which is then searched
 * under the skin package, and a missing entry falls back to the app resource. The view extension
 * helpers and the JvmName wrappers for Java callers all route through getSkinColor or
 * getSkinDrawable.
 */
package com.renvatec.sdk.bookreader.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import java.io.InputStreamReader

object ResourcesUtil {

    private const val SKIN_PACKAGE = "com.valletix.skin"

    fun getSkinColor(context: Context, @ColorRes resId: Int): Int {
        val skinResources = getSkinResources(context) ?: return ContextCompat.getColor(context, resId)
        // Resource ids differ between the app and the skin package, so the entry name is the only
        // key the two share.
        val resourceName = context.resources.getResourceEntryName(resId)
        var id = skinResources.getIdentifier(resourceName, "color", SKIN_PACKAGE)
        // getIdentifier returns 0 when the skin package has no color with that name.
        if (id == 0) {
            // 若皮肤包中无此资源，则使用application中的默认资源
            id = resId
            return ContextCompat.getColor(context, id)
        } else {
            @Suppress("DEPRECATION")
            return skinResources.getColor(id)
        }
    }

    fun TextView.setSkinColor(resId: Int) {
        setTextColor(getSkinColor(context, resId))
    }

    fun getSkinDrawable(context: Context, @DrawableRes resIs: Int): Drawable? {
        val skinResources = getSkinResources(context) ?: return ContextCompat.getDrawable(context, resIs)
        val resName = context.resources.getResourceEntryName(resIs)
        var id = skinResources.getIdentifier(resName, "drawable", SKIN_PACKAGE)
        if (id == 0) {
            // 若皮肤包中无此资源，则使用application中的默认资源
            id = resIs
            return ContextCompat.getDrawable(context, id)
        } else {
            return ResourcesCompat.getDrawable(skinResources, id, null)
        }
    }

    fun getSkinAssets(context: Context, name: String): String? {
        val skinResources = getSkinResources(context)
        // Skin assets are used when a skin exists, otherwise app assets; a file missing from the
        // chosen manager is not looked up in the other.
        val assetManager = skinResources?.assets ?: context.assets
        val inputStream =
            try {
                InputStreamReader(assetManager.open(name), Charsets.UTF_8).use { it.readText() }
            } catch (ex: Exception) {
                // Any failure to open or read the file returns null.
                return null
            }
        return inputStream
    }

    fun View.setSkinBackground(@DrawableRes resIs: Int) {
        // A null drawable leaves the current background in place, while setSkinImage and
        // setSkinButton below pass null through and clear theirs.
        getSkinDrawable(context, resIs)?.let {
            background = it
        }
    }

    fun ImageView.setSkinImage(@DrawableRes resIs: Int) {
        setImageDrawable(getSkinDrawable(context, resIs))
    }

    fun CheckBox.setSkinButton(@DrawableRes resIs: Int) {
        buttonDrawable = getSkinDrawable(context, resIs)
    }

    /**
     * The wrappers need distinct JVM names because each extension compiles to the same signature
     * as its plain counterpart, such as getSkinColor(Context, int).
     */
    @JvmName("getSkinColorOf")
    fun Context.getSkinColor(@ColorRes resId: Int): Int = getSkinColor(this, resId)

    @JvmName("setSkinColorOf")
    fun setSkinColor(view: TextView, resId: Int) = view.setSkinColor(resId)

    @JvmName("setSkinBackgroundOf")
    fun setSkinBackground(view: View, @DrawableRes resIs: Int) = view.setSkinBackground(resIs)

    @JvmName("setSkinImageOf")
    fun setSkinImage(view: ImageView, @DrawableRes resIs: Int) = view.setSkinImage(resIs)

    private fun getSkinResources(context: Context): Resources? {
        // Only a BookReaderActivity carries skin resources, so any other context, including the
        // application context, uses the default resources.
        if (context !is BookReaderActivity) {
            return null
        }
        return context.skinResources
    }

}
