/*
 * Shows the book's audio catalog as an overlay driven by catalogVisibleFlow: true shows it, and
 * false hides it only if it is showing. The adapter is built lazily on the first show from the
 * book's audio units, and every show refreshes the current page and the highlighted item. The
 * close button, the shade, back and item clicks all go through setShowCatalogComponent(false), so
 * the flow stays the single switch.
 */
package com.renvatec.sdk.componentui.component

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.componentui.adapter.PdpCatalogAdapter
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaAnimate
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * 目录：catalogVisibleFlow 控制显示，点击条目跳到该条目的页面
 */
open class PdpCatalogComponent(layoutRes: Int) : BaseComponent(layoutRes) {

    override val componentType get() = ComponentType.CATALOGUE

    lateinit var recyclerView: RecyclerView
    lateinit var clDir: ConstraintLayout
    lateinit var tvTitle: TextView
    protected var adapter: PdpCatalogAdapter? = null

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)!!
        clDir = findViewById(R.id.cl_dir)!!
        tvTitle = findViewById(R.id.tv_title)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        findViewById<View>(R.id.iv_close)!!.limitFastClick { viewModel.setShowCatalogComponent(false) }
        findViewById<View>(R.id.viewShade)!!.setOnClickListener { viewModel.setShowCatalogComponent(false) }
        // The overlay starts hidden, and only the flow reveals it.
        rootView.gone()
    }

    override fun initData() {
        launch {
            viewModel.catalogVisibleFlow.collect { if (it) show() else if (isShown()) hide() }
        }
    }

    override fun show() {
        // setAdapter can leave adapter null for a book without audio. The null-safe calls below
        // then do nothing, but the overlay still shows.
        val catalog = adapter ?: run { setAdapter(bookDataProvider.magicBook); adapter }
        catalog?.setCurrentPage(viewModel.getCurrentBookPage())
        catalog?.notifyHighlightIndex(recyclerView.layoutManager as? LinearLayoutManager)
        bringToFront()
        rootView.visible()
        rootView.showAlphaAnimate(animationDuration)
    }

    override fun hide() {
        // GONE is applied in the end callback, so the fade stays visible.
        rootView.hideAlphaAnimate(animationDuration) { rootView.gone() }
    }

    fun setAdapter(magicBook: MagicBook?) {
        // A book without audio units has an empty catalog, which the adapter cannot highlight.
        adapter = magicBook?.getBookAudio()?.takeIf { it.isNotEmpty() }?.let { list ->
            PdpCatalogAdapter(context, list).also {
                it.itemClickCallback = { audio -> onCatalogItemClick(audio.page_id) }
                recyclerView.adapter = it
            }
        }
    }

    private fun onCatalogItemClick(pageId: Long?) {
        // Example: an id matching the third page jumps to index 2. An id matching no page gives
        // -1, so there is no jump, but the event is still sent and the catalog still closes.
        val index = viewModel.getBookPageList().indexOfFirst { it.page_id == pageId }
        if (index >= 0) viewModel.jumpSpecificPageIndex(index)
        viewModel.onEvent(PDPSDKEvent.ClickCatalogItem)
        viewModel.setShowCatalogComponent(false)
    }

    /** 滚动时按位置调整条目，子类实现 */
    open fun changeItemWidth(itemView: View) {
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while the catalog is shown. Otherwise false lets other components
        // handle it.
        if (!isShown()) return false
        viewModel.setShowCatalogComponent(false)
        return true
    }

    companion object {
        fun getInstance(): IComponent = PdpCatalogComponent(R.layout.pdp_layout_catalog_component)
    }
}
