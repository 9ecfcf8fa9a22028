/*
 * Manages the overlay components drawn over a PDF practice page and forwards actions, sounds, back
 * navigation and directory changes to the IPdfController host given in the constructor. Each
 * component field is a lazy cache: an add method builds and attaches a component only while its
 * field is null, and a remove method detaches it and clears the field. On a screen mode change
 * every component is dropped and the set for the new orientation and daka flag is rebuilt. The
 * stored ExerciseInitialize is then replayed to the rebuilt components.
 */
package com.valletix.pdf.weekpractise.controller

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.valletix.app.AppUtil
import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.data.BookLayoutSizeMode
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.pdf.weekpractise.bean.DirItem
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.bean.Footer
import com.valletix.pdf.weekpractise.component.BasePdfComponent
import com.valletix.pdf.weekpractise.component.PdfBottomMenuComponent
import com.valletix.pdf.weekpractise.component.PdfDirectoryComponent
import com.valletix.pdf.weekpractise.component.PdfLandscapeComponent
import com.valletix.pdf.weekpractise.component.PdfMemberRenewalComponent
import com.valletix.pdf.weekpractise.component.PdfStudyCampTitleComponent
import com.valletix.pdf.weekpractise.component.PdfTaskGuideComponent
import com.valletix.pdf.weekpractise.component.PdfTopAreaComponent
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import org.json.JSONObject
import kotlin.math.abs

class PdfComponentController : IComponentController {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    companion object {
        private const val TAG = "PdfComponentController"
    }

    var topAreaComponent: PdfTopAreaComponent? = null
    var bottomMenuComponent: PdfBottomMenuComponent? = null
    var pdfLandscapeComponent: PdfLandscapeComponent? = null

    private var memberRenewalComponent: PdfMemberRenewalComponent? = null
    var studyCampTitleComponent: PdfStudyCampTitleComponent? = null
    var pdfTaskGuideComponent: PdfTaskGuideComponent? = null
    private var pdfDirectoryComponent: PdfDirectoryComponent? = null

    private lateinit var pdfActivity: IPdfController

    @JvmField var sizeMode: BookLayoutSizeMode? = null

    /**
     * Only this constructor sets the lateinit pdfActivity, so isDaka and every forwarding method
     * work only on instances built here; otherwise they throw an uninitialized-property error.
     */
    constructor(context: Context, pdfActivity: IPdfController) : this(context, null as AttributeSet?) {
        this.pdfActivity = pdfActivity
        // Runs after pdfActivity is assigned because isDaka reads it; daka pages get their bottom
        // menu immediately.
        if (isDaka()) {
            addDefaultBottomComponent()
        }
    }

    private fun addDefaultBottomComponent() {
        if (bottomMenuComponent == null) {
            bottomMenuComponent = PdfBottomMenuComponent(context)
            addComponents(bottomMenuComponent!!, false)
        }
    }

    /** 添加默认的titileComponent（不是打卡的） */
    fun addDefaultTitleComponent() {
        if (topAreaComponent == null) {
            topAreaComponent = PdfTopAreaComponent(context)
            addComponents(topAreaComponent!!)
        }
        // Runs even when the component already existed, so an existing top area is re-told the
        // orientation; a null screen mode counts as not portrait.
        topAreaComponent?.onScreenOrientationChange(getScreenMode() == SCREEN_MODE.PORTRAIT)
    }

    private fun addLandScapeComponent() {
        if (pdfLandscapeComponent == null) {
            pdfLandscapeComponent = PdfLandscapeComponent(context)
            addComponents(pdfLandscapeComponent!!, true)
        }
        pdfLandscapeComponent?.onScreenOrientationChange(getScreenMode() == SCREEN_MODE.PORTRAIT)
    }

    /** 添加打卡的titleComponent */
    fun addDakaComponent() {
        if (studyCampTitleComponent == null) {
            studyCampTitleComponent = PdfStudyCampTitleComponent(context)
            addComponents(studyCampTitleComponent!!)
        }
    }

    fun addMemberRenewalComponent(buyArea: BookMagicInfo.BuyArea) {
        if (memberRenewalComponent == null) {
            // The factory may return null; then nothing is attached, the field stays null, and a
            // later call tries again.
            memberRenewalComponent = PdfMemberRenewalComponent.getInstanceIfCanBeAttach(context, buyArea)
            if (memberRenewalComponent != null) {
                addComponents(memberRenewalComponent!!, false)
            }
        }
        memberRenewalComponent?.onScreenOrientationChange(getScreenMode() == SCREEN_MODE.PORTRAIT)
    }

    fun removeMemberRenewalComponent() {
        removeComponent(memberRenewalComponent)
        memberRenewalComponent = null
    }

    fun onPdfInitSuccess(exerciseInitialize: ExerciseInitialize) {
        // Kept so changeBookScreenComponent can replay it to rebuilt components, and so showDir
        // and reAddComponents can read contents and buy_area.
        mInitialize = exerciseInitialize
        componentList.forEach {
            (it as? BasePdfComponent)?.onPdfInitSuccess(exerciseInitialize)
        }
    }

    private var mInitialize: ExerciseInitialize? = null
    fun getExerciseId(): String? {
        return mInitialize?.book_id
    }

    fun getBottomButtons(): List<Footer>? {
        return pdfActivity.bottomButtons
    }

    override fun handleAction(action: JSONObject?, callBack: MethodCallBack?) {
        pdfActivity.handleAction(action, callBack)
    }

    override fun back() {
        // The host's back runs only when every component returned true from onBackPressed.
        if (onBackPressed()) {
            pdfActivity.back()
        }
    }

