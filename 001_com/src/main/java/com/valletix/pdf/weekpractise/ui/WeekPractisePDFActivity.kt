/*
 * Opens a PDF practice viewer from a command model passed in the launching intent, and hosts a
 * single fragment found by a fixed tag. initData checks the model, attaches the fragment
 * synchronously and then picks an initial orientation. Orientation changes go to a shared
 * ScreenModeViewModel, either directly or later from onConfigurationChanged once the device has
 * rotated. Touch-down and back events are passed to the fragment first.
 */
package com.valletix.pdf.weekpractise.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.AppUtil
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.delegate.IScreenOrientation
import com.valletix.common.delegate.ScreenOrientationDelegate
import com.valletix.core_book.screenmode.ScreenModeViewModel
import com.valletix.extension.isHorizontal
import com.valletix.pdf.databinding.ActivityWeekPractiseBinding
import com.valletix.pdf.weekpractise.bean.WeekPractiseCommandModel
import com.valletix.logkit.LOG
import com.valletix.utils.ScreenOrientationDialogListener
import com.valletix.utils.screenIsVertical

class WeekPractisePDFActivity : BaseBindingActivity<ActivityWeekPractiseBinding>(),
    IPdfActivityInstance, IScreenOrientation by ScreenOrientationDelegate(),
    ScreenOrientationDialogListener {

    companion object {
        const val bundleKey = "intentData"
        private const val TAG_FRAGMENT = "weekpractise_fragment"
    }

    private lateinit var intentData: WeekPractiseCommandModel

    override fun initImmersionBar() {
        super.initImmersionBar()
        hideBar()
    }

    /**
     * Hides the system bars through ImmersionBar; the settings take effect only when init() is
     * called at the end.
     */
    fun hideBar() {
        with(ImmersionBar.with(this, false)) {
            keyboardEnable(false)
            hideBar(BarHide.FLAG_HIDE_BAR)
            init()
        }
    }

    /**
     * When the model or its url is missing, the activity finishes and no fragment is added.
     */
    override fun initData(savedInstanceState: Bundle?) {
        screenModel.initScreenMode(this)
        val model: WeekPractiseCommandModel? =
            intent?.getParcelableExtra<WeekPractiseCommandModel>("data")
        if (model == null) {
            LOG.d(TAG, "commandModel为空，无法查看pdf内容")
            finish()
        } else {
            intentData = model
            if (intentData.url.isNullOrEmpty()) {
                finish()
                return
            }

            // The fragment receives the model under bundleKey, which is a different key from the
            // "data" extra read above.
            intentData.urlAddDirectoryId()
            val fm = WeekPractisePdfFragment().also { fragment ->
                val bundle = Bundle()
                bundle.putParcelable(bundleKey, intentData)
                fragment.arguments = bundle
            }
            // The fragment is committed now rather than queued, so the lookup by tag on the next
            // line can already find it.
            supportFragmentManager.beginTransaction()
                .add(binding.rootContainer.id, fm, TAG_FRAGMENT)
                .commitNowAllowingStateLoss()
            weekPractisePdfFragment?.setPdfActivityInstance(this)
            // Portrait is chosen only when the resources are not in landscape and the app-wide
            // orientation is vertical.
            val isVertical = !resources.isHorizontal() && AppUtil.currentScreenOrientation.isVertical()
            changeScreenOrientation(isVertical)
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            // Each new touch-down asks the fragment to collapse its renewal component, and the
            // event is then dispatched as usual.
            MotionEvent.ACTION_DOWN -> weekPractisePdfFragment?.collapseMemberRenewalComponent()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        val childFragment =
            supportFragmentManager.findFragmentByTag(TAG_FRAGMENT)
        if (childFragment is WeekPractisePdfFragment) {
            val weekPractisePdfFragment = (childFragment as WeekPractisePdfFragment)
            // The activity's default back handling runs only when the fragment reports that it did
            // not handle the press.
            if (weekPractisePdfFragment.onBackPressed() == false) {
                super.onBackPressed()
            }
        }
    }

    val weekPractisePdfFragment: WeekPractisePdfFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? WeekPractisePdfFragment

    private fun changeScreenOrientation(isVertical: Boolean) {
        // If the screen already has the target orientation, no rotation will follow, so the model
        // is told here; otherwise onConfigurationChanged tells it after the rotation.
        if (screenIsVertical(this) == isVertical) {
            dispatchScreenOrientation(isVertical)
        }
        requestedOrientation =
            if (isVertical) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The model is notified only when its mode and the real screen disagree, which avoids
        // repeating the same update.
        if (screenModel.isPortraitScreenMode() != screenIsVertical(this)) {
            dispatchScreenOrientation(screenIsVertical(this))
        }

    }

    private fun dispatchScreenOrientation(isVertical: Boolean) {
        screenModel.onScreenOrientationChanged(isVertical)
    }

    private val screenModel: ScreenModeViewModel by viewModels()

    override fun initScreenOrientationHelper() {
        initScreenOrientationDelegate(this)
        enableScreenOrientationHelper(this, this)
    }

    /**
     * The daka flag from the intent model decides whether the orientation-change dialog is
     * intercepted.
     */
    override fun interceptScreenChangeDialogShow(): Boolean = intentData.daka
}
