/*
 * Shows a privacy-consent overlay inside the given container, or runs the callback right away when
 * consent was already stored. The init block inflates the layout and, on tablets, enlarges the
 * text and reshapes the buttons in portrait. It then builds the policy text with tappable terms
 * and adds the view to the container. Agreeing stores consent and calls hide(true), which starts
 * the app services, runs the callback and fades the overlay out before removing it. Cancelling
 * opens a confirmation dialog, and only its disagree button finishes the activity.
 */
package com.valletix.app

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.logkit.LOG

class PrivacyHelper(private val activity: AppCompatActivity, private val container: ViewGroup, private val callback: (() -> Unit)? = null) {

    private val TAG = "PrivacyHelper"
    /**
     * These strings are lazy, so resources are read only when the overlay is built.
     * PRIVACY_CONTENT formats the app name and the four terms into one text, so each term is a
     * substring that showPrivacyDialogOne can locate.
     */
    private val PRIVACY by lazy { activity.getString(com.valletix.language.R.string.privacy_policy_privacy) }
    private val PRIVACY_BRIEF by lazy { activity.getString(com.valletix.language.R.string.privacy_policy_privacy_digests) }
    private val SHARE_LIST by lazy { activity.getString(com.valletix.language.R.string.privacy_policy_share_list) }
    private val LICENSE by lazy { activity.getString(com.valletix.language.R.string.privacy_policy_user_agreement) }
    private val PRIVACY_CONTENT by lazy {
        activity.getString(com.valletix.language.R.string.privacy_policy_content, AppUtil.getAppName(), PRIVACY, LICENSE, PRIVACY_BRIEF, SHARE_LIST)
    }

    /**
     * These views are assigned only in the else branch of init. When consent is already stored
     * they stay unset, so hide and showPrivacyDialogOne must only run once the overlay has been
     * built.
     */
    private lateinit var privacyView: View
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var cancelTv: MaterialButton
    private lateinit var agreeTv: MaterialButton

    init {
        LOG.d(TAG, "展示隐私协议")
        if (AppPreferences.isPrivacyAgree) {
            callback?.invoke()
        } else {
            privacyView = LayoutInflater.from(activity).inflate(R.layout.activity_privacy, container, false)
            titleTv = privacyView.findViewById(R.id.title)
            contentTv = privacyView.findViewById(R.id.content)
            cancelTv = privacyView.findViewById(R.id.cancel_exit)
            agreeTv = privacyView.findViewById(R.id.agree)
            if (AppUtil.isTablet()) {
                titleTv.textSize = 30.8f
                contentTv.textSize = 19.0f
                agreeTv.textSize = 19.0f
                cancelTv.textSize = 19.0f
                // A 300:50 ratio makes each button six times as wide as it is tall; this applies
                // only to tablets in portrait.
                if (container.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    (agreeTv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "300:50"
                    (cancelTv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "300:50"
                }
            }
            titleTv.text = activity.getString(com.valletix.language.R.string.privacy_policy_title, AppUtil.getAppName())
            // The text and click listeners are set before addView, so the overlay is complete when
            // it first appears.
            showPrivacyDialogOne()
            container.addView(privacyView)
        }
    }

    private fun hide(isAgree: Boolean) {
        if (isAgree) {
            // The Flutter engine is set up before the callback runs, and appStart and initUM
            // follow after it.
            AbsAppProtocol.instance.initFlutterEngine(ActivityManager.application)
            callback?.invoke()
            AbsAppProtocol.instance.appStart()
            AbsAppProtocol.instance.initUM(ActivityManager.application)
            // withEndAction delays removal until the 300 ms fade ends, so the view stays in the
            // container while it animates.
            privacyView.animate().alpha(0f).setDuration(300).withEndAction { removeFromsuperview() }.start()
        } else {
            // Consent stays unset here, so the overlay is shown again on the next launch.
            activity.finish()
        }
    }

    private fun removeFromsuperview() {
        container.removeView(privacyView)
    }

    private fun showPrivacyDialogOne() {
        try {
            contentTv.movementMethod = LinkMovementMethod.getInstance()
            val terms = arrayOf(PRIVACY, LICENSE, PRIVACY_BRIEF, SHARE_LIST)
            val builder = SpannableStringBuilder(PRIVACY_CONTENT)
            for (s in terms) {
                // indexOf takes the first occurrence of the term. For example, a term of length 4
                // found at index 10 gets a span over 10 to 14. If setSpan throws, the catch below
                // falls back to plain, unlinked text.
                val start = PRIVACY_CONTENT.indexOf(s)
                val end = start + s.length
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        // The captured term picks the link, and every term other than the first
                        // three falls to the else branch.
                        intent.data = when (s) {
                            PRIVACY -> Uri.parse("https://vendor.example/app/privacy")
                            LICENSE -> Uri.parse("https://vendor.example/app/license")
                            PRIVACY_BRIEF -> Uri.parse("https://m.vendor.example/privacy-compliance/#/privacy-policies")
                            else -> Uri.parse("https://m.vendor.example/privacy-compliance/#/third-sharing-checklist")
                        }
                        activity.startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Each term is drawn in one fixed colour instead of the default link
                        // style.
                        ds.color = -0xff4601
                        ds.isUnderlineText = false//去掉下划线
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            contentTv.text = builder
            // A transparent highlight hides the colour LinkMovementMethod paints over a span while
            // it is pressed.
            contentTv.highlightColor = Color.TRANSPARENT
        } catch (ex: Exception) {
            ex.printStackTrace()
            contentTv.text = PRIVACY_CONTENT
        }
        // The dialog's right button has a null action, so only the left button leads to
        // hide(false).
        cancelTv.setOnClickListener {
            CommonDialog.Builder(activity)
                .setTitle(activity.getString(com.valletix.language.R.string.reminder))
                .setContent(activity.getString(com.valletix.language.R.string.privacy_policy_alert_message))
                .setLeftButton(activity.getString(com.valletix.language.R.string.privacy_policy_disagree)) { _, _ ->
                    hide(false)
                }
                .setRightButton(activity.getString(com.valletix.language.R.string.privacy_policy_alert_other_btn), null)
                .show()
        }
        agreeTv.setOnClickListener {
            // Consent is saved before hide(true), so on a later launch init skips the overlay and
            // invokes the callback directly.
            AppPreferences.isPrivacyAgree = true
            hide(true)
        }
    }
}
