/*
 * Plays a list of AI picture-book videos in a ViewPager2, one item per page in portrait and two
 * per page in landscape, and resumes at the item whose id was saved for this url. The list arrives
 * through pictureBookFlow, and initView(list) builds the adapter. The adapter's callback saves the
 * progress of the running video and mounts a fresh VideoContainer in the frame it passes in. Only
 * one container is alive at a time, and its tag holds the item index that savePlayVideoInfo reads.
 * Leaving always goes through backPressed, which finishes only after uploadDataFlow reports
 * success or the user declines a retry.
 */
package com.valletix.playlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.download.OkDownload
import com.valletix.download.core.DownloadManager
import com.valletix.download.core.DownloadTask
import com.valletix.extension.showToast
import com.valletix.playlist.adapter.AiPictureBookAdapter
import com.valletix.playlist.data.AIPicBookVideoItem
import com.valletix.playlist.databinding.ActivityAiPictruebookBinding
import com.valletix.playlist.preference.PlayListPreference
import com.valletix.utils.FileUtil
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.screenIsHorizontal
import com.valletix.utils.screenIsVertical
import com.jalrorix.exoplayer.video.VideoContainer
import com.jalrorix.exoplayer.video.base.BaseVideoView
import com.jalrorix.exoplayer.video.model.MediaBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AIPictureBookActivity : BaseBindingActivity<ActivityAiPictruebookBinding>() {
    private val viewModel by viewModels<PlayListViewModel>()
    private var videoContainer: VideoContainer? = null
    private var videoGroup: ViewGroup? = null
    /**
     * Pager page index, not item index; in landscape page n holds items 2n and 2n+1.
     */
    private var currentPosition = 0
    /**
     * Used only to prefetch videos into the cache; initView limits it to one request at a time, so
     * they download in sequence.
     */
    private val downloadManager = DownloadManager()
    private var dataList: MutableList<AIPicBookVideoItem> = mutableListOf()
    private var url: String = ""
    /**
     * Item index last passed by the adapter callback; playback completion reads its parity to
     * choose between the two halves of a landscape page.
     */
    private var currentPlayPosition = 0
    private var toastMessage: String = "太棒啦！你已读完本课AI绘本"

    companion object {
        private const val URL = "url"
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this, false).apply {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.black)
            statusBarDarkFont(false)
        }.init()
    }

    override fun initView() {
        super.initView()
        downloadManager.maxConcurrentRequests = 1
        binding.back.setOnClickListener {
            backPressed()
        }
        // The toolbar back button and system back share backPressed, so every exit saves progress
        // and attempts the upload first.
        onBackPressedDispatcher.addCallback(this) {
            backPressed()
        }
    }

    private fun downloadVideo(url: String?) {
        if (url.isNullOrEmpty()) return
        val file = FileUtil.getCachedMP4File(this, url)
        // A zero-length cached file counts as missing and is fetched again.
        if (!file.exists() || file.length() == 0L) {
            val task = OkDownload.Builder(this).url(url).scope(lifecycleScope)
                .destinationPath(file.absolutePath).disableMultiTaskDownload(true)
                .disableBreakPoint(true).build()
            downloadManager.addTask(task)
        }
    }

    private fun backPressed() {
        // The blocking loading shown here is hidden only by the uploadDataFlow collector, and
        // savePlayVideoInfo runs before the upload request is sent.
        showBlockLoading("数据上报中...", true)
        savePlayVideoInfo()
        viewModel.uploadPictureBookData(url)
    }

    override fun initData(savedInstanceState: Bundle?) {
        postponeEnterTransition()
        initObserver()
        // A missing extra becomes an empty string, which is still used as the key for the request,
        // the saved book id and the upload.
        url = intent.getStringExtra(URL) ?: ""
        viewModel.requestAIPictureBook(url)
    }


    private fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pictureBookFlow.collect { info ->
                    toastMessage = info.end_message ?: "太棒啦！你已读完本课AI绘本"
                    info.videos?.let {
                        // dataList shares this list instance, so a landscape padding item added by
                        // initView also shows up in dataList.
                        dataList = it
                        initView(it)
                        // Prefetch starts two seconds after the list arrives; downloadVideo skips
                        // null or empty urls and files already cached.
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(2000)
                            it.forEach { item ->
                                downloadVideo(item.url)
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uploadDataFlow.collect { success ->
                    hideBlockLoading()
                    if (success) {
                        // On failure, the close button and "exit" finish without uploading, and
                        // "resubmit" sends the upload again.
                        finish()
                    } else {
                        CommonDialog.Builder(this@AIPictureBookActivity)
                            .setTitle("温馨提示")
                            .setContent("网络异常，数据上报失败，是否重新提交！")
                            .setCloseButton { _, _ ->
                                finish()
                            }
                            .setLeftButton("退出") { _, _ ->
                                finish()
                            }.setRightButton("重新提交") { dialog, _ ->
                                dialog?.dismiss()
                                viewModel.uploadPictureBookData(url)
                            }.show()
                    }
                }
            }
        }
    }

    private fun initView(list: MutableList<AIPicBookVideoItem>) {
        // Landscape shows two videos per page, so pad the list to an even count
        if (screenIsHorizontal(this)) {
            // Example: five items in landscape get one placeholder with null id and url, giving
            // six items on three pages.
            if (list.size % 2 != 0) {
                list.add(AIPicBookVideoItem(null, null, null, true))
            }
        }
        binding.viewPager.adapter = AiPictureBookAdapter(binding.viewPager, list) { position, frameLayout ->
            currentPlayPosition = position
            // This runs before addVideoContainer, so the old container and its tag are still in
            // place and the previous video's progress is recorded before it is released.
            savePlayVideoInfo()
            addVideoContainer(list[position].url.toString(), frameLayout, position)
        }
        // Page count for the counter label; six landscape items give 3.
        val totalSize = if (screenIsHorizontal(this)) {
            list.size / 2
        } else list.size
        val bookId = PlayListPreference.getAIPicBookId(url)
        if (!bookId.isNullOrEmpty()) {
            // Maps the saved item id to its page. In landscape, item 5 maps to page 2. If several
            // items match, the last match wins.
            list.forEachIndexed { index, item ->
                var currentIndex = index
                if (screenIsHorizontal(this)) {
                    currentIndex = index / 2
                }
                if (item.id == bookId) {
                    currentPosition = currentIndex
                    binding.viewPager.setCurrentItem(currentIndex, false)
                }
            }
        }
        binding.tvAudioTitle.visibility = View.VISIBLE
        // Example: restored to page 2 of 3 shows "3/3".
        binding.tvAudioTitle.text = "${currentPosition + 1}/${totalSize}"
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tvAudioTitle.text = "${position + 1}/${totalSize}"
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Only when a scroll settles on a page other than currentPosition does the pager
                // update currentPosition and auto-trigger the left button of the new page. The
                // restore above runs before this callback is registered.
                if (state == ViewPager2.SCROLL_STATE_IDLE && binding.viewPager.currentItem != currentPosition) {
                    binding.viewPager.currentItem.also { currentPosition = it }
                    handlePageChanged(currentPosition, true)
                }
            }
        })
        // Deferred with post so the first trigger runs after the current layout pass, with the
        // adapter and pager already set up.
        binding.viewPager.post {
            handlePageChanged(currentPosition, true)
        }
        binding.viewPager.offscreenPageLimit = 2
    }

    private fun handlePageChanged(position: Int, isLeft: Boolean) {
        (binding.viewPager.adapter as? AiPictureBookAdapter)?.triggerButtonClick(position, isLeft)
    }

    private fun savePlayVideoInfo() {
        if (videoContainer != null) {
            // The tag is the item index set in addVideoContainer; a missing tag skips saving.
            val position = videoContainer?.tag as? Int
            if (position != null) {
                var id: Int? = null
                val bookVideoItem = dataList.getOrNull(position)
                if (bookVideoItem != null) {
                    id = bookVideoItem.id?.toIntOrNull()
                }
                var playTime = videoContainer?.videoView?.currentPosition?.toInt() ?: 0
                val videoDuration = videoContainer?.videoView?.duration?.toInt() ?: 0
                // Nothing is saved when the id is not numeric, the position is 0 or the duration
                // is 0. A position past the end is clamped, so 65000 with duration 60000 records
                // 60000.
                if (id != null && playTime != 0 && videoDuration != 0) {
                    if (playTime > videoDuration) {
                        playTime = videoDuration
                    }
                    viewModel.updatePlayVideoInfo(id, playTime, videoDuration)
                }
            }
        }
    }

    private fun addVideoContainer(videoUrl: String, videoFrame: ViewGroup, position: Int) {
        // Detaches the old view from its frame and releases the old player before building a new
        // one, so only one player exists.
        videoGroup?.removeAllViews()
        videoGroup = videoFrame
        videoContainer?.release()
        val file = FileUtil.getCachedMP4File(this, videoUrl)
        val exits = file.exists()
        // A cached file plays locally. Otherwise the remote url streams behind a blocking loading,
        // which is cleared on STATE_PLAYING or STATE_ERROR.
        val videoUri = if (exits) file.absolutePath.toString() else {
            showBlockLoading()
            videoUrl
        }
        val media = MediaBuilder.Builder().apply {
            setType(8)
            setUri(videoUri)
            setAutoPlay(true)
            setThumbnail(null)
            setCanSave(false)
            setFixKey(videoUri)
            setAlwaysFullScreen(false)
            setAlwaysLandscape(false)
            setHideFullscreenIcon(true)
        }.build()
        videoContainer = VideoContainer(media, this).apply {
            videoView?.let {
                // Only portrait sets a scale type; landscape keeps the player's default.
                if (screenIsVertical(this@AIPictureBookActivity)) {
                    it.setScreenScaleType(6)
                }
            }
        }
        videoFrame.addView(videoContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoContainer?.videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    BaseVideoView.STATE_ERROR, BaseVideoView.STATE_PLAYING -> {
                        hideBlockLoading()
                    }

                    // Progress is saved before the container is removed and released, while
                    // currentPosition and duration are still readable.
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        savePlayVideoInfo()
                        videoGroup?.removeAllViews()
                        videoContainer?.release()
                        if (screenIsHorizontal(this@AIPictureBookActivity)) {
                            // In landscape, finishing an even item (the left half) triggers the
                            // right button of the same page. Finishing an odd item advances a
                            // page, or shows the end message when adapter itemCount equals
                            // currentPosition + 1.
                            if (currentPlayPosition % 2 == 0) {
                                handlePageChanged(currentPosition, false)
                            } else {
                                if (binding.viewPager.adapter?.itemCount == currentPosition + 1) {
                                    showToast(toastMessage)
                                } else {
                                    binding.viewPager.setCurrentItem(currentPosition + 1, true)
                                }
                            }
                        } else {
                            if (binding.viewPager.adapter?.itemCount == currentPosition + 1) {
                                showToast(toastMessage)
                            } else {
                                binding.viewPager.setCurrentItem(currentPosition + 1, true)
                            }
                        }
                    }
                }
            }
        })
        // Set after the listener so savePlayVideoInfo can look the item up in dataList.
        videoContainer?.tag = position
        videoContainer?.setOnBackCallBack {
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Converts the page back to its first item, so landscape page 2 becomes item 4.
        val position = if (screenIsHorizontal(this)) currentPosition * 2 else currentPosition
        if (position < dataList.size && position >= 0) {
            // On the last page the saved id is reset to the first item, so the next visit starts
            // from the beginning; otherwise the first item of the current page is saved.
            if (binding.viewPager.adapter?.itemCount == currentPosition + 1) {
                PlayListPreference.setAIPicBookId(url, dataList[0].id.toString())
            } else {
                PlayListPreference.setAIPicBookId(url, dataList[position].id.toString())
            }
        }
        SoundPoolUtils.getInstance().release()
    }
}
