/*
 * Implements the reader's top title bar as a component that finds its views lazily from the
 * layout. initView first shifts the bar upward, out of view, by its height plus the status bar
 * height. It then makes the bar tall enough to cover the status bar and sets up back, catalog,
 * setting and share clicks, each of which plays a click sound. A coroutine collects the view
 * model's track mode and slides the bar in from the top only for NORMAL, sliding it out for every
 * other mode. An orientation change swaps the portrait bar for the landscape book name and sends
 * the view model a matching top padding.
 */
package com.renvatec.sdk.componentui.component

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromTopAnimate
import com.renvatec.sdk.nb_tools.getActivity
import com.gyf.immersionbar.ImmersionBar
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.TextImageButton

import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
open class PdpTitleComponent(layoutRes: Int) : BaseComponent(layoutRes) {

    /**
     * Lookups run on first access; the !! throws if the id is absent from the inflated layout.
     */
    protected val root by lazy { findViewById<View>(R.id.fl_title_component_root)!! }
    
    protected val clPortrait by lazy { findViewById<ConstraintLayout>(R.id.cl_portrait)!! }

    protected val ivBack by lazy { findViewById<ImageView>(R.id.iv_back)!! }

    protected val ivCatalog by lazy { findViewById<TextImageButton>(R.id.iv_catalog)!! }

    protected val ivSetting by lazy { findViewById<TextImageButton>(R.id.iv_setting)!! }

    /**
     * Left nullable without !!, so a layout without a share view still works; every later use goes
     * through a safe call.
     */
    private val tvShare by lazy { findViewById<TextImageButton>(R.id.tv_share) }

    // 书名相关
    protected val tvBookName by lazy { findViewById<TextView>(R.id.tv_book_name)!! }
    val tvLandscapeBookName by lazy { findViewById<TextView>(R.id.tv_landscape_book_name)!! }

    companion object {


        /**
         * Each call builds a new component on the default title layout.
         */
        fun getInstance(): IComponent = PdpTitleComponent(R.layout.pdp_layout_title_component)
    }

    override val componentType: ComponentType
        get() = ComponentType.TITLE

    override fun initView() {

        if (PdpSDKManager.config.showShareButton) {
            tvShare?.visibility = View.VISIBLE
        } else {
            tvShare?.visibility = View.GONE
        }
        viewModelStatusListener()
        
        val mStatusBarHeight = ImmersionBar.getStatusBarHeight(context)
        root.translationY = -(clPortrait.layoutParams.height + mStatusBarHeight).toFloat()
        clPortrait.layoutParams!!.let {
            it.height = it.height + mStatusBarHeight
            // Top padding keeps the buttons and title below the status bar that the taller bar now
            // covers.
            clPortrait.setPadding(0, mStatusBarHeight, 0, 0)
            clPortrait.layoutParams = it
        }

        ivBack.clickScaleEffect()
        ivCatalog.clickScaleEffect()
        ivSetting.clickScaleEffect()
        tvShare?.clickScaleEffect()

        tvBookName.textBoldStyle()
        tvLandscapeBookName.textBoldStyle()

        ivBack.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            context.getActivity()?.onBackPressed()
        }

        ivCatalog.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            viewModel.showOrHideCatalogComponent()
        }

        ivSetting.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // 获取当前引擎类型并传递给设置组件
            val engineType = getBookViewModel(context)?.initRepo?.engineType
            componentManger.addComponent(PdpSettingComponent.getInstance(engineType))
        }

        tvShare?.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            viewModel.onButtonPress(PdpSDKButton.BOOK_SHARE)
        }

        // 初始化时设置书名
        val bookName = bookDataProvider.getBookInfo()?.bookName
        tvBookName.text = bookName
        tvLandscapeBookName.text = bookName
    }

    protected open fun viewModelStatusListener() {
        launch {
            // Every emission runs show or hide again, so the animation can replay even when the
            // mode repeats.
            viewModel.currentTrackModeFlow.collect { trackMode ->
                // 处于此状态时隐藏topBar
                when (trackMode) {
                    TrackMode.NORMAL -> show()

                    else -> hide()
                }
            }
        }
    }

    override fun show() {
        super.show()
        root.showAlphaTranslateFromTopAnimate(animationDuration)
    }

    override fun hide() {
        super.hide()
        root.hideAlphaTranslateToTopAnimate(animationDuration)
    }

    override fun initData() {
        // 数据在 initView 中通过 bookDataProvider.getBookInfo() 获取
    }

    override fun orientationChange(isLandscape: Boolean) {
        clPortrait.visibility = if (isLandscape) View.GONE else View.VISIBLE
        tvLandscapeBookName.visibility = if (isLandscape) View.VISIBLE else View.GONE

        // 在横屏状态下，设置BookItem的paddingTop为0
        viewModel.setBookItemPaddingTop(if (viewModel.isLandscape()) 0 else clPortrait.layoutParams.height)
    }
}