    override fun playSound(id: String?): Int {
        pdfActivity.playSound(id)
        // The host's result is discarded; callers always receive -1.
        return -1
    }

    override fun getBookOrderMarginBottom(): Int {
        return pdfActivity.bottomMenuHeight
    }

    fun showDir() {
        // Nothing is shown before initialization or when there is no directory list; each call
        // builds a new directory component.
        mInitialize?.contents?.list?.let {
            pdfDirectoryComponent = PdfDirectoryComponent(context, it)
            addComponents(pdfDirectoryComponent!!, true)
        }
    }

    fun hideDir() {
        pdfDirectoryComponent?.hideDir()
    }

    fun removeDirectoryComponent() {
        removeComponent(pdfDirectoryComponent)
        pdfDirectoryComponent = null
    }

    fun refreshData(dirItem: DirItem) {
        pdfActivity.refreshData(dirItem)
    }

    fun getSizeMode(): BookLayoutSizeMode {
        // A non-null sizeMode short-circuits everything. On a tablet, more than 4 footers gives
        // PAD; 4 or fewer, or no footers, gives PAD_MAX. On a phone with notch height 0, 1920x1080
        // gives a ratio of 1.778, within 0.1 of 16/9, so the result is NORMAL. A ratio such as
        // 2340/1080 = 2.167, or any notch, gives MAX. Results that reach also are cached in
        // sizeMode.
        return sizeMode ?: when {
            AppUtil.isTablet() -> {
                getBottomButtons()?.run {
                    if (size > 4) BookLayoutSizeMode.PAD else BookLayoutSizeMode.PAD_MAX
                } ?: BookLayoutSizeMode.PAD_MAX
            }
            else -> {
                val screenWidth = getScreenWidth(context)
                val screenHeight = getScreenHeight(context)
                val screenRatio = screenHeight * 1f / screenWidth
                LOG.d("PdfComponentController", "getSizeMode notchHeight:${AppUtil.notchHeight}--screenRatio:${screenRatio}")
                if (AppUtil.notchHeight == 0 && abs(16f / 9f - screenRatio) < 0.1) {
                    // NORMAL is returned without being cached
                    return BookLayoutSizeMode.NORMAL
                } else {
                    BookLayoutSizeMode.MAX
                }
            }
        }.also {
            sizeMode = it
        }
    }

    fun addTaskGuideComponent(tips: String, taskGuideRect: Rect) {
        if (pdfTaskGuideComponent == null) {
            pdfTaskGuideComponent = PdfTaskGuideComponent(context)
            addComponents(pdfTaskGuideComponent!!, true)
        }
        // show runs on every call, so an existing guide is reused with the new tips and rect.
        pdfTaskGuideComponent?.show(tips, taskGuideRect)
    }

    fun removeTaskGuideComponent() {
        removeComponent(pdfTaskGuideComponent)
        pdfTaskGuideComponent = null
    }

    fun onBackPressed(): Boolean {
        // Ask components from the topmost one down
        val iterator = componentList.listIterator(componentList.size)
        while (iterator.hasPrevious()) {
            // The first component that returns false ends the walk: components below it are not
            // asked, and false tells back() not to leave the page.
            if (!iterator.previous().onBackPressed()) {
                return false
            }
        }
        return true
    }

    fun finish() {
        pdfActivity.finishPage()
    }

    fun collapseMemberRenewalComponent() {
        memberRenewalComponent?.run {
            // The component's own binding is passed back to its collapse method.
            collapse(binding, null)
        }
    }

    fun getScreenMode(): SCREEN_MODE? {
        return pdfActivity.screenMode
    }

    override fun changeBookScreenComponent(mode: SCREEN_MODE) {
        // This clears everything and re-adds the member renewal component first. That puts it
        // earlier in componentList, below the orientation components added next.
        reAddComponents()
        // Landscape gets the daka title, when daka, plus the landscape component and no bottom
        // menu. Portrait gets either the daka title or the default title, plus the bottom menu.
        // Any other mode keeps only the member renewal component.
        if (mode == SCREEN_MODE.LANDSCAPE) {
            if (isDaka()) {
                addDakaComponent()
            }
            addLandScapeComponent()
        } else if (mode == SCREEN_MODE.PORTRAIT) {
            if (isDaka()) {
                addDakaComponent()
            } else {
                addDefaultTitleComponent()
            }
            addDefaultBottomComponent()
        }
        // Components created above have not seen the initialization data yet, so it is replayed to
        // all of them.
        mInitialize?.let {
            onPdfInitSuccess(it)
        }
    }

    fun isDaka() = pdfActivity.isDakaType

    private fun reAddComponents() {
        // The fields are nulled so the lazy add methods build new instances instead of skipping
        // because a detached one is still cached.
        removeAllComponent()
        topAreaComponent = null
        bottomMenuComponent = null
        pdfDirectoryComponent = null
        pdfLandscapeComponent = null
        memberRenewalComponent = null
        studyCampTitleComponent = null
        pdfTaskGuideComponent = null
        mInitialize?.buy_area?.let {
            addMemberRenewalComponent(it)
        }
    }

    /**
     * A landscape layout has no bottom menu, so the rect then comes from the landscape component.
     * The result is null when neither component exists.
     */
    fun getMenuComponentRect(): Rect? {
        return if (bottomMenuComponent != null) {
            bottomMenuComponent?.getTaskGuideRect()
        } else {
            pdfLandscapeComponent?.getTaskGuideRect()
        }
    }
}
