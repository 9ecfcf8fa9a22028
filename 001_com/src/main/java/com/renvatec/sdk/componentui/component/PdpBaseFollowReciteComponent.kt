/*
 * Base class for the follow-reading and recite components. initView creates the shared
 * PdpFollowReciteViewModel and binds it to the activity's evaluation manager. Subclasses build
 * their bottom bar through initBottom and updateHelperMargin, and release cancels any running
 * evaluation before the base release runs. hostViewModel stays null until initView, so anything
 * that reads it earlier gets null. exitCallbackPageEvaluationResult sends the current page's
 * results to the SDK callback, and does nothing when no callback is set or the list is empty.
 */
package com.renvatec.sdk.componentui.component

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.SoundConstants
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.databinding.PdpIncludeInteractBottomBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToLeftAnimate
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * 跟读、背诵组件的公共部分：评测 ViewModel、底部操作栏、退出时回调整页评测结果
 */
abstract class PdpBaseFollowReciteComponent<VB : ViewBinding> : BaseBindingComponent<VB>() {

    /** 评测流程，initView 时创建 */
    var hostViewModel: PdpFollowReciteViewModel? = null
        /**
         * Subclasses may replace the view model, while outside code can only read it.
         */
        protected set

    override fun initView() {
        hostViewModel = PdpFollowReciteViewModel().apply {
            initEvaluationManager(activity.evaluationManager, viewModel.initRepo.engineType)
        }
    }

    override fun initData() {
    }

    /**
     * 底部栏：退出按钮、得分按钮（scoreTitle 为其文字），帮助按钮不显示
     */
    protected fun initBottom(bottom: PdpIncludeInteractBottomBinding, scoreTitle: String) {
        bottom.viewBottom?.let { ResourcesUtil.setSkinBackground(it, R.drawable.pdp_bottom_function_bg) }
        bottom.ivHelp.gone()
        bottom.ivScore.setText(scoreTitle)
        bottom.ivScore.iconImg?.let { ResourcesUtil.setSkinImage(it, R.drawable.pdp_follow_score) }
        bottom.ivScore.clickScaleEffect()
        bottom.ivExit.iconImg?.let { ResourcesUtil.setSkinImage(it, R.drawable.pdp_follow_exit) }
        bottom.ivExit.iconText?.let { ResourcesUtil.setSkinColor(it, R.color.pdp_black_text_light_color) }
        bottom.ivExit.clickScaleEffect()
        bottom.ivExit.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            // Exit goes through onBackPressed, so the back key and this button share one exit
            // path.
            onBackPressed()
        }
    }

    /** 横屏时底部栏放在书页左侧的留白里 */
    protected fun updateHelperMargin(bottom: PdpIncludeInteractBottomBinding) {
        // Portrait leaves the container's layout width untouched.
        if (viewModel.isLandscape()) {
            bottom.clBottomContainer.updateLayoutParams { width = viewModel.bookItemPaddingLeft_2 }
        }
    }

    /**
     * Landscape slides the side container out to the left and portrait slides the bottom bar down,
     * matching where updateHelperMargin placed the bar.
     */
    fun hideBottomButton(clBottom: View, clBottomContainer: View) {
        if (viewModel.isLandscape()) clBottomContainer.hideAlphaTranslateToLeftAnimate(animationDuration)
        else clBottom.hideAlphaTranslateToBottomAnimate(animationDuration)
    }

    /** 在本组件的子容器里加入子组件 */
    fun addChildComponent(container: ComponentContainer, component: IComponent) {
        container.addComponent(component)
    }

    /** 隐藏组件的全部内容 */
    fun hideAll() {
        hide()
        // The root is also set to GONE directly, whatever hide() itself does.
        root.visibility = View.GONE
    }

    /** 退出模式前把当前页的评测结果回调给宿主 */
    fun exitCallbackPageEvaluationResult() {
        val callback = viewModel.getSDKCallback() ?: return
        // UNDISPATCHED runs the coroutine in the caller's frame up to its first suspension, so
        // fetching the list starts before this method returns.
        launch(start = CoroutineStart.UNDISPATCHED) {
            val list = viewModel.getPageEvalResultList()
            if (list.isNotEmpty()) callback.onWholePageEvalResult(viewModel.getPDPSDKBookInfo(), list)
        }
    }

    override fun release() {
        // The evaluation is cancelled before the base release tears the component down.
        hostViewModel?.cancelEvaluation(false)
        super.release()
    }
}
