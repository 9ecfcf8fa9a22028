/*
 * Runs a photo-taking screen: it holds the current TakePictureParam, wraps a CameraXHelper for
 * preview, torch, focus and capture, and reports each outcome to the UI through SharedFlows. These
 * flows are created with no replay, so a value emitted while nothing is collecting is dropped.
 * Photos arrive in three ways: from the camera callback through handleCaptureResult, from a URL
 * loaded with Glide, or from the gallery selector, which decodes each file under a 5 MiB budget
 * and rotates it by its EXIF orientation. savePicture either writes the list as JPEGs into a cache
 * folder, or, for one type name, sends the first image as Base64 to a correction endpoint. Camera
 * calls do nothing until initCamera has assigned the helper, and onCleared releases it.
 */
package com.valletix.aicamera.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Base64
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.gson.Gson
import com.valletix.aibasic.sdk.BaseAssistant
import com.valletix.aibasic.util.appendRaceHost
import com.valletix.aicamera.AICameraService
import com.valletix.aicamera.data.CorrectPhotoState
import com.valletix.aicamera.data.PictureBean
import com.valletix.aicamera.utils.CameraXHelper
import com.valletix.aicamera.utils.loadImageSelector
import com.valletix.logkit.LOG
import com.valletix.utilkit.base.BaseViewModel
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.image.getBitmap
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.obtainExternalCacheDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.ResponseBody
import org.json.JSONObject

class TakePictureViewModel : BaseViewModel() {
    companion object {
        const val TAG = "TakePictureViewModel"
    }

    /**
     * Stays null until the coroutine in initCamera assigns it. Every camera call goes through ?.
     * so it is skipped before then, except takePicture, which reports failure instead.
     */
    internal var cameraXHelper: CameraXHelper? = null
    /**
     * Flipped only after the helper reports a successful switch, so it always matches the last
     * confirmed torch state.
     */
    private var isOpenLight = false
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the decode memory budget that getBitmapFromPath passes to
     * calculateInSampleSize.
     */
    internal val MB_5 = 5 * 1024 * 1024L
    /**
     * Each emission is the whole list of bitmaps decoded from one gallery selection.
     */
    internal val _bitmapList = MutableSharedFlow<List<Bitmap>>()
    val bitmapListFlow: SharedFlow<List<Bitmap>> = _bitmapList.asSharedFlow()

    /**
     * Each value pairs a captured bitmap with whether document detection was requested for it.
     */
    private val _takePhotoResult = MutableSharedFlow<Pair<Bitmap, Boolean>>()
    val takePhotoResult: SharedFlow<Pair<Bitmap, Boolean>> = _takePhotoResult.asSharedFlow()

    private val _lightState = MutableSharedFlow<Boolean>()
    val lightState: SharedFlow<Boolean> = _lightState.asSharedFlow()

    /**
     * Carries the flag that setUpCamera's callback names isBackLens.
     */
    internal val _cameraLenState = MutableSharedFlow<Boolean>()
    val cameraLenState: SharedFlow<Boolean> = _cameraLenState.asSharedFlow()

    private val _savePictureResult = MutableSharedFlow<Boolean>()
    val savePictureResult: SharedFlow<Boolean> = _savePictureResult.asSharedFlow()

    /**
     * Receives true after a capture result has been emitted, and false when no capture helper
     * exists, when the helper's failure callback runs, or after every URL load.
     */
    internal val _takeCameraFinish = MutableSharedFlow<Boolean>()
    val takeCameraFinish: SharedFlow<Boolean> = _takeCameraFinish.asSharedFlow()

    internal val _handleSubject = MutableSharedFlow<Boolean>()
    val handleSubject: SharedFlow<Boolean> = _handleSubject.asSharedFlow()

    private val _changeSubjectFlow = MutableSharedFlow<String>()
    val changeSubjectFlow: SharedFlow<String> = _changeSubjectFlow.asSharedFlow()

