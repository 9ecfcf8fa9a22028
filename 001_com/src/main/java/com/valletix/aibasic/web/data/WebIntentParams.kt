/*
 * Carries the settings for opening a web page: URL, template, view name, exit animation flag,
 * referer and extra parameters, passed as a Parcelable. The URL's query can override the template
 * and request landscape orientation.
 */
package com.valletix.aibasic.web.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.valletix.utilkit.extension.getParameter

data class WebIntentParams(
    var url: String?,
    private val appTemplate: String? = null,
    val webViewName: String? = null,
    val noExitAnim: Boolean = false,
    val referer: String? = null,
    val extraParam: WebExtraParam? = null
) : Parcelable {

    /**
     * Reads in writeToParcel's order; the Boolean is sent as one byte, and any nonzero byte reads
     * as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readParcelable(WebExtraParam::class.java.classLoader)
    )

    fun getAppTemplate(): String? {
        // A "_app_template" URL parameter wins over the constructor value, which is used only when
        // that lookup gives null; a null or empty URL yields "".
        return if (!url.isNullOrEmpty()) {
            val uri = Uri.parse(url)
            uri.getParameter("_app_template") ?: appTemplate
        } else {
            ""
        }
    }


    fun isLandscape(): Boolean {
        return if (url == null) {
            false
        } else {
            // A substring check that matches anywhere in the URL, so
            // "a.html?_app_orientation=landscape" returns true.
            return url!!.contains("_app_orientation=landscape")
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(appTemplate)
        parcel.writeString(webViewName)
        parcel.writeByte(if (noExitAnim) 1 else 0)
        parcel.writeString(referer)
        parcel.writeParcelable(extraParam, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebIntentParams> {
        override fun createFromParcel(parcel: Parcel): WebIntentParams {
            return WebIntentParams(parcel)
        }

        override fun newArray(size: Int): Array<WebIntentParams?> {
            return arrayOfNulls(size)
        }
    }
}
