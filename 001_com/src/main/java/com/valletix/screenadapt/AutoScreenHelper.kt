/*
 * Adapts an activity or fragment screen to orientation changes. In landscape the root content is
 * narrowed to a centred strip by side margins, and in portrait those margins are cleared. The
 * container behind the content gets one of three backgrounds: a blurred snapshot of a web view, an
 * image loaded from a URL, or plain white. Both public entry points lead to adjustLayout.
 * setBlurBg registers with the router-provided web utility service, and shotViewAndBlur repaints
 * the background once the web view reports it has finished loading.
 */
package com.valletix.screenadapt

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.annotate.AutoScreenAdapt
import com.valletix.image.getDrawableByLoad
import com.valletix.service.IWebUtilService
import com.valletix.utils.BitmapUtils
import com.valletix.utilkit.utils.ImageUtil
import com.valletix.logkit.LOG
import com.valletix.utilkit.utils.getScreenHeight
import com.valletix.utilkit.utils.getScreenWidth
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlin.math.abs

object AutoScreenHelper {

    private const val TAG = "AutoScreen"

    /**
     * 屏幕模式
     */
    const val SCREEN_MODE = "screen_mode"

    const val ADAPT_TYPE_C = "C"

    /**
     * Does nothing unless the activity's class carries AutoScreenAdapt. commonBackground takes
     * priority over imageUrl, and the layout is adjusted in either case.
     */
    fun autoScreenAdaptForActivity(
        activity: Activity?,
        newConfig: Configuration
    ) {
        LOG.d(
            TAG,
            "autoScreenAdapt " + activity?.javaClass?.name + " : " + newConfig.orientation
        )
        if (activity == null) return

        val iActivity = activity.javaClass
        if (iActivity.isAnnotationPresent(AutoScreenAdapt::class.java)) {
            val annotationObj = iActivity.getAnnotation(AutoScreenAdapt::class.java)
            val contentLay: FrameLayout = activity.findViewById(android.R.id.content)
            // The first child of android.R.id.content is the activity's inflated root. The
            // non-null assertion further down throws if the content frame has no child yet, so
            // this must run after the content view is set.
            val appRoot: View? = contentLay.getChildAt(0)
            if (null != annotationObj && annotationObj.commonBackground) {
                setBlurBg(contentLay)
            } else if (!annotationObj?.imageUrl.isNullOrBlank()) {
                activity.getDrawableByLoad(
                    annotationObj?.imageUrl
                ) {
                    contentLay.background = it
                }
            }
            adjustLayout(newConfig, appRoot!!)
        }
    }

    /**
     * Without an initialized router there is no service, so only the white background is set and
     * no blur ever happens. The white is applied at once as a placeholder until the load listener
     * fires.
     */
    private fun setBlurBg(parentView: ViewGroup) {
        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + IWebUtilService::class)
            null
        } else {
            TheRouter.get(IWebUtilService::class.java)
        }
        service?.addWebViewLoadFinishListener(parentView) {
            it.post { shotViewAndBlur(it, parentView) }
            // A second capture 1000 ms later repaints the blur, picking up content the web view
            // drew after the first posted capture.
            it.postDelayed({
                LOG.debugD(TAG, "2s之后再次渲染背景")
                shotViewAndBlur(it, parentView)
            }, 1000)
        }
        parentView.setBackgroundResource(android.R.color.white)
    }

    private fun shotViewAndBlur(
        webView: View,
        parentView: ViewGroup
    ) {
        // The white fallback applies only when the screenshot itself is null.
        BitmapUtils.screenShot(webView)?.let {
            parentView.background = ImageUtil.doBlurWithBg(it, 4, 20f, Color.WHITE)?.let { blurred ->
                BitmapDrawable(parentView.resources, blurred)
            }
        } ?: parentView.setBackgroundResource(android.R.color.white)
    }

    fun autoScreenAdaptForFragment(
        newConfig: Configuration,
        contentView: View
    ) {
        val parentView = contentView.parent as? ViewGroup
        if (parentView != null) {
            adjustLayout(newConfig, contentView)
            // Unlike the activity path, this ignores any annotation and sets up the blurred
            // background only in landscape.
            if (newConfig.orientation == ORIENTATION_LANDSCAPE)
                setBlurBg(parentView)
        }
    }

    private fun adjustLayout(newConfig: Configuration, contentView: View) {
        val screenHeight = getScreenHeight(contentView.context)
        val screenWidth = getScreenWidth(contentView.context)

        if (newConfig.orientation == ORIENTATION_LANDSCAPE) {
            // Landscape margins are applied in a posted task on a later UI loop pass, while the
            // portrait branch resets them immediately.
            contentView.post {
                val lw = Math.max(screenHeight, screenWidth);
                val lh = Math.min(screenHeight, screenWidth);
                // Example on a 1080x1920 screen: lw=1920 and lh=1080, so
                // maxWidth=1080/(1920/1080)=607.5 and margin=(1920-607.5)/2=656. This leaves a
                // centred strip with portrait proportions.
                val maxWidth = lh / (lw / lh.toFloat())
                val margin = abs((lw - maxWidth) / 2).toInt()
                // The content view's layout params must be FrameLayout.LayoutParams, otherwise
                // this cast throws ClassCastException; the same holds in the portrait branch.
                val layoutParamsRoot =
                    contentView.layoutParams as FrameLayout.LayoutParams
                layoutParamsRoot.setMargins(margin, 0, margin, 0)
                contentView.layoutParams = layoutParamsRoot
            }
        } else if (newConfig.orientation == ORIENTATION_PORTRAIT) {
            val layoutParamsRoot = contentView.layoutParams as FrameLayout.LayoutParams
            layoutParamsRoot.setMargins(0, 0, 0, 0)
            contentView.layoutParams = layoutParamsRoot
        }
    }
}