    /**
     * Pair of unit id and unit name.
     */
    internal val _changeUnitFlow = MutableSharedFlow<Pair<String, String>>()
    val changeUnitFlow: SharedFlow<Pair<String, String>> = _changeUnitFlow.asSharedFlow()

    internal val _takePictureParamFlow = MutableSharedFlow<TakePictureParam>()
    val takePictureParamFlow: SharedFlow<TakePictureParam> = _takePictureParamFlow.asSharedFlow()

    // 批改结果
    private val _correctPhotoResult = MutableSharedFlow<CorrectPhotoState>()
    val correctPhotoResult: SharedFlow<CorrectPhotoState> = _correctPhotoResult.asSharedFlow()


    /**
     * The setter is internal, so only code in this module can replace the object. parseIntent
     * replaces it as a whole, while changeSubject mutates it in place.
     */
    var takePictureParam: TakePictureParam = TakePictureParam.createDefaultParam()
        internal set

    // 懒加载网络服务
    private val service: AICameraService by lazy { AICameraService.create() }


    /**
     * Null or empty data keeps the current param. Malformed JSON, or a JSON null, falls back to
     * the default instead of throwing. In every case the resulting param is emitted so the UI can
     * render it.
     */
    fun parseIntent(data: String?) {
        launch {
            if (!data.isNullOrEmpty()) {
                takePictureParam = runCatching { Gson().fromJson(data, TakePictureParam::class.java) }.getOrNull()
                    ?: TakePictureParam.createDefaultParam()
            }
            _takePictureParamFlow.emit(takePictureParam)
        }
    }

    fun changeSubject(subject: String) {
        launch {
            // Mutates the shared param object in place, so any holder of this same instance sees
            // the new subject.
            takePictureParam.selected_subject = subject
            _changeSubjectFlow.emit(subject)
        }
    }

    fun changeUnit(unit: Pair<String, String>) {
        changeUnit(unit.first, unit.second)
    }

    fun changeUnit(unitId: String, unitName: String) {
        launch {
            // Passes this view model to ChangeUnitJob so the job can reach the internal flows and
            // param; the job runs inside the coroutine launched here.
            ChangeUnitJob(unitId, unitName, this@TakePictureViewModel).run()
        }
    }

    /**
     * 是否是语文作文批改、英语作文批改
     *
     * @return true表示当前拍照类型是 语文作文批改、英语作文批改，或类型为空
     */
    fun isArticleChecking(): Boolean {
        // A null or empty type_name also counts. In that case openGallery allows max_count minus
        // the current count instead of 1.
        return takePictureParam.type_name == "语文作文批改"
                || takePictureParam.type_name == "英语作文批改"
                || takePictureParam.type_name.isNullOrEmpty()
    }

    fun getReturnType(): String {
        return takePictureParam.return_type
    }

    /* Camera stuff */
    /**
     * 初始化摄像头
     *
     * @param context 上下文
     * @param viewLifecycleOwner 拥有独立的生命周期
     * @param previewView 用作摄像头预览的view
     */
    fun initCamera(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        previewView: PreviewView
    ) {
        viewModelScope.launch {
            // Capture results are routed to handleCaptureResult. The helper's other callback
            // reports failure by emitting false on _takeCameraFinish.
            cameraXHelper = CameraXHelper(
                context,
                viewLifecycleOwner,
                previewView,
                { bitmap, isDetectDoc -> handleCaptureResult(bitmap, isDetectDoc) },
                { viewModelScope.launch { _takeCameraFinish.emit(false) } }
            )
            cameraXHelper?.setUpCamera { isBackLens ->
                viewModelScope.launch { _cameraLenState.emit(isBackLens) }
            }
        }
    }

    /**
     * 更新摄像头的旋转角度
     */
    fun updateCameraRotation(rotation: Int) {
        cameraXHelper?.updateTargetRotation(rotation)
    }

    /**
     * 切换手电筒开关
     */
    fun switchLightState() {
        viewModelScope.launch {
            // Requests the opposite of the current state. If the helper is null or the switch
            // fails, no state changes and nothing is emitted.
            val result = cameraXHelper?.switchLightState(!isOpenLight)
            if (result?.isSuccess == true) {
                isOpenLight = !isOpenLight
                _lightState.emit(isOpenLight)
            }
        }
    }

