/*
 * Builds CacheEntity download records from video and audio items, and sets the download, like and
 * favorite widgets of the video detail screen. Each cacheConvert variant sets filePath through
 * getAudioFile, so every entity points to filesDir/audio_dir/<albumId or "null">/<itemId>. Looking
 * up that path creates the directories but not the file. initCurrentItem reads a state code of 1,
 * 2 or 3 from the VideoItem. On the same scale, the video cacheConvert starts new entities at 1.
 */
package com.valletix.playlist.helper

import android.view.View
import com.valletix.manager.ActivityManager
import com.valletix.playlist.R
import com.valletix.playlist.data.AlbumInfo
import com.valletix.playlist.data.AudioInfo
import com.valletix.playlist.data.CacheEntity
import com.valletix.playlist.data.VideoItem
import com.valletix.playlist.databinding.ActivityVideoDetailViewBinding
import java.io.File
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

object PlayListHelper {

    /**
     * mType value for video entities; both audio converters store 1 instead.
     */
    private const val DOWNLOAD_VIDEO = 2

    /**
     * Creates the album directory as a side effect through getAudioCacheDir, but never the file
     * itself.
     */
    @JvmStatic
    fun getAudioFile(albumId: String?, audioId: String?): File =
        File(getAudioCacheDir(albumId), if (audioId.isNullOrEmpty()) "" else audioId)

    /**
     * mkdir makes one level at a time, so the root must exist before the album subdirectory; the
     * mkdir results are not checked. A null or empty albumId is filed under a directory literally
     * named "null".
     */
    private fun getAudioCacheDir(albumId: String?): File {
        val rootDir = File(ActivityManager.application.filesDir, "audio_dir")
        if (!rootDir.exists()) {
            rootDir.mkdir()
        }
        val dir = File(
            rootDir,
            if (albumId.isNullOrEmpty()) "null" else albumId
        )
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }
    ///////////////////////////////////////////////////////////////////////////
    // 视频相关方法
    ///////////////////////////////////////////////////////////////////////////

    @JvmStatic
    fun getVideoItem(videoItems: List<VideoItem>?, id: String): VideoItem? {
        // Returns null for a null or empty list; otherwise it returns the first item whose
        // content_id equals id.
        if (videoItems.isNullOrEmpty()) return null
        for (videoItem in videoItems) {
            if (videoItem.content_id == id) {
                return videoItem
            }
        }
        return null
    }

    @JvmStatic
    fun cacheConvert(item: VideoItem): CacheEntity {
        val entity = CacheEntity()
        entity.itemid = item.content_id
        val video = item.video
        if (video != null) {
            entity.title = video.video_title
            entity.subtitle = video.video_description
            entity.playurl = video.video_url
            entity.thumburl = video.video_coverImage
        }
        entity.mediatype = "video"
        entity.changetime = "201712130908"
        entity.token = "210112130908"

        // A video without an album acts as its own parent, using its own id, title and cover, so
        // it still groups under a parent entry.
        if (item.video?.album_id.isNullOrEmpty()) {
            entity.parentid = item.content_id
            entity.parenttitle = item.video?.video_title
            entity.parentthumb = item.video?.video_coverImage
        } else {
            entity.parentid = item.video?.album_id
            entity.parenttitle = item.video?.album_name
            entity.parentthumb = item.video?.album_thumb
        }
        // A missing duration is stored as "0".
        entity.duration = (item.video?.duration ?: 0).toString()
        // 1: waiting
        entity.state = 1
        entity.progress = 0
        entity.mType = DOWNLOAD_VIDEO
        // size in MB, one decimal place
        val size = item.video?.size ?: 0
        // Converts bytes to MB with float division, then rounds half-up to one decimal. For
        // example, 5452595 bytes is about 5.19999 MB and becomes "5.2". A missing size gives
        // "0.0".
        entity.size = BigDecimal((size / 1024f / 1024f).toDouble())
            .setScale(1, BigDecimal.ROUND_HALF_UP).toFloat().toString()

        // The directory comes from album_id, not parentid. So an album-less video, whose parentid
        // fell back to content_id, is still stored under the "null" directory.
        entity.filePath = getAudioFile(item.video?.album_id, item.content_id).absolutePath
        return entity
    }

