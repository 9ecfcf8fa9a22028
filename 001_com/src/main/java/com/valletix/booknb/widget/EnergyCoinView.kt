/*
 * Fits the portrait layout to BaseEnergyCoinView. Each method passes the matching views from
 * binding, namely the coin count text, the coin icon or the check-in view, to the shared base
 * implementation, and the rect getters report their on-screen bounds.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import com.renvatec.sdk.data.StudyCoinInfo
import com.valletix.booknb.bean.UpdateCoinBean
import com.valletix.booknb.databinding.LayoutEnergyCoinBinding
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.widget.customview.CheckInView

/**
 * Portrait coin bar of the title component; the shared behaviour lives in BaseEnergyCoinView.
 */
class EnergyCoinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseEnergyCoinView<LayoutEnergyCoinBinding>(context, attrs) {

    override fun initData() {
        // Hands the coin count text to the base class for its rolling number display.
        super.initRollingTextView(binding.tvCoinCount)
    }

    fun initCheckInView(coinInfo: StudyCoinInfo) {
        super.initCheckInView(binding.checkInView, coinInfo)
    }

    fun updateCheckInProgress(externalProgress: Int, internalProgress: Int) {
        super.updateCheckInProgress(binding.checkInView, externalProgress, internalProgress)
    }

    fun addCoin(updateCoinBean: UpdateCoinBean) {
        // Unpacks UpdateCoinBean into its base count, the amount added and the sound flag for the
        // base animation.
        super.addCoin(binding.tvCoinCount, binding.ivCoin, updateCoinBean.baseCount, updateCoinBean.realAdd, updateCoinBean.isPlaySound)
    }

    override fun getCheckInView(): CheckInView = binding.checkInView

    /**
     * The circle progress area is the whole check-in view's rect from getViewRectF.
     */
    override fun getCoinCircleProgressRect(): RectF = binding.checkInView.getViewRectF()

    override fun getCoinLayoutRect(): RectF = binding.root.getViewRectF()
}