    /**
     * 关闭手电筒
     */
    fun closeLight() {
        // 只有打开过才需要关闭
        if (isOpenLight) {
            // isOpenLight is true here, so requesting its negation means switching the torch off.
            viewModelScope.launch {
                val result = cameraXHelper?.switchLightState(!isOpenLight)
                if (result?.isSuccess == true) {
                    isOpenLight = !isOpenLight
                    _lightState.emit(isOpenLight)
                }
            }
        }
    }

    /**
     * 保存图片
     */
    fun savePicture(list: List<PictureBean>) {
        // An empty list only shows a toast. No flow emits, so collectors of savePictureResult wait
        // indefinitely.
        if (list.isEmpty()) {
            showToast("图片列表为空")
            return
        }
        // 拍照批改，不需要保存图片
        if (takePictureParam.type_name == "拍照批改") {
            correctPhoto(list[0])
            return
        }
        val outPutPath = File(
            ActivityManager.application.obtainExternalCacheDir(),
            "capture_image_upload"
        )
        // Deleting the folder first removes files from an earlier, longer list. Without it, stale
        // higher-index images would remain next to the new ones.
        outPutPath.deleteRecursively()
        if (!outPutPath.exists()) {
            outPutPath.mkdirs()
        }
        viewModelScope.launch {
            // 这里把list循环处理到IO线程了
            withContext(Dispatchers.IO) {
                list.forEachIndexed { index, picture ->
                    val bitmap = picture.bitmap ?: return@forEachIndexed
                    File(outPutPath, "$index.jpg").outputStream().use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                    // The path is written into the caller's PictureBean. Callers read these paths
                    // after savePictureResult emits.
                    picture.path = File(outPutPath, "$index.jpg").absolutePath
                }
            }
            // 回主线程
            _savePictureResult.emit(true)
        }
    }

    /**
     * 拍照批改
     */
    private fun correctPhoto(bitmapBean: PictureBean) {
        // A null bitmap is only logged, and no CorrectPhotoState is emitted.
        if (bitmapBean.bitmap == null) {
            LOG.e(TAG, "correctPhoto出错：bitmap为空")
            return
        }
        viewModelScope.launch {
            // Processing is emitted before the request so the UI can show progress while waiting.
            _correctPhotoResult.emit(CorrectPhotoState.Processing)
            var result: ResponseBody? = null
            try {
                // The endpoint path gets a host from appendRaceHost, chosen by the debug flag. The
                // body is a JSON object with a single "image" field.
                result = service.commonJsonPost(
                    "/mili/chat/image/correct".appendRaceHost(BaseAssistant.immutableDebug),
                    JSONObject().apply {
                        // Bitmap转为Base64
                        put("image", bitmapToBase64(bitmapBean.bitmap!!))
                    }
                )
            } catch (e: Exception) {
                LOG.e(TAG, "correctPhoto出错", e)
                _correctPhotoResult.emit(CorrectPhotoState.Error(e.toString()))
                return@launch
            }
            if (result != null) {
                val resultUrl = try {
                    // optString returns an empty string, not null, for a missing "data" field. So
                    // once the body parses, Success is emitted, possibly with an empty value.
                    result.string()?.let { jsonStr -> JSONObject(jsonStr).optString("data") }
                } catch (e: Exception) {
                    LOG.e(TAG, "correctPhoto出错", e)
                    _correctPhotoResult.emit(CorrectPhotoState.Error(e.toString()))
                    return@launch
                }
                if (resultUrl != null) {
                    _correctPhotoResult.emit(CorrectPhotoState.Success(resultUrl))
                    return@launch
                }
            }
            // Reached only when the service returned a null body.
            _correctPhotoResult.emit(CorrectPhotoState.Error("无矫正结果"))
        }
    }