    @JvmStatic
    fun initCurrentItem(binding: ActivityVideoDetailViewBinding, currentItem: VideoItem) {
        // In each pair, the first text color marks the active state and the second is the default
        // used when inactive.
        if (currentItem.favorite) {
            binding.collectIcon.setImageResource(R.drawable.video_collect_done)
            binding.collectText.setTextColor(-0xff4601)
        } else {
            binding.collectIcon.setImageResource(R.drawable.video_collect)
            binding.collectText.setTextColor(-0x666667)
        }
        if (currentItem.thumb) {
            binding.dianZan.setImageResource(R.drawable.video_hand_done)
            binding.dianZanText.setTextColor(-0xff4601)
        } else {
            binding.dianZan.setImageResource(R.drawable.video_hand)
            binding.dianZanText.setTextColor(-0x666667)
        }
        // The count text is set only when it is present and not "0"; otherwise the layout's
        // existing text stays.
        if (!(currentItem.thumb_count == null || currentItem.thumb_count == "0")) {
            binding.dianZanNum.text = currentItem.thumb_count
        }

        if (!(currentItem.share_count == null || currentItem.share_count == "0")) {
            binding.shareNum.text = currentItem.share_count
        }

        // Text and color are reset first because the state-1 branch sets no color and the fallback
        // branch sets neither. This stops them from showing values left over from an earlier item.
        binding.downloadText.text = "下载"
        binding.downloadText.setTextColor(-0x666667)
        if (currentItem.downloadEnable) {
            binding.downloadText.visibility = View.VISIBLE
            // state: 1 waiting, 2 downloading, 3 finished
            if (currentItem.state == 3) {
                binding.downloadIcon.visibility = View.VISIBLE
                binding.downloadedIcon.visibility = View.VISIBLE
                binding.downloadedWait.visibility = View.INVISIBLE
                binding.downloadProgress.visibility = View.INVISIBLE
                binding.downloadText.text = "下载完成"
                binding.downloadText.setTextColor(-0xff4601)
            } else if (currentItem.state == 1) {
                binding.downloadedWait.visibility = View.VISIBLE
                binding.downloadProgress.visibility = View.INVISIBLE
                binding.downloadIcon.visibility = View.INVISIBLE
                binding.downloadedIcon.visibility = View.INVISIBLE
                binding.downloadText.text = "等待下载"
            } else if (currentItem.state == 2) {
                binding.downloadProgress.visibility = View.VISIBLE
                binding.downloadIcon.visibility = View.INVISIBLE
                binding.downloadedIcon.visibility = View.INVISIBLE
                binding.downloadedWait.visibility = View.INVISIBLE
                binding.downloadText.text = "下载中"
                binding.downloadText.setTextColor(-0xff4601)
            } else {
                // Any other state, such as 0, shows only the plain download icon with the default
                // text.
                binding.downloadIcon.visibility = View.VISIBLE
                binding.downloadedIcon.visibility = View.INVISIBLE
                binding.downloadProgress.visibility = View.INVISIBLE
                binding.downloadedWait.visibility = View.INVISIBLE
            }
        } else {
            // GONE instead of INVISIBLE, so the hidden download controls take no layout space.
            binding.downloadIcon.visibility = View.GONE
            binding.downloadedIcon.visibility = View.GONE
            binding.downloadText.visibility = View.GONE
            binding.downloadedWait.visibility = View.GONE
            binding.downloadProgress.visibility = View.GONE
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 音频相关方法
    ///////////////////////////////////////////////////////////////////////////

    @JvmStatic
    fun getChannel(type: String) = when (type) {
        "qq" -> "qq"
        "wx_friend", "微信好友" -> "微信好友"
        "wx_timeline", "朋友圈" -> "朋友圈"
        "qzone" -> "qq空间"
        else -> "default"
    }

    /**
     * The parent title and cover come from the separate AlbumInfo, while parentid still comes from
     * audio.albumId. Unlike the video converter, this sets no state, progress or size, and it sets
     * hideNotify to true.
     */
    @JvmStatic
    fun cacheConvert(album: AlbumInfo, audio: AudioInfo): CacheEntity {
        val entity = CacheEntity()
        entity.itemid = audio.audioId
        entity.parentid = audio.albumId
        entity.title = audio.title
        entity.subtitle = audio.subtitle
        entity.playurl = audio.downloadUrl
        entity.thumburl = audio.cover
        entity.mediatype = "audio"
        entity.changetime = "201712130908"
        entity.token = "210112130908"
        entity.parenttitle = album.title
        entity.parentthumb = album.cover
        entity.duration = audio.duration.toString()
        entity.hideNotify = true
        // Keyed by the same albumId and audioId pair that getAudioFile uses, so a later lookup by
        // those ids finds this path.
        entity.filePath = getAudioFile(audio.albumId, audio.audioId).absolutePath
        entity.mType = 1
        return entity
    }

    /**
     * Same as the AlbumInfo variant, except that the parent title and cover come from the album
     * fields carried on the AudioInfo itself.
     */
    @JvmStatic
    fun cacheConvert(audio: AudioInfo): CacheEntity {
        val entity = CacheEntity()
        entity.itemid = audio.audioId
        entity.parentid = audio.albumId
        entity.title = audio.title
        entity.subtitle = audio.subtitle
        entity.playurl = audio.downloadUrl
        entity.thumburl = audio.cover
        entity.mediatype = "audio"
        entity.changetime = "201712130908"
        entity.token = "210112130908"
        entity.parenttitle = audio.album_title
        entity.parentthumb = audio.album_cover
        entity.duration = audio.duration.toString()
        entity.hideNotify = true
        entity.filePath = getAudioFile(audio.albumId, audio.audioId).absolutePath
        entity.mType = 1
        return entity
    }
}
