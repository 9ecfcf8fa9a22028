/*
 * Singleton contract for web screens: it registers a callback that runs with the WebView once a
 * WebView inside a container finishes loading, classifies activities and fragments as web screens,
 * and takes screenshots of a web activity or fragment, handing the bitmap to a GetBitmap and
 * returning a Boolean.
 */
package com.valletix.service

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.valletix.utils.GetBitmap
import com.therouter.inject.Singleton
import org.json.JSONObject

@Singleton
interface IWebUtilService {
    fun addWebViewLoadFinishListener(webView: ViewGroup, finishListener: (WebView) -> Unit)

    fun webActivityScreenShot(activity: Activity?, data: JSONObject, getBitmap: GetBitmap): Boolean

    fun isRelevanceBookWebActivity(activity: Activity?): Boolean

    fun isRelevancePdfWebActivity(activity: Activity?): Boolean

    fun isWebActivity(activity: Activity?): Boolean

    fun isWebFragment(fragment: Fragment?): Boolean

    fun webFragmentScreenShot(fragment: Fragment?, data: JSONObject, getBitmap: GetBitmap): Boolean
}
