/*
 * Landscape energy-coin widget that wires its bound child views into BaseEnergyCoinView. The coin
 * counter, coin icon and CheckInView are passed to the base class's shared routines, and the
 * overrides hand back the check-in view along with the rects of it and of the root. resizeScale
 * scales the layout once, keeping each original value in a view tag so that repeated calls never
 * compound the scale.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import com.renvatec.sdk.data.StudyCoinInfo
import com.valletix.booknb.bean.UpdateCoinBean
import com.valletix.booknb.databinding.LayoutEnergyCoinLandBinding
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.utils.R
import com.valletix.widget.customview.CheckInView

class EnergyCoinLandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseEnergyCoinView<LayoutEnergyCoinLandBinding>(context, attrs) {

    /**
     * Override hook that hands tvCoinCount to the base rolling-text setup.
     */
    override fun initData() {
        binding.tvCoinCount.apply {
            super.initRollingTextView(this)
        }
    }

    fun initCheckInView(coinInfo: StudyCoinInfo) {
        binding.checkInView.apply {
            super.initCheckInView(this, coinInfo)
        }
    }

    fun updateCheckInProgress(externalProgress: Int, internalProgress: Int) {
        binding.checkInView.apply {
            super.updateCheckInProgress(this, externalProgress, internalProgress)
        }
    }

    /**
     * Unpacks the bean into the base addCoin, passing the counter and coin icon it acts on
     * together with the bean's count, increment and sound flag.
     */
    fun addCoin(updateCoinBean: UpdateCoinBean) {
        super.addCoin(
            binding.tvCoinCount,
            binding.ivCoin,
            updateCoinBean.baseCount,
            updateCoinBean.realAdd,
            updateCoinBean.isPlaySound
        )
    }

    override fun getCheckInView(): CheckInView {
        return binding.checkInView
    }

    /**
     * Both rects come from the getViewRectF extension, giving the base class the geometry of the
     * check-in view and of the whole coin layout.
     */
    override fun getCoinCircleProgressRect(): RectF {
        return binding.checkInView.getViewRectF()
    }

    override fun getCoinLayoutRect(): RectF {
        return binding.root.getViewRectF()
    }

    /**
     * Each property is scaled only while its tag is empty, and the pre-scale value is stored
     * first. A width of 200 at scale 0.8 becomes 160 and tags 200; a second call, even with scale
     * 0.5, leaves 160 as it is. If layout params are missing or are not margin params, the block
     * is skipped without tagging, so a later call can still apply it.
     */
    fun resizeScale(scale: Float) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            if (getTag(R.id.tag_resize_ori_width) == null) {
                setTag(R.id.tag_resize_ori_width, params.width)
                params.width = (params.width * scale).toInt()
            }
            if (getTag(R.id.tag_resize_ori_topMargin) == null) {
                setTag(R.id.tag_resize_ori_topMargin, params.topMargin)
                params.topMargin = (params.topMargin * scale).toInt()
            }
        }

        (binding.ivCoin.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            if (binding.ivCoin.getTag(R.id.tag_resize_ori_width) == null) {
                binding.ivCoin.setTag(R.id.tag_resize_ori_width, params.width)
                params.width = (params.width * scale).toInt()
            }
            if (binding.ivCoin.getTag(R.id.tag_resize_ori_height) == null) {
                binding.ivCoin.setTag(R.id.tag_resize_ori_height, params.height)
                params.height = (params.height * scale).toInt()
            }
            if (binding.ivCoin.getTag(R.id.tag_resize_ori_marginStart) == null) {
                binding.ivCoin.setTag(R.id.tag_resize_ori_marginStart, params.marginStart)
                params.marginStart = (params.marginStart * scale).toInt()
            }
        }
        (binding.tvCoinUnit.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            if (binding.tvCoinUnit.getTag(R.id.tag_resize_ori_marginStart) == null) {
                binding.tvCoinUnit.setTag(R.id.tag_resize_ori_marginStart, params.marginStart)
                params.marginStart = (params.marginStart * scale).toInt()
            }
        }
        binding.tvCoinUnit.apply {
            // textSize is in pixels, so it is reapplied with COMPLEX_UNIT_PX; for example, 36px at
            // scale 0.8 becomes 28.8px.
            if (getTag(R.id.tag_resize_ori_textSize) == null) {
                setTag(R.id.tag_resize_ori_textSize, textSize)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
            }
        }
        binding.tvCoinCount.apply {
            if (getTag(R.id.tag_resize_ori_textSize) == null) {
                setTag(R.id.tag_resize_ori_textSize, textSize)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
            }
        }

        // Only width and height change here, so the plain layout params are used without a margin
        // cast.
        binding.flCheckIn.layoutParams.let { params ->
            if (binding.flCheckIn.getTag(R.id.tag_resize_ori_width) == null) {
                binding.flCheckIn.setTag(R.id.tag_resize_ori_width, params.width)
                params.width = (params.width * scale).toInt()
            }
            if (binding.flCheckIn.getTag(R.id.tag_resize_ori_height) == null) {
                binding.flCheckIn.setTag(R.id.tag_resize_ori_height, params.height)
                params.height = (params.height * scale).toInt()
            }
        }
        // The same scale is forwarded so the check-in view resizes its own contents; this call is
        // not guarded by a tag here.
        binding.checkInView.resizeScale(scale)
    }

}
