/*
 * Extends the score panel with a share footer. showShare replaces the container content with a
 * share layout. Its label, coin badge and tap handler come from share JSON that is taken from the
 * follow or recite component, depending on trackMode. A tap first checks connectivity. share then
 * requires login, records a click event and hands a nested wxshare object to ShareHelper. The
 * result code is reported through toasts and, on cancel, an extra tracking event.
 */
package com.valletix.booknb.component

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.component.PdpScoresComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.valletix.booknb.databinding.LayoutScoreShareBinding
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.share.ShareHelper
import com.valletix.share.util.ShareUtil
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import com.valletix.utils.screenIsHorizontal
import org.json.JSONObject

class ScoreComponent(
    private val trackMode: TrackMode,
    title: String,
    container: ComponentContainer,
    currentScoreList: List<EvaluationData> = mutableListOf(),
    isError: Boolean = false,
) : PdpScoresComponent(trackMode,title, container,currentScoreList,isError) {

    // 分享
    private fun getShareData(): JSONObject? {
        // The hard cast requires the context to be a BookReaderActivity; any other context throws
        // ClassCastException.
        val manager = (context as BookReaderActivity).componentContainer()
        // Only follow reading and recite have a share source. Any other mode, or a component that
        // cannot be found, yields null.
        when (trackMode) {
            TrackMode.FOLLOW_READING -> {
                //跟读
                return (manager.findComponent(FollowComponent::class.java) as? FollowComponent)?.getShareData()
            }
            TrackMode.RECITE -> {
                //背诵
                return (manager.findComponent(ReciteComponent::class.java) as? ReciteComponent)?.shareData
            }
            else ->{
                return null
            }
        }
    }

    override fun showShare(){
        val inflater = LayoutInflater.from(context)
        val shareUnlockBinding =
            LayoutScoreShareBinding.inflate(inflater, binding.flContainer, false)
        // Old footer children are removed so that repeated calls leave a single share layout.
        binding.flContainer.removeAllViews()
        binding.flContainer.addView(shareUnlockBinding.root)

        binding.recyclerView.let {
            // updatePadding takes raw pixels, so this is 140 px rather than a density-scaled
            // value.
            it.updatePadding(bottom = 140)
        }
        val shareData = getShareData()

        val shareText = shareData?.optString("content")
        // If the data is missing or the content is empty, the label falls back to a default text
        // chosen by mode.
        if (shareText.isNullOrEmpty()) {
            if (trackMode.isRecite()){
                shareUnlockBinding.tvShare.text = "分享我的背诵报告"
            }else{
                shareUnlockBinding.tvShare.text = "分享我的评测报告"
            }
        } else {
            shareUnlockBinding.tvShare.text = shareText
        }
        // A missing data object or missing coin_number gives 0, which hides the coin menu. For
        // example, coin_number 5 puts coins 5 into extra and shows the menu.
        val coins = shareData?.optInt("coin_number") ?: 0
        val extra = JSONObject()
        extra.put("coins", coins)
        extra.put("hide_icon", true)
        shareUnlockBinding.menuShare.setMenuShare(context.screenIsHorizontal(), extra, null, null)
        shareUnlockBinding.menuShare.isVisible = coins > 0

        shareUnlockBinding.tvShare.throttleFirst {
            val isNetworkAvailable = NetworkUtil.isNetworkConnected()
            if (isNetworkAvailable) {
                // This passes the wxshare child of the share data, and share then reads another
                // wxshare inside it. Sharing therefore needs shareData.wxshare.wxshare to be
                // present.
                share(shareData?.optJSONObject("wxshare"))
            }else{
                "网络异常，连接网络后再尝试哦".showToast()
            }
        }
    }

    private fun share(wxShare: JSONObject?) {
        // When the user is not logged in, this starts login and returns without tracking or
        // sharing, so a second tap is needed afterwards.
        if (!UserUtils.isLogin()) {
            BookReadFragment.getBookFragment(context)?.bookReadViewModel?.login()
            return
        }
        // A missing book id is tracked as an empty string.
        val bookId = viewModel.initRepo.getBookId() ?: ""
        if (trackMode == TrackMode.FOLLOW_READING) {
            NewClickTrackUtil.getInstance().trackButton(bookId, "点击跟读结果分享", viewModel.getCurrentBookPage()?.page_id?.toString())
        } else {
            NewClickTrackUtil.getInstance().trackButton(bookId, "点击背诵结果分享", viewModel.getCurrentBookPage()?.page_id?.toString())
        }
        // Tracking has already happened at this point, so a click is recorded even when there is
        // no wxshare data and nothing is shared.
        wxShare ?: return
        wxShare.optJSONObject("wxshare")?.let {
            ShareHelper.share((context as BookReaderActivity), ShareHelper.convertShareWeb(it)){ code ->
                // 100: success, 102: cancelled, anything else: failure
                when (code) {
                    100 -> {
                        "分享成功".showToast()
                    }

                    102 -> {
                        "分享取消".showToast()
                        // Only cancellation records a separate close event; other failure codes
                        // just show the failure toast.
                        if (trackMode == TrackMode.FOLLOW_READING) {
                            NewClickTrackUtil.getInstance().trackButton(bookId, "关闭跟读分享", viewModel.getCurrentBookPage()?.page_id?.toString())
                        } else {
                            NewClickTrackUtil.getInstance().trackButton(bookId, "关闭背诵分享", viewModel.getCurrentBookPage()?.page_id?.toString())
                        }
                    }

                    else -> {
                        ShareUtil.wxShareFailedToast()
                    }
                }
            }
        }

    }
}
