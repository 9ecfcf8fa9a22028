/*
 * Renders the reader's bottom function buttons as a RecyclerView list, sizing each icon and label
 * by orientation, engine type and a shared scale factor. A full bind draws the whole item. Payload
 * binds named by a track-mode value or "enable" redraw only the progress bar or the icon. A
 * page-change listener registered at construction, plus the public update methods, posts those
 * payloads for the follow-read and recite items. Progress values are fetched from the component in
 * coroutines on the activity's lifecycle scope.
 */
package com.renvatec.sdk.componentui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinColor
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinImage
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.component.PdpBottomFunctionComponent
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.databinding.PdpItemBottomFunctionBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.pdpGetScaleByDesignSize
import com.renvatec.sdk.nb_tools.NBViewKt.setImageColorMatrix
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.NBTextProgress
import kotlinx.coroutines.launch

/**
 * Description:PDP底部功能按钮适配器
 */
class PdpBottomFunAdapter(private val context: Context, private val component: PdpBottomFunctionComponent) :
    RecyclerView.Adapter<BaseViewHolder<PdpItemBottomFunctionBinding>>() {


    private val dataList = mutableListOf<PdpBottomFunData>()
    /**
     * The cast runs when the init block first touches viewModel, so the adapter must be built with
     * a BookReaderActivity context or construction fails.
     */
    private val activity by lazy { context as BookReaderActivity }
    private val viewModel by lazy { activity.viewModel }

    private var itemClickListener: ((PdpBottomFunData) -> Unit)? = null
    var isLandscape: Boolean = false

    //横屏非RJ引擎时，功能按钮的图标和文字的缩放比例
    private var scale: Float = 1f

    init {
        // Each page change re-requests the progress of the recite and follow-read buttons, so
        // their bars track the current page.
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage) {
                updateReciteProgress()
                updateFollowReadProgress()
            }
        })
    }

    /**
     * The setter copies into the backing list and maps null to empty, but it does not notify the
     * adapter, so callers must refresh it themselves.
     */
    var data: MutableList<PdpBottomFunData>?
        get() = dataList
        set(value) {
            dataList.clear()
            dataList.addAll(value ?: mutableListOf())
        }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<PdpItemBottomFunctionBinding> {
        val binding = PdpItemBottomFunctionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<PdpItemBottomFunctionBinding>, position: Int, payloads: MutableList<Any>
    ) {
        // With no payload, super delegates to the two-argument overload for a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Only the first payload is read, so a follow-read and a recite payload merged into one
        // bind redraw just the bar for whichever came first.
        when (payloads.firstOrNull()) {
            TrackMode.FOLLOW_READING.value, TrackMode.RECITE.value -> {
                innerSetProgressAndUI(holder.binding, dataList[position])
            }

            "enable" -> {
                val data = dataList[position]
                loadMenuIcon(holder.binding, data)
            }
        }


    }

    override fun onBindViewHolder(holder: BaseViewHolder<PdpItemBottomFunctionBinding>, position: Int) {
        val data = dataList[position]

        val isRj = EngineType.isRJ(getBookViewModel(context)?.initRepo?.engineType)
        //展示功能按钮图标
        val iconUrl = data.iconUrl
        // Extra centre buttons that have an icon URL show an image group in the multi-image view,
        // and all other items go through the normal icon loader.
        if (data.isExtraCenterButton && !iconUrl.isNullOrEmpty()) {
            holder.binding.ivMultiImg.setImageGroups(iconUrl, data.getCenterButtonImageList())
        } else {
            loadMenuIcon(holder.binding, data)
        }

        if (isLandscape) {
            holder.binding.tvName.text = data.name
        } else {
            //竖屏，因为屏幕较宽，所以可以不用换行
            holder.binding.tvName.text = data.name.replace("\n", "")
        }

        //字体颜色
        data.getTextColor()?.let {
            holder.binding.tvName.setTextColor(it)
        } ?: run {
            holder.binding.tvName.setSkinColor(R.color.pdp_black_text_light_color)
        }

        //字体大小
        holder.binding.tvName.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (isRj) {
                // The RJ engine ignores scale, whereas other engines multiply the size. For
                // example, if sp2px(12f) gave 36 px and scale were 0.5, the landscape text would
                // be 18 px.
                if (isLandscape) context.sp2px(14f) else context.tabletSp2px(14f)
            } else {
                (if (isLandscape) context.sp2px(12f) else context.tabletSp2px(10f)) * scale
            }
        )

        //竖屏中间扩展按钮不展示文字
        holder.binding.tvName.isVisible = if (isLandscape) true else !data.isExtraCenterButton
        // The spacer is shown only in landscape, yet its height is set for every item, so it is
        // already correct when the orientation changes.
        holder.binding.space.isVisible = isLandscape
        //只有横屏才用到
        holder.binding.space.layoutParams = holder.binding.space.layoutParams.apply {
            height = (context.dp2px(10f) * scale).toInt()
        }
        // A full bind must refresh the progress bar too, or a recycled view would keep the bar of
        // its previous item.
        innerSetProgressAndUI(holder.binding, data)

        //横竖屏图标大小调整
        val iconSize = if (isLandscape) context.dp2px(44f) * scale
        else if (data.isExtraCenterButton) context.tabletDp2px(70f) * scale
        else context.tabletDp2px(if (isRj) 48f else 46f) * scale

        if (data.isExtraCenterButton) holder.binding.ivMultiImg.visible()
        else holder.binding.ivMultiImg.gone()
        holder.binding.ivIcon.layoutParams = holder.binding.ivIcon.layoutParams.apply {
            height = iconSize.toInt()
            width = iconSize.toInt()
        }

        // The multi-image view gets the same size even when hidden, so switching an item to a
        // centre button needs no extra layout pass.
        holder.binding.ivMultiImg.layoutParams = holder.binding.ivMultiImg.layoutParams.apply {
            height = iconSize.toInt()
            width = iconSize.toInt()
        }

        // In portrait the centre button is lifted by 10 scaled tablet dp so it stands above the
        // row.
        holder.binding.root.translationY = if (data.isExtraCenterButton && !isLandscape) {
            context.tabletDp2px(-10f) * scale
        } else {
            0f
        }

        holder.binding.root.clickScaleEffect()
        holder.binding.root.limitFastClick {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            itemClickListener?.invoke(data)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItemScale(isLandscape: Boolean) {
        val isRj = EngineType.isRJ(getBookViewModel(context)?.initRepo?.engineType)
        if (isLandscape && !isRj) {
            scale = context.pdpGetScaleByDesignSize(768)
        } else {
            scale = 1f
        }
        notifyDataSetChanged()
    }

    /**
     * 加载菜单图标
     */
    private fun loadMenuIcon(binding: PdpItemBottomFunctionBinding, data: PdpBottomFunData) {
        //字体颜色
        data.getTextColor()?.let {
            binding.tvName.setTextColor(it)
        } ?: run {
            binding.tvName.setSkinColor(R.color.pdp_black_text_light_color)
        }
        // An enabled item uses the local skin resource first and the URL second. Glide's
        // SIZE_ORIGINAL loads the image at its own dimensions rather than the view's size.
        if (data.isEnable) {
            if (data.iconSrc != null) {
                binding.ivIcon.setSkinImage(data.iconSrc!!)
            } else if (!data.iconUrl.isNullOrEmpty()) {
                binding.ivIcon.load(data.iconUrl) {
                    size = SIZE_ORIGINAL
                }
            }
            //恢复原来的颜色
            binding.ivIcon.setImageColorMatrix(true)
        } else {
            if (data.iconDisableSrc != null) {
                binding.ivIcon.setSkinImage(data.iconDisableSrc!!)
            } else if (!data.iconDisableUrl.isNullOrEmpty()) {
                binding.ivIcon.load(data.iconDisableUrl) {
                    size = SIZE_ORIGINAL
                }
            } else {
                //没有禁用图标时复用普通图标,再根据禁用状态设置不同的颜色
                if (data.iconSrc != null) {
                    binding.ivIcon.setSkinImage(data.iconSrc!!)
                } else if (!data.iconUrl.isNullOrEmpty()) {
                    binding.ivIcon.load(data.iconUrl) {
                        size = SIZE_ORIGINAL
                    }
                }
            }
            // The flag is true only when a dedicated disabled icon exists. When the normal icon is
            // reused, false is passed so the matrix can mark it as disabled.
            binding.ivIcon.setImageColorMatrix(data.iconDisableSrc != null || !data.iconDisableUrl.isNullOrEmpty())
        }
    }

    /**
     * 设置跟读、背诵进度条及其布局
     */
    private fun innerSetProgressAndUI(binding: PdpItemBottomFunctionBinding, data: PdpBottomFunData) {
        //非跟读、背诵按钮不展示进度条
        if (!data.isFollowRead && !data.isRecite) {
            // Hiding the bar and returning early keeps a recycled view from showing a bar on a
            // button without progress.
            binding.textProgress.gone()
            return
        }

        //进度条
        (binding.textProgress.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Left and right margins are made equal: 4 dp in landscape or 8 tablet dp in portrait,
            // then multiplied by scale.
            rightMargin = ((if (isLandscape) context.dp2px(4f) else context.tabletDp2px(8f)) * scale).toInt()
            leftMargin = rightMargin
            binding.textProgress.layoutParams = this
        }
        if (data.isFollowRead) {
            binding.textProgress.setFollowReadProgress()
        } else if (data.isRecite) {
            binding.textProgress.setReciteProgress()
        } else {
            binding.textProgress.gone()
        }
    }


    fun setOnItemClickListener(listener: (PdpBottomFunData) -> Unit) {
        this.itemClickListener = listener
    }


    /**
     * 更新背诵进度条
     */
    private fun NBTextProgress.setReciteProgress() {
        // The bar is updated when the suspend call returns, not during the bind. A progress of 0
        // or below hides the bar.
        activity.lifecycleScope.launch {
            val pro = component.getReciteProgress()
            visibility = if (pro <= 0) View.GONE else View.VISIBLE
            setProgress(pro)
        }
    }

    /**
     * 更新跟读进度条
     */
    private fun NBTextProgress.setFollowReadProgress() {
        activity.lifecycleScope.launch {
            val pro = component.getFollowReadProgress()
            visibility = if (pro <= 0) View.GONE else View.VISIBLE
            setProgress(pro)
        }
    }

    /**
     * 更新跟读进度条
     */
    fun updateFollowReadProgress() {
        // Only the first follow-read item is refreshed. If none exists, nothing is notified.
        val follow = dataList.find { it.isFollowRead } ?: return
        //使用payload刷新，只刷新这一项
        notifyItemChanged(dataList.indexOf(follow), TrackMode.FOLLOW_READING.value)
    }

    /**
     *更新背诵进度条
     */
    fun updateReciteProgress() {
        val recite = dataList.find { it.isRecite } ?: return
        // The payload routes the rebind to the progress branch of the payload overload, so this
        // single item is not redrawn in full.
        notifyItemChanged(dataList.indexOf(recite), TrackMode.RECITE.value)
    }

}