    /**
     * Bitmap转为Base64
     */
    private fun bitmapToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // 以JPEG格式、质量100压缩Bitmap
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val imageBytes = byteArrayOutputStream.toByteArray()
        // NO_WRAP keeps the Base64 text free of line breaks, so it fits as a single JSON string
        // value.
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP)
    }

    /**
     * 执行拍照动作
     */
    fun takePicture(needDetectDoc: Boolean) {
        // Without a helper, emitting false lets the UI leave its waiting state.
        if (cameraXHelper != null) {
            cameraXHelper?.takePictureForBitmap(needDetectDoc)
        } else {
            viewModelScope.launch {
                _takeCameraFinish.emit(false)
            }
        }

    }

    /**
     * 打开相册选择图片
     */
    fun openGallery(activity: FragmentActivity, curItemCount: Int) {
        // Article checking allows max_count minus curItemCount, which is zero or negative once the
        // page is full, so callers check isReachMaxCount first. Every other type allows one image.
        val maxSize = if (isArticleChecking()) {
            (takePictureParam.max_count - curItemCount)
        } else {
            1
        }
        activity.loadImageSelector(
            maxSize,
            listOf()
        ) { data ->
            // 该协程依附于viewModel的生命周期
            viewModelScope.launch {
                // Paths that fail to decode are dropped, so the emitted list can be shorter than
                // the selection. A null selection emits an empty list.
                val bitmaps = data.orEmpty().mapNotNull { path -> getBitmapFromPath(activity, path) }
                _bitmapList.emit(bitmaps)
            }
        }
    }

    /**
     * Two-pass decode on the IO dispatcher. The first pass, with inJustDecodeBounds, returns no
     * bitmap but fills outWidth and outHeight, and the sample size is derived from those values.
     */
    internal suspend fun getBitmapFromPath(context: Context, path: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = calculateInSampleSize(options, MB_5)
            options.inJustDecodeBounds = false
            // The downsampled bitmap is then turned upright using the file's EXIF rotation.
            BitmapFactory.decodeFile(path, options)?.let { rotateBitmap(it, getBitmapDegree(path)) }
        }
    }

    /**
     * Calculate an "inSampleSize" for turning a bitmap into specified memory bytes.
     * We suppose "ARGB8888" format as default color configuration, so every pixel costs 4 bytes.
     *
     * @param options The BitmapFactory options which has been decoded the header.
     * @param maxMemoryBytes The max memory usage which the decoded bitmap would use.
     * @return 1 if the decoded bitmap fits into maxMemoryBytes, otherwise the smallest power of 2 that makes it fit.
     */
    internal fun calculateInSampleSize(
        options: BitmapFactory.Options,
        maxMemoryBytes: Long
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        // Options built by getBitmapFromPath keep the default ARGB_8888 config, so that path
        // always uses 4 bytes per pixel.
        val bytesPerPixel = when (options.inPreferredConfig) {
            Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
            Bitmap.Config.ALPHA_8 -> 1
            else -> 4 // "ARGB8888", "RGBF16", "HARDWARE" and others, set the default size with max value.
        }
        val realBytes = width.toLong() * height * bytesPerPixel
        // Each doubling of the sample size halves each side and so quarters the pixels. 4000 x 3000
        // at 4 bytes is 48,000,000 bytes, above 5,242,880, so 4 is returned and about 3,000,000
        // bytes are decoded.
        if (realBytes <= maxMemoryBytes) return 1
        // Starts at 2 because 1 was already ruled out, so the result is always a power of two. For
        // example, 3000 x 2000 at 4 bytes is 24,000,000 bytes: dividing by 4 gives 6,000,000,
        // still over the budget, and dividing by 16 gives 1,500,000, so 4 is returned.
        var inSampleSize = 2
        while (realBytes / (inSampleSize.toLong() * inSampleSize) > maxMemoryBytes) {
            inSampleSize *= 2
        }
        return inSampleSize
    }


    /**
     * 读取照片旋转角度
     *
     * @param imagePath 照片路径
     * @return 角度
     */
    fun getBitmapDegree(imagePath: String): Int {
        // Stays 0 when the tag is absent, names an orientation other than the three rotations
        // (flips included), or the file cannot be read.
        var degree = 0
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            val exifInterface = ExifInterface(imagePath)
            // 获取图片的旋转信息
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * 旋转bitmap至rotationDegrees度
     */
    fun rotateBitmap(bitmap: Bitmap?, rotationDegrees: Int): Bitmap {
        if (bitmap == null) {
            // Throws rather than returning null; getBitmapFromPath only calls this with a decoded,
            // non-null bitmap.
            throw NullPointerException("bitmap is null")
        }
        if (rotationDegrees == 0) {
            // Returns the same instance, with no copy, when no rotation is needed.
            return bitmap
        }
        val m = Matrix()
        m.postRotate(rotationDegrees.toFloat())
        // Produces a new bitmap whose width and height are swapped for 90 and 270 degrees. The
        // final true applies filtering while transforming.
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            m,
            true
        )
    }

    /* Camera stuff end */
    /**
     * 处理拍照结果
     */
    internal fun handleCaptureResult(bitmap: Bitmap, isDetectDoc: Boolean) {
        viewModelScope.launch {
            // Both emits run in order inside one coroutine, so the result is sent before the
            // finish signal.
            _takePhotoResult.emit(bitmap to isDetectDoc)
            _takeCameraFinish.emit(true)
        }
    }

    /**
     * 处理文档扫描结果，将结果图url通过Glide转成Bitmap
     */
    fun handlePhotoUrlResult(context: Context, url: String) {
        // SIZE_ORIGINAL loads the image at full size. With no disk cache, every call fetches the
        // URL again.
        val requestOptions = RequestOptions()
            .override(SIZE_ORIGINAL)
            .encodeQuality(100)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        context.getBitmap(
            url,
            requestOptions
        ) { resultBitmap ->
            if (resultBitmap != null) {
                handleCaptureResult(bitmap = resultBitmap, isDetectDoc = false)
            } else {
                LOG.e(TAG, "handlePhotoUrlResult出错：获取的bitmap为空:$url")
            }
            // Runs after every load, successful or not, so a successful load is followed by false
            // on takeCameraFinish.
            viewModelScope.launch {
                _takeCameraFinish.emit(false)
            }
        }
    }

    /**
     * 检查页数是否达到最大值
     */
    fun isReachMaxCount(curItemCount: Int): Boolean {
        // True once the current count equals or exceeds max_count.
        return curItemCount >= takePictureParam.max_count
    }

    override fun onCleared() {
        super.onCleared()
        releaseCamera()
    }

    /**
     * 点击对焦
     *
     * @param x 触摸点x坐标
     * @param y 触摸点y坐标
     */
    fun onTouchFocus(x: Float, y: Float) {
        cameraXHelper?.onTouchFocus(x, y)
    }

    private fun releaseCamera() {
        // viewModelScope is already cancelled by the time onCleared runs, so the release is
        // launched in a fresh Main scope. Immediate dispatch runs it at once when already on the
        // main thread.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            cameraXHelper?.releaseCamera()
        }
    }

    /**
     * 校验图片宽高比例
     *
     * @return true 图片校验通过，可上传；false 图片校验未通过，不可上传
     */
    fun checkImage(bitmap: Bitmap): Boolean {
        // Width divided by height. For example, 1000 x 2000 gives 0.5, and both bounds below are
        // checked against this same ratio.
        val minWH = bitmap.width.toFloat() / bitmap.height
        if (minWH < takePictureParam.min_w_h_ratio) {
            LOG.d(
                TAG,
                "图片宽高比过小：${bitmap.width}-${bitmap.height}"
            )
            return false
        }
        val maxWH = bitmap.width.toFloat() / bitmap.height
        if (maxWH > takePictureParam.max_w_h_ratio) {
            LOG.d(
                TAG,
                "图片宽高比过大：${bitmap.width}-${bitmap.height}"
            )
            return false
        }
        return true
    }
}
