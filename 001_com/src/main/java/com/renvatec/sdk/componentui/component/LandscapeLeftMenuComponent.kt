/*
 * Landscape side menu that slides in from the left. Each button plays a click sound, then goes
 * back, opens the settings component, toggles the catalog or reports a share press. The track-mode
 * flow and orientation changes together decide when the menu is shown, and its width is passed to
 * the view model as left padding for book items.
 */
package com.renvatec.sdk.componentui.component

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.getActivity
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToLeftAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromLeftAnimate
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.TextImageButton

import kotlinx.coroutines.launch

open class LandscapeLeftMenuComponent(private val layoutRes: Int) : BaseComponent(layoutRes) {
    /**
     * Views resolve on first access. The non-null ones use !! and throw if the id is missing from
     * the inflated layout, while tvShare is nullable so a layout may leave it out.
     */
    protected val root: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.root)!! }
    private val topSpace: Space by lazy { findViewById<Space>(R.id.top_space)!! }
    private val llMore: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_more)!! }
    private val tvShare: TextImageButton? by lazy { findViewById<TextImageButton>(R.id.tv_share) }
    private val tvSetting: TextImageButton by lazy { findViewById<TextImageButton>(R.id.tv_setting)!! }
    protected val tvCatalog: TextImageButton by lazy { findViewById<TextImageButton>(R.id.tv_catalog)!! }
    private val ivBack: ImageView by lazy { findViewById<ImageView>(R.id.iv_back)!! }
    private val clExpand: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.clExpand)!! }
    /**
     * Stays null until the track-mode flow first emits; orientationChange treats null the same as
     * NORMAL.
     */
    private var lastTrackMode: TrackMode? = null

    /**
     * These measured values are zero before layout. sectionHeight is the gap between the top space
     * and the more row, e.g. llMore.top 560 minus topSpace.bottom 80 gives 480.
     */
    val sectionTop: Int
        get() = topSpace.bottom

    val expandHeight: Int
        get() = clExpand.height

    /**
     * Reads the declared layout width, not the measured one, so MATCH_PARENT or WRAP_CONTENT would
     * yield a negative value.
     */
    val rootWidth: Int
        get() = root.layoutParams.width

    val sectionHeight: Int
        get() = llMore.top - topSpace.bottom

    override val componentType: ComponentType = ComponentType.LANDSCAPE_LEFT_MENU

    override fun initView() {
        tvShare?.visibility = if (PdpSDKManager.config.showShareButton) View.VISIBLE else View.GONE
        // Starts fully transparent and shifted left by its own width, e.g. -200 for a 200px menu,
        // so the first show slides in from offscreen.
        root.translationX = -rootWidth.toFloat()
        root.alpha = 0f
        ivBack.clickScaleEffect()
        tvSetting.clickScaleEffect()
        tvCatalog.clickScaleEffect()
        tvShare?.clickScaleEffect()
        ivBack.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            context.getActivity()?.onBackPressed()
        }

        tvSetting.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            componentManger.addComponent(PdpSettingComponent.getInstance(getBookViewModel(context)?.initRepo?.engineType))
        }

        tvCatalog.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            viewModel.showOrHideCatalogComponent()
        }
        tvShare?.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            viewModel.onButtonPress(PdpSDKButton.BOOK_SHARE)
        }
    }

    override fun initData() {
        // In landscape, the menu is only visible while the track mode is NORMAL
        val currentTrackModeFlow = viewModel.currentTrackModeFlow
        // Every emission is recorded even in portrait, so a later switch to landscape uses the
        // current mode.
        launch {
            currentTrackModeFlow.collect { trackMode ->
                lastTrackMode = trackMode
                if (viewModel.isLandscape()) {
                    if (trackMode != TrackMode.NORMAL) {
                        hide()
                    } else {
                        show()
                    }
                }
            }
        }
    }

    override fun show() {
        root.showAlphaTranslateFromLeftAnimate(animationDuration)

    }

    override fun hide() {
        root.hideAlphaTranslateToLeftAnimate(animationDuration)

    }

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        // Portrait always hides; landscape shows only when no mode has arrived yet or the mode is
        // NORMAL.
        if (isLandscape && (lastTrackMode == null || lastTrackMode == TrackMode.NORMAL)) {
            show()
        } else {
            hide()
        }
        // Landscape reserves the menu width as left padding and portrait resets it to zero.
        viewModel.setBookItemPaddingLeft(if (isLandscape) rootWidth else 0)
    }

    companion object {
        /**
         * Each call builds a new instance bound to the default left menu layout.
         */
        fun getInstance(): IComponent {
            return LandscapeLeftMenuComponent(R.layout.pdp_layout_left_menu_component)
        }
    }
}
