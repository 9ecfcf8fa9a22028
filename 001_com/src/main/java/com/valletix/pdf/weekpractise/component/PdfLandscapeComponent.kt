/*
 * Shows the landscape PDF practice screen's header and bottom menu: a width-limited title, a back
 * button, a directory entry, a share menu and a horizontal row of footer buttons. initData creates
 * the button adapter and fills it from the controller. onPdfInitSuccess then refreshes the title,
 * directory visibility, buttons and share menu from the initialize data. Button taps play a click
 * or disabled sound, and actions reach the controller only while the network is connected; the
 * whole view is hidden in portrait.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import com.valletix.core_book.data.MenuSizeMode
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.pdf.R
import com.valletix.pdf.databinding.LayoutComponentPdfLandscapBinding
import com.valletix.pdf.weekpractise.adapter.PdfBottomMenuItemAdapter
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.bean.Footer
import com.valletix.pdf.weekpractise.controller.PdfComponentController
import com.valletix.utils.NetworkUtil
import com.valletix.utils.getScreenWidth
import com.valletix.utilkit.utils.isNotEmpty
import com.valletix.widget.button.ClickReadTabView
import com.valletix.widget.decoration.LinearLayoutItemDecoration

class PdfLandscapeComponent(context: Context) : BaseBindPdfComponent<LayoutComponentPdfLandscapBinding>(context) {

    private var menusAdapter: PdfBottomMenuItemAdapter? = null

    override fun initData() {
        //标题最大宽度
        binding.tvTitle.maxWidth = ((context.getScreenWidth() - context.getPxWithDp(com.valletix.core_book.R.dimen.component_left_menu_bg_width)) * 0.75F).toInt()
        binding.ivBack.throttleFirst {
            mController?.back()
        }
        // The adapter must exist before initBottomButtons runs, because that method writes through
        // a null-safe menusAdapter call and would otherwise leave the row empty.
        menusAdapter = initMenuItemAdapter()
        binding.rvButtons.adapter = menusAdapter
        binding.rvButtons.addItemDecoration(LinearLayoutItemDecoration(context.dp2px(10f).toInt()))

        initBottomButtons()

        //打卡模式下隐藏标题，并调整返回按钮的位置
        mController?.let {
            if (it.isDaka()) {
                binding.tvTitle.gone()

                val params = binding.ivBack.layoutParams as ViewGroup.MarginLayoutParams
                // The top margin is half the difference between 101dp and 34dp, about 33.5dp once
                // both are converted to pixels.
                val vertical = (context.dp2px(101f) / 2f - context.dp2px(34f) / 2).toInt()
                params.topMargin = vertical
                binding.ivBack.layoutParams = params
            }
        }
    }

    override fun onPdfInitSuccess(initialize: ExerciseInitialize) {
        super.onPdfInitSuccess(initialize)
        mInitialize = initialize

        initialize.title?.let {
            binding.tvTitle.text = it
        }

        // The directory entry is shown only when a contents list exists and the book is not in
        // sync-study mode.
        binding.menuDirectory.visibility = if (initialize.contents == null || initialize.isSyncStudy()) View.GONE else View.VISIBLE
        binding.menuDirectory.setOnTouchListener(touchSimpleListener)

        // Rebuilds the button row from whatever the controller returns now, replacing the list set
        // in initData.
        initBottomButtons()
        setMenuShare(initialize)
    }

    private fun setMenuShare(initialize: ExerciseInitialize) {
        val wxshare = initialize.wxshare
        // The share menu is visible only when wxshare is non-empty, and its callback hands the
        // chosen action to the controller.
        binding.menuShare.show(wxshare.isNotEmpty())
        binding.menuShare.setMenuShare(true, wxshare, "智能教辅详情页面") {
            mController?.handleAction(it)
        }
    }

    private fun initMenuItemAdapter(): PdfBottomMenuItemAdapter {
        // An enabled tap plays the normal click sound and, if the footer carries an action,
        // forwards it once the network check passes; a disabled tap only plays the disabled sound.
        return PdfBottomMenuItemAdapter { _, data, enabled ->
            if (enabled) {
                mController?.playSound("click_sounds/1_按钮点击、开关音效.mp3")
                data.action?.let {
                    checkNetwork {
                        mController?.handleAction(it)
                    }
                }
            } else {
                mController?.playSound("click_sounds/1_按钮点击、开关音效_禁用.mp3")
            }
        }

    }

    /**
     * Runs block only when a network is connected; otherwise it shows a toast and drops the call
     * without retrying.
     */
    private fun checkNetwork(block: () -> Unit) {
        if (!NetworkUtil.isNetworkConnected()) {
            showToast("网络异常，连接网络后再尝试哦")
            return
        }
        block.invoke()
    }

    private fun initBottomButtons() {

        // Building a new list means a missing controller or button list still yields an empty list
        // rather than skipping the update; the Footer objects are shared with the controller, so
        // setting sizeMode changes them there too.
        val temp = mutableListOf<Footer>()
        mController?.getBottomButtons()?.let {
            temp.addAll(it)
        }

        //设置横屏尺寸模式
        temp.forEach {
            it.sizeMode = MenuSizeMode.PAD_LANDSCAPE
        }

        menusAdapter?.setNewData(temp)
    }

    override fun onScreenOrientationChange(isVertical: Boolean) {
        super.onScreenOrientationChange(isVertical)
        // The view is hidden in portrait and shown in landscape.
        getView().visibility = if (isVertical) View.GONE else View.VISIBLE
    }

    /**
     * Returns the on-screen bounds of the tab view for the first footer whose tips flag is true,
     * or null if no footer has it or its index is not below the button list's current child count.
     * Child views are looked up by the same index as the data list; for example, with tips on
     * footer 2 and only two children attached, the result is null.
     */
    fun getTaskGuideRect(): Rect? {
        mController?.getBottomButtons()?.let {
            it.forEachIndexed { index, footer ->
                if (footer.tips == true) {
                    if (index in 0 until binding.rvButtons.childCount) {
                        val rect = Rect()
                        binding.rvButtons[index].findViewById<ClickReadTabView>(com.valletix.core_book.R.id.tab_menu).getGlobalVisibleRect(rect)
                        return rect
                    } else {
                        return null
                    }
                }
            }
        }
        return null
    }

    private val touchSimpleListener = object : ClickReadTabView.OnTouchSimpleListener() {

        // Only the directory menu reacts here: it plays the click sound and opens the directory
        // through the controller.
        override fun onClick(id: Int, enabled: Boolean) {
            super.onClick(id, enabled)
            if (id == R.id.menu_directory) {
                mController?.playSound("click_sounds/1_按钮点击、开关音效.mp3")
                mController?.showDir()
            }
        }
    }

}
