/*
 * Builds the bottom menu bar of the PDF exercise screen from the footer buttons that the
 * controller supplies. initData wires the adapter, fills it and sizes the background, and
 * onPdfInitSuccess stores the init data and rebuilds the buttons. A tap goes back through the
 * adapter callback, which plays a sound and, when the device is online, passes the footer's action
 * to the controller. getTaskGuideRect finds the on-screen bounds of the first button flagged for
 * tips.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import com.valletix.app.AppUtil
import com.valletix.core_book.R
import com.valletix.core_book.data.BookLayoutSizeMode
import com.valletix.core_book.data.MenuSizeMode
import com.valletix.core_book.databinding.BottomMenuComponentBinding
import com.valletix.extension.getPxWithDp
import com.valletix.extension.showToast
import com.valletix.pdf.weekpractise.adapter.PdfBottomMenuItemAdapter
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.bean.Footer
import com.valletix.utils.NetworkUtil
import com.valletix.widget.button.ClickReadTabView

class PdfBottomMenuComponent constructor(context: Context) :
    BaseBindPdfComponent<BottomMenuComponentBinding>(context) {

    private var menusAdapter: PdfBottomMenuItemAdapter? = null

    /**
     * The adapter must be set before initBottomButtons so that setNewData reaches it, and
     * resizeHeight relies on getView, which needs the binding assigned by inflateView.
     */
    override fun initData() {
        menusAdapter = initMenuItemAdapter()
        binding.rvButtons.adapter = menusAdapter
        initBottomButtons()
        resizeHeight(getView())
    }

    /**
     * 导航菜单适配器
     */
    private fun initMenuItemAdapter(): PdfBottomMenuItemAdapter {
        // arg is cast to Boolean, so any non-Boolean value throws here; true takes the
        // enabled-sound path and false only plays the disabled sound.
        return PdfBottomMenuItemAdapter { pos, footer, arg ->
            if (arg as Boolean) {
                //点击音效 -可用
                mController?.playSound("click_sounds/1_按钮点击、开关音效.mp3")
                val action = footer.action
                // A footer with no action still plays the click sound but triggers nothing else.
                if (action == null) {
                    return@PdfBottomMenuItemAdapter
                } else {
                    this.checkNetwork {
                        mController?.handleAction(action)
                    }
                }
            } else {
                //点击音效 -禁用
                mController?.playSound("click_sounds/1_按钮点击、开关音效_禁用.mp3")
            }
        }

    }

    /**
     * Runs block only when NetworkUtil reports a connection; otherwise it shows a toast and drops
     * the action.
     */
    private fun checkNetwork(block: () -> Unit) {
        if (NetworkUtil.isNetworkConnected()) {
            block()
        } else {
            showToast("网络异常，连接网络后再尝试哦")
        }
    }


    /**
     * 创建底部按钮
     */
    private fun initBottomButtons() {
        //创建底部按钮数据
        val buttonList: MutableList<Footer> = ArrayList()
        // The list is rebuilt on every call, so a second call replaces the adapter data instead of
        // appending to it.
        val menuItems = mController?.getBottomButtons()
        //首先添加控制器提供的按钮
        if (!menuItems.isNullOrEmpty()) {
            buttonList.addAll(menuItems)
        }
        // The size mode depends on the device type and the button count. For example, 6 buttons on
        // a phone become MINI, and 3 on a tablet become PAD_MAX. The mode is written onto the
        // Footer objects that the controller returned.
        if (AppUtil.isTablet()) {
            //如果个数不少于5则为pad，否则为pad_max
            if (buttonList.size >= 5) {
                buttonList.forEach { it.sizeMode = MenuSizeMode.PAD }
            } else {
                buttonList.forEach { it.sizeMode = MenuSizeMode.PAD_MAX }
            }
        } else {
            if (buttonList.size >= 5) {
                buttonList.forEach { it.sizeMode = MenuSizeMode.MINI }
            } else {
                buttonList.forEach { it.sizeMode = MenuSizeMode.MAX }
            }
        }
        // This gives one grid column per button, so all buttons share a single row. The check
        // keeps spanCount from being set to 0, which GridLayoutManager rejects.
        if (buttonList.size > 0) {
            (binding.rvButtons.layoutManager as? GridLayoutManager)?.spanCount = buttonList.size
        }

        menusAdapter?.setNewData(buttonList)

    }

    override fun onPdfInitSuccess(initialize: ExerciseInitialize) {
        mInitialize = initialize
        initBottomButtons()
    }

    /**
     * The bar and background heights and the drawable come from the controller's layout size mode.
     * A null controller or any unlisted mode falls back to the mini sizes and the full drawable.
     */
    private fun resizeHeight(view: View) {
        var height = 0
        var backgroundRes = R.drawable.click_new_tab_bg_v2_full
        var bgHeight = 0
        when (mController?.sizeMode) {
            BookLayoutSizeMode.MAX -> {
                height =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_height_max)
                bgHeight =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_bg_height_max)
            }
            BookLayoutSizeMode.NORMAL -> {
                height =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_height_normal)
                bgHeight =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_bg_height_normal)
            }
            BookLayoutSizeMode.PAD -> {
                height =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_height_pad)
                bgHeight =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_bg_height_pad)
                backgroundRes = R.drawable.click_new_tab_bg_v2_pad
            }
            BookLayoutSizeMode.PAD_MAX -> {
                height =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_height_pad_max)
                bgHeight =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_bg_height_pad)
                backgroundRes = R.drawable.click_new_tab_bg_v2_pad
            }
            else -> {
                height = view.context.getPxWithDp(R.dimen.component_bottom_menu_height_mini)
                bgHeight =
                    view.context.getPxWithDp(R.dimen.component_bottom_menu_bg_height_mini)
            }
        }

        binding.ivBottomMenuBg.setBackgroundResource(backgroundRes)
        // Assigning the params again makes the spacer pick up bgHeight on its next layout.
        val layoutParams = binding.spaceBgAnchor.layoutParams
        layoutParams.height = bgHeight
        binding.spaceBgAnchor.layoutParams = layoutParams
    }

    /**
     * 获取任务引导的rect
     */
    fun getTaskGuideRect(): Rect? {
        // Returns null if there is no controller, no button has tips set to true, or the index
        // falls outside the RecyclerView's current children. The list index is used directly as
        // the child index.
        val index =
            mController?.getBottomButtons()?.indexOfFirst { it.tips == true } ?: return null
        if (index < 0 || index >= binding.rvButtons.childCount) {
            return null
        }
        val rect = Rect()
        // Fills rect with the visible bounds of that child's tab_menu view, in global coordinates.
        binding.rvButtons[index].findViewById<ClickReadTabView>(R.id.tab_menu)
            .getGlobalVisibleRect(rect)
        return rect
    }


}
