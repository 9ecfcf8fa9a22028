/*
 * Carries, as a Parcelable value, a web page URL and its display options, and derives settings
 * from the URL text. getAppTemplate lets the URL's own _app_template parameter override the
 * constructor value. v3AddScreenMode rewrites exercise and answer URLs. isExercisesUrl and
 * isLandscape are plain substring tests on the mutable url field, while v3AddScreenMode works only
 * on its argument.
 */
package com.valletix.data

import android.net.Uri
import android.os.Parcelable
import com.valletix.extension.addUrlQuery
import com.valletix.extension.getParameter
import com.valletix.extension.getQueryParamFromUrlByKey
import com.valletix.logkit.LOG
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebIntentParams(
    var url: String?,
    private val appTemplate: String? = null,
    val webViewName: String? = null,
    val noExitAnim: Boolean = false,
    val referer: String? = null,
    val extraParam: WebExtraParam? = null,
) : Parcelable {
    companion object {
        private const val URL_APP_TEMPLATE = "_app_template=fullscreen_notitle"
        private const val URL_IPHONEX_FULLSCREEN = "_iphoneX_fullscreen=true"

        const val URL_V3_EXERCISE = "/lesson/page/exercises?pageType=exercise"
        private const val URL_V3_ANSWER = "/vschool/subject_check/"
    }

    /**
     * A null or empty url yields an empty string, so appTemplate is returned only when url is
     * non-empty and getParameter yields null.
     */
    fun getAppTemplate(): String? {
        if (url.isNullOrEmpty()) {
            return ""
        }
        val parse = Uri.parse(url)
        return parse.getParameter("_app_template")
            ?: appTemplate
    }

    fun v3AddScreenMode(url: String): String {
        LOG.i("WebIntentParams", "url = $url")
        val foreverUrl = url
        val isExercise = foreverUrl.contains(URL_V3_EXERCISE)
        val isAnswer = foreverUrl.contains(URL_V3_ANSWER)
        // URLs matching neither path come back unchanged and get no screen_mode.
        if (!isExercise && !isAnswer) return foreverUrl
        val tempUrl = getTempUrl(foreverUrl, isAnswer)
        // Example: an answer URL ending subject_check/1?_app_template=fullscreen_notitle&x=1 first
        // becomes subject_check/1?x=1, then, lacking screen_mode, has the pair screen_mode to C
        // added by addUrlQuery.
        if (tempUrl.getQueryParamFromUrlByKey("screen_mode").isEmpty())
            return tempUrl.addUrlQuery("screen_mode" to "C")
        return tempUrl
    }

    private fun getTempUrl(foreverUrl: String, isAnswer: Boolean): String {
        var tempUrl = foreverUrl
        if (isAnswer) {
            // Each marker is removed in the first form found: with a leading ampersand, then a
            // trailing one, then bare, so its separator goes with it; exercise URLs skip this
            // stripping.
            tempUrl = if (tempUrl.contains("&$URL_APP_TEMPLATE"))
                tempUrl.replace("&$URL_APP_TEMPLATE", "")
            else if (tempUrl.contains("$URL_APP_TEMPLATE&"))
                tempUrl.replace("$URL_APP_TEMPLATE&", "")
            else if (tempUrl.contains(URL_APP_TEMPLATE))
                tempUrl.replace(URL_APP_TEMPLATE, "")
            else tempUrl
            tempUrl = if (tempUrl.contains("&$URL_IPHONEX_FULLSCREEN"))
                tempUrl.replace("&$URL_IPHONEX_FULLSCREEN", "")
            else if (tempUrl.contains("$URL_IPHONEX_FULLSCREEN&"))
                tempUrl.replace("$URL_IPHONEX_FULLSCREEN&", "")
            else if (tempUrl.contains(URL_IPHONEX_FULLSCREEN))
                tempUrl.replace(URL_IPHONEX_FULLSCREEN, "")
            else tempUrl
        }
        return tempUrl
    }

    fun isExercisesUrl(): Boolean {
        return url?.contains("is_lesson_exercises") == true || url?.contains("lesson/page/exercises") == true
    }

    fun isLandscape(): Boolean {
        return url?.contains("_app_orientation=landscape") == true
    }
}
