/*
 * Fetches an exam paper's business data and downloads its PDF for a week-practice screen,
 * publishing results through a SharedFlow and a LiveData. getPaperInfo emits the repository
 * result, or null on any failure, so collectors must treat null as an error. downLoadPdfFile posts
 * pre-download, success or failure states, and skips the network when the target file already
 * exists. preDownload writes into a .tmp file and renames it on completion, so a preload's partial
 * data never sits at the path that downLoadPdfFile checks.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valletix.common.base.BaseViewModel
import com.valletix.network.download.download
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.core.download.DownloadClient
import com.valletix.network.download.listener.DownloadListener
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.bean.FileDownloadState
import com.valletix.pdf.weekpractise.bean.PdfFile
import com.valletix.pdf.weekpractise.bean.StateFailDownload
import com.valletix.pdf.weekpractise.bean.StatePreDownload
import com.valletix.pdf.weekpractise.bean.StateSuccessDownloaded
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class WeekPractiseViewModel : BaseViewModel() {

    companion object {
        const val TAG = "WeekPractiseViewModel"
    }

    // 仓库
    private val repository by lazy { WeekPractiseRepository() }

    // 获取到的 pdf 下载文件链接
    var pdfUrl: String? = null

    //执行下载任务
    private var downloadClient: DownloadClient? = null

    // 存储从后台获取到的试卷的业务数据
    private val _pagerInfoLiveData = MutableSharedFlow<ExerciseInitialize?>()
    /**
     * The flow has no replay, so a result emitted before any collector subscribes is dropped;
     * start collecting before calling getPaperInfo.
     */
    val pagerInfoLiveData: SharedFlow<ExerciseInitialize?> = _pagerInfoLiveData.asSharedFlow()

    // 获取业务数据
    fun getPaperInfo(url: String) {
        launch {
            runCatching {
                repository.getPaperInfo(url)
            }.onSuccess {
                LOG.d(TAG, "getPaperInfo 成功：$it")
                _pagerInfoLiveData.emit(it)
            }.onFailure {
                LOG.e(TAG, "getPaperInfo 报错 $it")
                _pagerInfoLiveData.emit(null)
            }
        }
    }


    // pdf 文件下载状态
    private val _fileDownloadState = MutableLiveData<FileDownloadState>()
    /**
     * State is set with postValue so listener callbacks can update it from any thread; if several
     * posts land before the main thread runs, observers see only the latest.
     */
    val fileDownloadState: LiveData<FileDownloadState> = _fileDownloadState

    // 下载 pdf 文件
    fun downLoadPdfFile(url: String) {
        // The URL is recorded before the existence check, so it is set even when a cached file is
        // returned.
        pdfUrl = url
        var pdfFile = PdfFile.getPdfFile(url)
        // An existing file counts as complete: success is posted directly, with no
        // StatePreDownload before it.
        if (pdfFile.exists()) {
            _fileDownloadState.postValue(StateSuccessDownloaded(pdfFile))
            return
        }
        // Only the most recent client is kept in downloadClient.
        downloadClient = viewModelScope.download(DownloadConfig(url, pdfFile), object : DownloadListener {
            override fun onStart() {
                LOG.d(TAG, "pdf文件下载开始：$url")
                _fileDownloadState.postValue(StatePreDownload)
            }

            override fun onError(message: String) {
                LOG.d(TAG, "pdf文件下载报错：：$url ,message = $message")
                _fileDownloadState.postValue(StateFailDownload)
            }

            override fun onComplete() {
                LOG.d(TAG, "pdf文件下载完成：$url")
                // This is the same File given to DownloadConfig, so the success state points at
                // the written file.
                _fileDownloadState.postValue(StateSuccessDownloaded(pdfFile))
            }

            override fun onDownloading(downloadSize: Long, total: Long) {
                LOG.d(TAG, "pdf文件下载中：downloadSize = $downloadSize, total = $total ; $url")
            }
        })

    }


    /**
     * 预加载 pdf 文件，先下载到临时文件，完成后重命名为正式文件
     */
    fun preDownload(url: String): DownloadClient? {
        val pdfFile = PdfFile.getPdfFile(url)
        // The temp name is the URL's MD5 plus .tmp, so repeated preloads of one URL share one temp
        // file.
        val tempFile = File(PdfFile.getSecondDir(url), "${MD5Util.md5(url)}.tmp")
        // Returns null when the file is cached, so callers get no client to cancel.
        if (pdfFile.exists()) {
            return null
        }
        return viewModelScope.download(DownloadConfig(url, tempFile), object : DownloadListener {
            override fun onStart() {
                LOG.d(TAG, "preDownload-> pdf文件下载开始：$url")
            }

            override fun onError(message: String) {
                LOG.d(TAG, "preDownload-> pdf文件下载报错：：$url ,message = $message")
                // Discards the partial data; the final file is never touched on failure.
                tempFile.delete()
            }

            override fun onCancel() {
                LOG.d(TAG, "preDownload-> pdf文件下载取消：：$url")
                tempFile.delete()
            }

            override fun onComplete() {
                LOG.d(TAG, "preDownload-> pdf文件下载完成：$url")
                // Moves the finished file to the path downLoadPdfFile checks, so a later call
                // there returns it without downloading.
                tempFile.renameTo(pdfFile)
            }

            override fun onDownloading(downloadSize: Long, total: Long) {
                LOG.d(TAG, "preDownload-> pdf文件下载中：downloadSize = $downloadSize, total = $total ; $url")
            }
        })
    }

}
