/*
 * Shows a study-material PDF described by the intent's "data" extra. It sets the title bar and
 * asks WeekPractiseViewModel to download the file. It then observes fileDownloadState to show
 * loading, to close on failure, or to render the downloaded file. Rendering retries a limited
 * number of times after errors, then deletes the file and closes. The share button copies the
 * rendered file under PdfFile.pdfDir so it is shared with a readable .pdf name; this works only
 * after a render has set pdfFilePath.
 */
package com.valletix.pdf.weekpractise.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.valletix.common.base.BaseBindingActivity
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.pdf.R
import com.valletix.pdf.databinding.ActivityLearnMaterialsPdfBinding
import com.valletix.pdf.weekpractise.bean.LearnMaterialsModel
import com.valletix.pdf.weekpractise.bean.PdfFile
import com.valletix.pdf.weekpractise.bean.StateFailDownload
import com.valletix.pdf.weekpractise.bean.StatePreDownload
import com.valletix.pdf.weekpractise.bean.StateSuccessDownloaded
import com.valletix.share.ShareHelper
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import java.io.File

class LearnMaterialsPdfActivity : BaseBindingActivity<ActivityLearnMaterialsPdfBinding>() {
    private val viewModel by viewModels<WeekPractiseViewModel>()
    private var pdfName: String? = ""
    private var pdfFilePath: String = ""
    /**
     * Starts at 1 and is pre-incremented before the check. The first and second errors reload,
     * raising the count to 2 and 3; the third error makes it 4 and gives up. It is never reset.
     */
    private var pdfErrorCount = 1
    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = ImmersionBar.with(this, false)
        bar!!.keyboardEnable(false)
        bar.init()
    }

    override fun immersionBarView(): View = binding.toolbarLayout.titleBarLayout

    override fun initData(savedInstanceState: Bundle?) {
        processLearnMaterials()
    }

    private fun processLearnMaterials() {
        val learnMaterialsModel: LearnMaterialsModel? =
            intent?.getParcelableExtra("data")
        // Without the parcelable model there is nothing to download, so the screen closes at once.
        if (learnMaterialsModel == null) {
            LOG.d(TAG, "learnMaterialsModel，无法查看pdf内容")
            finish()
        } else {
            binding.toolbarLayout.tvTitle.text = learnMaterialsModel.title ?: "学习资料"
            binding.toolbarLayout.rightIcon.visibility = View.VISIBLE
            binding.toolbarLayout.rightIcon.setImageResource(R.drawable.ic_share_pdf)
            binding.toolbarLayout.ivBack.throttleFirst {
                finish()
            }
            binding.toolbarLayout.rightIcon.throttleFirst {
                // The title is stored at share time so copyFile names the copy after it.
                pdfName = learnMaterialsModel.title
                val sharePdfFile = copyFile()
                // Falls back to sharing the downloaded file in place when no copy could be made.
                ShareHelper.systemSharePdf(this, sharePdfFile?.absolutePath ?: pdfFilePath)
            }
            viewModel.downLoadPdfFile(learnMaterialsModel.pdfUrl)
            registerFlow()
        }
    }

    private fun registerFlow() {
        viewModel.fileDownloadState.observe(this) {
            when (it) {
                is StatePreDownload -> {
                    showBlockLoading("下载文件中...")
                }

                is StateFailDownload -> {
                    finish()
                }

                is StateSuccessDownloaded -> {
                    showPdfView(it.file)
                    hideBlockLoading()
                }
                else -> {
                    LOG.d(TAG, "未知的pdf文件下载状态")
                }
            }
        }
    }

    private fun showPdfView(pdfFile: File) {
        // Skips a repeated delivery of the file already rendered, so the view is not reloaded for
        // the same path.
        if (pdfFilePath.length > 0 && pdfFilePath == pdfFile.path) {
            LOG.i(TAG, "showPdfView  pdfFilePath = ${pdfFilePath}")
            return
        }
        pdfFilePath = pdfFile.path
        binding.pdfContainer.fromFile(pdfFile).linkHandler(null)
            .onError { throwable ->
                LOG.e(TAG, "showPdfView onError: ${pdfErrorCount}", throwable)
                // Errors on a file that no longer exists are only logged.
                if (pdfFile.exists()) {
                    if (++pdfErrorCount <= 3) {
                        // Clear the path so the same-file guard does not skip the reload
                        pdfFilePath = ""
                        showPdfView(pdfFile)
                    } else {
                        showToast("显示文件出错，请重试")
                        pdfFile.delete()
                        finish()
                    }
                }
            }.spacing(5).load()
    }

    private fun copyFile(): File? {
        val targetPdfFile = File(pdfFilePath)
        // Returns null before any successful render: an empty pdfFilePath names no existing file.
        if (!targetPdfFile.exists() || targetPdfFile.length() <= 0) return null
        var pdfFileName: String = pdfName ?: ""
        if (pdfFileName.isEmpty()) {
            val tempName = File(pdfFilePath).name
            pdfFileName = tempName
        }
        if (pdfFileName.isNotEmpty()) {
            // A title such as "Unit 3" becomes "Unit 3.pdf"; names that already end in .pdf are
            // kept.
            pdfFileName = if (!pdfFileName.endsWith(".pdf")) "${pdfFileName}.pdf" else pdfFileName
            // Copies are grouped in a folder named by the MD5 of the view model's pdfUrl, so each
            // source URL gets its own folder.
            val targetDir = File(PdfFile.pdfDir, MD5Util.md5(viewModel.pdfUrl))
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            val targetFile: File = File(targetDir, pdfFileName)
            // An existing copy is reused as it is; copyTo without overwrite would throw if the
            // target already existed.
            if (!targetFile.exists()) {
                return File(pdfFilePath).copyTo(targetFile)
            }
            return targetFile
        }
        return null
    }
}
