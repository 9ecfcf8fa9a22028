/*
 * Holds the current MediaData for a right-side function area, reports on-demand playback progress
 * to the item's notify URL and sends favourite requests through CommonRepository. Set mediaData
 * before calling the methods, because each reads it when it runs. Failures reach observers only as
 * false on likeFlow.
 */
package com.valletix.playlist.delegate.rightarea

import com.valletix.common.base.BaseViewModel
import com.valletix.common.repository.CommonRepository
import com.valletix.playlist.data.MediaData
import com.valletix.logkit.LOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RightFunctionViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "RightFunctionViewModel"
    }

    private val commonRepository by lazy {
        CommonRepository()
    }

    private val _likeFlow = MutableSharedFlow<Boolean>()
    val likeFlow = _likeFlow.asSharedFlow()

    val updateMarginFlow = MutableSharedFlow<Int>()

    var mediaData: MediaData? = null

    /**
     * True whenever got_star is present, whatever its value.
     */
    fun isShowStar() = mediaData?.got_star != null

    /**
     * 上报点播播放进度
     */
    fun reportVideoProgress(duration: Long, actualPlayerPercent: Float) {

        val notifyUrl = mediaData?.notify_url
        // Skips reporting when experience_data is present or there is no notify URL.
        if (mediaData?.experience_data != null || notifyUrl.isNullOrEmpty()) return

        // Integer seconds times percent, e.g. 120000 ms at 50f gives 120 * 50 / 100 = 60 seconds.
        val playTime = (duration / 1000) * actualPlayerPercent / 100
        // A standalone IO scope, so the report is not cancelled with this ViewModel.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                commonRepository.reportVideoProgress(notifyUrl, (duration / 1000), playTime.toLong(), mediaData?.trans_param)
            } catch (e: Exception) {
                LOG.e(TAG, "reportVideoProgress 上报视频进度数据失败", e)
            }
        }
    }

    fun like(){
        launch {
            try {
                // Success emits nothing. False is emitted only for a missing or empty fav_url, or
                // when favor throws.
                mediaData?.fav_url?.let {
                    if (it.isNotEmpty()) {
                        commonRepository.favor(it, mediaData?.fav_trans_param)
                        return@launch
                    }
                }
                _likeFlow.emit(false)
            }catch (e:Exception){
                _likeFlow.emit(false)
            }
        }
    }

}
