/*
 * Fetches picture-book data and video lists, records per-video play progress, and uploads that
 * progress. Rx requests are passed straight through to the repository, while the picture-book
 * fetch and the upload run in coroutines and report on shared flows. requestAIPictureBook must
 * finish before uploadPictureBookData, because the upload reads the stored trans_param and
 * report_url; without them it skips the upload and emits true. updatePlayVideoInfo fills the
 * in-memory JSON array that the upload merges with the history saved in PlayListPreference under
 * the session key.
 */
package com.valletix.playlist

import com.valletix.common.base.BaseViewModel
import com.valletix.network.model.RetApiResponse
import com.valletix.playlist.data.PicBookData
import com.valletix.playlist.data.PraiseData
import com.valletix.playlist.data.VideoListData
import com.valletix.playlist.preference.PlayListPreference
import com.valletix.playlist.repository.PlayListRepository
import com.valletix.logkit.LOG
import com.valletix.utilkit.utils.isNullOrEmpty
import io.reactivex.Observable
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONArray
import org.json.JSONObject

class PlayListViewModel : BaseViewModel() {

    /**
     * The repository is created on first use, so building the ViewModel alone creates no
     * repository.
     */
    private val playListRepository: PlayListRepository by lazy { PlayListRepository() }

    /**
     * This flow has no replay, so a collector that subscribes after an emit misses that value;
     * pictureBookData keeps it for the upload.
     */
    private val _pictureBookFlow = MutableSharedFlow<PicBookData>() // Hot stream
    val pictureBookFlow: SharedFlow<PicBookData> = _pictureBookFlow.asSharedFlow() // Public, read-only

    fun getVideoList(url: String): Observable<RetApiResponse<VideoListData>> {
        return playListRepository.getVideoList(url)
    }

    fun jsonPost(url: String, jsonObject: JSONObject):Observable<JSONObject> {
        return playListRepository.jsonPost(url, jsonObject)
    }

    fun commonGet(url: String):Observable<RetApiResponse<JSONObject>> {
        return playListRepository.commonGet(url)
    }

    fun requestPraise(url: String):Observable<PraiseData> {
        return playListRepository.requestPraise(url)
    }

    // 保存从后台请求得到的绘本数据
    private var pictureBookData: PicBookData? = null

    /**
     * A null result stores and emits nothing, so a later upload takes the early exit.
     */
    fun requestAIPictureBook(url: String) {
        launch {
            playListRepository.requestAIPictureBook(url)?.let {
                pictureBookData = it
                _pictureBookFlow.emit(it)
            }
        }
    }

    private val _uploadDataFlow = MutableSharedFlow<Boolean>() // Hot stream
    val uploadDataFlow = _uploadDataFlow.asSharedFlow() // Public, read-only

    /**
     * Holds one object per video id, with keys id, video_duration and video_length; entries are
     * added or updated only by updatePlayVideoInfo.
     */
    private val videoInfo = JSONArray()

    // 更新视频信息：不存在则新增，存在则保留较大的播放时长
    fun updatePlayVideoInfo(id: Int, duration: Int, length: Int) {
        var playedIndex: Int? = null
        // A linear search, so for each id the first matching entry is the one updated.
        for (index in 0..<videoInfo.length()) {
            if (videoInfo.getJSONObject(index).optInt("id") == id) {
                playedIndex = index
                break
            }
        }

        if (playedIndex == null) {
            val playingVideoInfo = JSONObject().apply {
                put("id", id)
                put("video_duration", duration)
                put("video_length", length)
            }
            videoInfo.put(playingVideoInfo)
        } else {
            videoInfo.getJSONObject(playedIndex).apply {
                // Keeps the larger duration: stored 30 and new 20 keeps 30. video_length of an
                // existing entry is never changed here.
                if (duration > optInt("video_duration")) {
                    put("video_duration", duration)
                }
            }
        }
    }

    /**
     * Ids are matched as strings via getString, so a numeric id 5 becomes the key "5"; the method
     * throws if an item has no id.
     */
    private fun mergeVideoInfo(oldData: String?, newData: JSONArray): JSONArray {
        // Map to hold merged data, using "id" as the key
        val mergedDataMap = mutableMapOf<String, JSONObject>()

        // Process oldData if it's not null or empty
        if (!oldData.isNullOrEmpty()) {
            val oldDataArray = JSONArray(oldData)
            for (i in 0..<oldDataArray.length()) {
                val item = oldDataArray.getJSONObject(i)
                mergedDataMap[item.getString("id")] = item
            }
        }

        // Process newData, taking priority on "video_length"
        for (i in 0..<newData.length()) {
            val item = newData.getJSONObject(i)
            val id = item.getString("id")
            // Example: old {5, duration 40, length 100} and new {5, duration 30, length 120} merge
            // to {5, 40, 120}.
            val videoDuration = item.optInt("video_duration", 0) // JSON数据默认0

            if (mergedDataMap.containsKey(id)) {
                val oldItem = mergedDataMap[id]!!
                // Compare video_duration and update if the new duration is larger
                if (videoDuration > oldItem.optInt("video_duration", 0)) {
                    oldItem.put("video_duration", videoDuration)
                }
                // New data video_length takes priority
                oldItem.put("video_length", item.optInt("video_length", 0)) // JSON数据默认0
            } else {
                // If id doesn't exist, add the new item
                mergedDataMap[id] = item
            }
        }

        // Convert merged map back to JSONArray
        val mergedDataArray = JSONArray()
        // mutableMapOf keeps insertion order, so old entries come first and new ids are appended
        // after them.
        for (item in mergedDataMap.values) {
            mergedDataArray.put(item)
        }

        return mergedDataArray
    }

    /**
     * 上传绘本阅读数据。
     *
     * 该方法会合并本地历史记录和新的视频信息，
     * 并将合并后的数据上传到指定的报告地址。
     *
     * @param key 当前绘本的 Session ID，用于从本地存储中获取历史记录。
     */
    fun uploadPictureBookData(key: String) {
        launch {
            try {
                val transParam = pictureBookData?.trans_param
                val reportUrl = pictureBookData?.report_url

                // Missing book data, an empty key or no recorded progress counts as nothing to
                // upload and is reported as success.
                if (reportUrl.isNullOrEmpty() || key.isEmpty() || videoInfo.isNullOrEmpty() || transParam == null) {
                    _uploadDataFlow.emit(true) // 如果url为空或者没数据上传，则直接返回true
                    return@launch
                }

                val oldData = PlayListPreference.getHistoryData(key)
                val mergedVideoInfo = mergeVideoInfo(oldData, videoInfo)

                val bodyJson = JSONObject().apply {
                    put("trans_param", transParam)
                    put("data", mergedVideoInfo)
                }

                // Upload merged data
                val result = playListRepository.uploadPictureBookData(reportUrl ?: "", bodyJson)
                LOG.d("uploadPictureBookData", "result $result; body: $bodyJson")

                // History is written only on success, so after a failed upload the next call
                // merges against the previous history again.
                if (result.isSuccess) {
                    PlayListPreference.setHistoryData(key, mergedVideoInfo.toString())
                }

                _uploadDataFlow.emit(result.isSuccess)
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                LOG.d("uploadPictureBookData", "UnknownHostException exception ${e.message}")
                _uploadDataFlow.emit(false)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.d("uploadPictureBookData", "exception ${e.message}")
                // Every other exception, including bad JSON in the saved history, is still
                // reported as true.
                _uploadDataFlow.emit(true) // 其他异常同样返回true
            }
        }
    }

}
