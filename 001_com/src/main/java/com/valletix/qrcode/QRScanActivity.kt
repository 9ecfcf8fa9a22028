/*
 * Hosts a camera scanner view inside a fixed box, draws a looping scan line over it, and can
 * decode a code from a gallery image instead. Live scans from RemoteView and image decodes both
 * end in onResult. onResult hands the first result's text to the static callBack exactly once,
 * clears it, and closes the screen. callBack is shared with the command interceptor, which sets it
 * before starting this activity. The RemoteView must receive onCreate and then each lifecycle
 * call, so every lifecycle override forwards to it.
 */
package com.valletix.qrcode

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.valletix.common.base.BaseBindingActivity
import com.valletix.extension.debugToast
import com.valletix.extension.launchForResult
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.visible
import com.valletix.qrcode.databinding.ActivityQrscanBinding
import com.valletix.logkit.LOG
import com.valletix.utils.PermissionUtil
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRScanActivity : BaseBindingActivity<ActivityQrscanBinding>(), OnResultCallback {
    private var remoteView: RemoteView? = null
    private var scanAnimator: ValueAnimator? = null
    override fun immersionBarView(): View {
        return binding.titleBar
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRemoteView(savedInstanceState)
        binding.titleBar.setRightClickListener {
            //打开相册
            openAlbum()
        }
        binding.titleBar.setLeftClickListener {
            super.finish()
        }
    }

    private fun initRemoteView(savedInstanceState: Bundle?) {
        // 获取屏幕尺寸
        val screenWidth = getScreenWidth(this)
        val screenHeight = getScreenHeight(this)
        //正方形扫描区域(设置扫码区域)
        val mScanFrame = screenHeight / 2
        val rect = Rect().apply {
            // The box is centered and 70% of the screen width. Vertically it spans the middle half
            // of the screen. For a 1080x2000 screen, half of 756 is 378, so left=162 and
            // right=918. mScanFrame is 1000, so top=500 and bottom=1500.
            left = (screenWidth / 2) - (screenWidth * 0.7).toInt() / 2
            right = (screenWidth / 2) + (screenWidth * 0.7).toInt() / 2
            top = mScanFrame - (mScanFrame / 2)
            bottom = mScanFrame + (mScanFrame / 2)
        }
        remoteView = RemoteView.Builder()
            //设置上下文
            .setContext(this)
            //设置扫描区域
            .setBoundingBox(rect)
            //是否连续扫描
            .setContinuouslyScan(false)
            //二维码/条形码
            .setFormat(
                HmsScan.QRCODE_SCAN_TYPE,
                HmsScan.DATAMATRIX_SCAN_TYPE,
                8191
            )
            .build()
        // The view gets its create call before it is added to the layout and before
        // onStart/onResume forward to it.
        remoteView?.onCreate(savedInstanceState)
        //添加remoteView到开发者指定界面布局的frame_layout容器中
        binding.flContent.addView(remoteView, FrameLayout.LayoutParams(-1, -1));
        //设置HMSScan回调
        remoteView?.setOnResultCallback(this)

        // The call is posted so that layout has run. measuredHeight is then real rather than zero
        // when the animation reads it.
        binding.ivScanAnim.post {
            startScanAnim(rect)
        }
    }

    private fun startScanAnim(rect: Rect) {
        //开启动画
        binding.ivScanAnim.visible()
        val measuredHeight = binding.ivScanAnim.measuredHeight
        //从上往下延伸
        binding.ivScanAnim.translationY = rect.top.toFloat()
        // Any earlier animator is cancelled, so only one ever moves the line.
        scanAnimator?.cancel()
        scanAnimator = ValueAnimator.ofFloat(rect.top.toFloat(), (rect.bottom).toFloat()).apply {
            duration = 3000
            // measuredHeight is subtracted so the line's bottom edge follows the value. With
            // top=500 and a 40px image, the line starts at 460.
            addUpdateListener { animation ->
                binding.ivScanAnim.translationY = animation.animatedValue as Float - measuredHeight
            }
            // The animation repeats until onDestroy cancels it.
            repeatCount = ValueAnimator.INFINITE
            start()
        }

    }

    /**
     * The launcher is registered as a property initializer. That puts registration before the
     * activity starts, which the Activity Result API requires.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            handlerPhotoUri(uri)
        }

    private fun openAlbum() {
        //兼容android 13 以上版本
        //所以直接在这里获取一下权限 然后打开相册
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //13
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        PermissionUtil.requestPermission(
            this,
            permission
        ) { isSuccess ->
            if (isSuccess) {
                //有权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //13以上
                    pickMedia.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                } else {
                    //老方法
                    val intent = Intent(Intent.ACTION_PICK, null)
                    intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*"
                    )
                    launchForResult(intent) { result ->
                        val uri = result.data?.data
                        handlerPhotoUri(uri)
                    }
                }
            }
        }
    }

    private fun handlerPhotoUri(uri: Uri?) {
        LOG.d("选择图片后进行二维码解析")
        // A cancelled pick gives null. Returning before showBlockLoading means no loader is left
        // on screen.
        if (uri == null) return
        showBlockLoading("识别中...")
        //进行二维码分析
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val bitmap = contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it)
                }
                val options = HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(
                        HmsScan.QRCODE_SCAN_TYPE,
                        HmsScan.DATAMATRIX_SCAN_TYPE
                    )
                    .setPhotoMode(true)
                    .create()

                //识别Bitmap图片中的二维码，并返回HmsScan结果
                val result = ScanUtil.decodeWithBitmap(this@QRScanActivity, bitmap, options)
                // The loader is hidden before onResult, so its toast or finish happens with the
                // loader already gone.
                withContext(Dispatchers.Main) {
                    hideBlockLoading()
                    onResult(result)
                }
            } catch (e: Exception) {
                // On failure the error is only logged and the loader hidden. The scanner stays
                // open for another try.
                LOG.e(TAG, "handlerPhotoUri 报错", e)
                withContext(Dispatchers.Main) {
                    hideBlockLoading()
                }
            }
        }

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false)
            .init()
    }

    override fun finish() {
        super.finish()
        //关闭过度动画
        overridePendingTransition(0, 0);
    }

    companion object {
        //回调
        var callBack: ((String?) -> Unit)? = null

    }

    /**
     * Called both by RemoteView and by handlerPhotoUri on the main thread.
     */
    override fun onResult(result: Array<out HmsScan?>?) {
        // With no result, a toast is shown and the activity stays open.
        if (result.isNullOrEmpty()) {
            showToast("未识别到二维码")
            return
        }
        // Scanning is paused before the result is handed on, so a second result cannot follow this
        // one.
        remoteView?.pauseContinuouslyScan()
        //解析二维码内容
        val content = result[0]?.originalValue;
        LOG.d("解析二维码内容为:${result} - $content")
        debugToast(content)
        if (content.isNullOrEmpty()) {
            showToast("无法解析条码内容类型")
            return
        }
        // The callback is cleared right after invoking it, so the same command cannot receive a
        // result twice.
        callBack?.invoke(content)
        callBack = null
        // This finish goes through the override below, which turns off the closing transition.
        finish()

    }


    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }


    override fun onStop() {
        super.onStop()
        remoteView?.onStop() // The remoteView stops scanning.
    }

    override fun onDestroy() {
        super.onDestroy()
        scanAnimator?.cancel()
        remoteView?.onDestroy()// Destroy remoteView.
        // The callback is also cleared here, so closing without a result leaves no handler behind
        // for a later scan.
        callBack = null
    }
}
