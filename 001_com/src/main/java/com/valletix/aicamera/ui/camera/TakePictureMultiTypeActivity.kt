/*
 * A camera screen where the user shoots or picks pictures, reviews them as a thumbnail or a
 * reorderable drawer, and uploads them. The uploaded keys are then handed back to the caller,
 * posted to an essay endpoint, or opened in a result web page. TakePictureViewModel holds the
 * shared takePictureParam that almost every method reads or changes, and SelectImageViewModel does
 * the uploading. Control runs from the tvCheck button to savePicture, then through
 * savePictureResult to uploadOssImage, then through uploadResult to setResult or a retry dialog.
 * The orientation must be set before super.onCreate, and the observers are registered before the
 * camera is started.
 */
package com.valletix.aicamera.ui.camera

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.valletix.aibasic.sdk.BaseAssistant
import com.valletix.aibasic.util.appendAppsHost
import com.valletix.aibasic.util.appendMHost
import com.valletix.aibasic.web.CommandInterceptor
import com.valletix.aibasic.web.CommonWebActivity
import com.valletix.aibasic.web.WebViewDialog
import com.valletix.aibasic.web.data.WebDialogConfig
import com.valletix.aibasic.web.data.WebExtraParam
import com.valletix.aibasic.web.data.WebIntentParams
import com.valletix.aicamera.AICameraService
import com.valletix.aicamera.data.AIPhotoSubTab
import com.valletix.aicamera.data.PictureBean
import com.valletix.aicamera.utils.CustomItemTouchHelperCallback
import com.valletix.aicameraKit.R
import com.valletix.aicameraKit.databinding.CameraActivityTakePictureMultiTypeLayoutBinding
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraArticleSubTabsBinding
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraExampleBinding
import com.valletix.dialogkit.base.BaseDialog
import com.valletix.dialogkit.dialog.common.CommonDialog
import com.valletix.dialogkit.dialog.custom.CustomViewDialog
import com.valletix.dialogkit.dialog.loading.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.valletix.logkit.LOG
import com.valletix.netkit.di.NetworkModule
import com.valletix.utilkit.base.BaseBindingActivity
import com.valletix.utilkit.extension.addUrlQuery
import com.valletix.utilkit.extension.collectInForever
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.isTablet
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.image.load
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.utilkit.utils.isFixedOrientationLandscape
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 多种AI拍照类型页面
 */
class TakePictureMultiTypeActivity : BaseBindingActivity<CameraActivityTakePictureMultiTypeLayoutBinding>() {

    companion object {
        /**
         * bookId and unitId are inserted into the query as given, without encoding. unitName is percent-encoded, except spaces.
         * page_title is already percent-encoded.
         */
        fun getWebUrl(bookId: String, unitId: String, unitName: String): String {
            // appendMHost adds the host for the relative path, chosen by
            // BaseAssistant.immutableDebug. For example, unitName "a&b" becomes "a%26b" because
            // Uri.encode escapes '&', while bookId "1&x" would add an extra query parameter.
            // showUnitWebDialog uses this only when ai_product_url is null.
            return ("homework-correction/#/book-picker-catalog?_app_template=fullscreen_notitle" +
                "&_app_fullscreen=true&statusBarHeight=35&_iphoneX_fullscreen=true" +
                "&book_id=$bookId&unit_id=$unitId&unit_name=${Uri.encode(unitName, " ")}&is_header=true" +
                "&page_title=%E5%90%8C%E6%AD%A5%E4%BD%9C%E6%96%87").appendMHost(BaseAssistant.immutableDebug)
        }
    }

    /**
     * The focus indicator is created on the first tap in showFocusView and reused afterwards;
     * onDestroy dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Holds the pending dismiss task so the next tap can cancel it before posting a new one.
     */
    private var focusDelayRunnable: Runnable? = null
    /**
     * Created on the first showUploadHint call and reused for every later progress update.
     */
    internal var loadingDialog: LoadingDialog.Builder? = null
    /**
     * Kept so showImageCropDialog can refuse to open a second crop dialog while one is still
     * showing.
     */
    private var mImageCropDialog: BaseDialog? = null
    /**
     * takePictureParam lives here, and the type, subject, unit, result and mask fields are read
     * and written through it across the screen.
     */
    internal val takePictureViewModel: TakePictureViewModel by viewModels()
    internal val uploadPicsViewModel: SelectImageViewModel by viewModels()
    //已选图片显示类型(0-顶部缩略图，1-抽屉展开)
    internal var picsShowType: Int = 0

    /** 已选图片列表数据 */
    internal val selectedPicsAdapter: SelectedPicsAdapter by lazy {
        // Created lazily on first access. Every change to its list calls onItemsChange, which
        // refreshes the thumbnail, the counter and the check button.
        SelectedPicsAdapter(::onItemsChange, ::onPictureItemClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the portrait request is already set when the base class
        // creation runs.
        setScreenOrientation()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The listeners and observers are registered before initCamera, so the camera setup and
        // later flows have their consumers in place.
        super.initView()
        initListener()
        initObserver()
        initCamera()
        initRecyclerView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The "data" extra may be null and is passed to parseIntent unchanged.
        intent.getStringExtra("data").run {
            takePictureViewModel.parseIntent(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // A missing extra becomes "", which makes the JSONObject constructor throw, so the
            // catch branch clears the selections instead.
            val jsonObject = JSONObject(intent.getStringExtra("data").orEmpty())
            // is_back defaults to true, so only an explicit false restarts the screen.
            val isBack = jsonObject.optBoolean("is_back", true)
            if (!isBack) {
                // Finishing and relaunching with the new intent lets a fresh instance parse the
                // new "data" in initData. The other path keeps the current parameters and only
                // clears the pictures.
                finish()
                startActivity(intent)
            } else {
                clearSelectedPics()
            }
        } catch (e: Exception) {
            LOG.e(TAG, "restart 拍照页面报错", e)
            clearSelectedPics()
        }
    }

    /**
     * 设置屏幕方向
     *
     * 1. 不是平板且不是固定横屏窗口：锁定竖屏，旋转手机屏幕方向不会变
     */
    private fun setScreenOrientation() {
        // Tablets and windows already fixed to landscape keep their requested orientation; only
        // phones in other modes are locked to portrait.
        if (!isTablet() && !isFixedOrientationLandscape(requestedOrientation)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        binding.bottomBar.run {
            btnLight.throttleFirst {
                takePictureViewModel.switchLightState()
            }
            btnCapture.throttleFirst {
                takePicture()
            }
            btnAlbum.throttleFirst {
                openGallery()
            }
            tvCheck.throttleFirst {
                // Only PictureBean entries are saved. The save result then triggers uploadOssImage
                // through the savePictureResult observer.
                val selectedPicsItems = selectedPicsAdapter.items
                    .filterIsInstance<PictureBean>()
                takePictureViewModel.savePicture(selectedPicsItems)
            }
        }
        binding.topBar.run {
            btnBack.throttleFirst {
                finish()
            }
            llSubject.throttleFirst {
                // With a subject list the user picks a subject; without one the unit web dialog
                // opens, which does nothing when book_id is null.
                val subjects = takePictureViewModel.takePictureParam.subjects
                if (!subjects.isNullOrEmpty()) {
                    showSubjectDialog()
                } else {
                    showUnitWebDialog()
                }
            }
            ivExample.throttleFirst {
                showExampleDialog()
            }
            ivHistory.throttleFirst {
                val takePictureParam = takePictureViewModel.takePictureParam
                val historyUrl = takePictureParam.history_url?.run {
                    // Any type name containing the checked literal collapses to that literal. For
                    // example, "英语作文批改" gives category "作文批改", while other names pass through and
                    // null gives "".
                    val category = if (takePictureParam.type_name?.contains("作文批改") == true) {
                        "作文批改"
                    } else {
                        takePictureParam.type_name ?: ""
                    }
                    // The sub-category prefers selected_sub_type_name, then selected_subject, then
                    // "".
                    val subCategory = takePictureParam.selected_sub_type_name ?: takePictureParam.selected_subject ?: ""
                    addUrlQuery("category" to category, "subCategory" to subCategory)
                }
                // When history_url is null, historyUrl is null and the page is opened with a null
                // url.
                val webIntentParams = WebIntentParams(url = historyUrl)
                val intent = Intent(this@TakePictureMultiTypeActivity, CommonWebActivity::class.java).apply {
                    putExtra("params", webIntentParams)
                }
                startActivity(intent)
            }
        }
        binding.preview.run {
            ivSnapshot.throttleFirst {
                // The drawer opens only when pictures exist. The light button is hidden while the
                // drawer is open and restored by ivClose or by emptying the list.
                if (selectedPicsAdapter.itemCount > 0) {
                    this.flSnapshot.gone()
                    binding.bottomBar.btnLight.gone()
                    this.clSelectedContainer.visible()
                    picsShowType = 1
                }
            }
            ivClose.throttleFirst {
                picsShowType = 0
                this.clSelectedContainer.gone()
                binding.bottomBar.btnLight.visible()
                // Recomputes the thumbnail state, so the thumbnail reappears if pictures remain.
                changeSnapViewState()
            }
            previewView.setOnTouchListener { _, event ->
                takePictureViewModel.onTouchFocus(event.x, event.y)
                showFocusView(event.x.toInt(), event.y.toInt())
                true
            }
        }
    }

    /**
     * 观察数据变化
     */
    private fun initObserver() {
        takePictureViewModel.takePictureParamFlow.collectInForever(this, Lifecycle.State.CREATED) {
            // The emitted value is ignored and type_name is read from the parameter object. Each
            // emission calls updateCurrentType, which clears the selected pictures.
            updateCurrentType(takePictureViewModel.takePictureParam.type_name.orEmpty())
        }
        takePictureViewModel.handleSubject.collectInForever(this, Lifecycle.State.CREATED) {
            handleSubjectData()
        }
        takePictureViewModel.changeSubjectFlow.collectInForever(this, Lifecycle.State.CREATED) {
            // Each emission is handled by a new PrimarySubjectTextEmitter built with this
            // activity.
            PrimarySubjectTextEmitter(this, this@TakePictureMultiTypeActivity).emit(it)
        }
        takePictureViewModel.changeUnitFlow.collectInForever(this, Lifecycle.State.CREATED) {
            PairSubjectTextEmitter(this, this@TakePictureMultiTypeActivity).emit(it)
        }
        takePictureViewModel.cameraLenState.collectInForever(this, Lifecycle.State.CREATED) {
            LOG.d(TAG, "cameraLenState:$it")
        }
        takePictureViewModel.lightState.collectInForever(this, Lifecycle.State.CREATED) {
            binding.bottomBar.btnLight.isSelected = it
        }
        lifecycleScope.launch {
            // Collected in lifecycleScope through a helper rather than collectInForever, so
            // collection lasts until the scope is cancelled on destroy.
            collectPictureResults(takePictureViewModel.takePhotoResult, this@TakePictureMultiTypeActivity, takePictureViewModel)
        }
        takePictureViewModel.takeCameraFinish.collectInForever(this, Lifecycle.State.CREATED) {
            // The capture button is re-enabled only here, after takePicture disabled it.
            binding.bottomBar.btnCapture.isEnabled = true
        }
        lifecycleScope.launch {
            collectPictureList(Lifecycle.State.CREATED, takePictureViewModel.bitmapListFlow, this@TakePictureMultiTypeActivity, takePictureViewModel)
        }
        takePictureViewModel.savePictureResult.collectInForever(this, Lifecycle.State.CREATED) {
            uploadOssImage()
        }
        uploadPicsViewModel.uploadTips.collectInForever(this, Lifecycle.State.CREATED) {
            showUploadHint(it)
        }
        uploadPicsViewModel.uploadResult.collectInForever(this, Lifecycle.State.CREATED) { ossKeys ->
            if (ossKeys.isNullOrEmpty()) {
                showUploadFailDialog()
            } else {
                setResult(ossKeys)
            }
        }
    }

    override fun immersionBarView(): View = binding.topBar.clTopActionBar

    /**
     * 处理科目选择之后的业务
     */
    internal fun handleSubjectData() {
        val subjects = takePictureViewModel.takePictureParam.subjects
        // Nothing happens when there is no subject list. A preselected subject is applied
        // directly, and with none the user is prompted.
        if (!subjects.isNullOrEmpty()) {
            //科目可选时
            if (takePictureViewModel.takePictureParam.selected_subject.isNullOrEmpty()) {
                //没有默认选中科目, 弹出科目选择弹框
                showSubjectDialog()
            } else {
                //已选中科目, 切换科目
                takePictureViewModel.changeSubject(takePictureViewModel.takePictureParam.selected_subject!!)
            }
            return
        }
    }

    private fun initRecyclerView() {
        binding.preview.ivSnapshot.transitionName = "image_share"
        // ItemTouchHelper with the custom callback lets the drawer list be reordered or changed by
        // gesture through the adapter.
        selectedPicsAdapter.initRegister(this, binding.preview.recyclerView)
        ItemTouchHelper(CustomItemTouchHelperCallback(selectedPicsAdapter)).attachToRecyclerView(binding.preview.recyclerView)
    }

    /**
     * 初始化拍照
     * 如果拥有拍照权限，则正常初始化相机，否则开启权限
     */
    private fun initCamera() {
        // When permission is denied the camera is never started, and a toast is the only feedback.
        if (PermissionUtil.checkPermission(Manifest.permission.CAMERA)) {
            realInitCamera()
        } else {
            PermissionUtil.requestPermission(this, Manifest.permission.CAMERA) { isAllow ->
                if (isAllow) {
                    realInitCamera()
                } else {
                    showToast("需要您先开启相机权限")
                }
            }
        }
    }

    private fun realInitCamera() {
        // post defers starting the camera to a later turn of the preview view's message queue
        // instead of running it inside initView.
        binding.preview.previewView.post {
            binding.preview.previewView.run { takePictureViewModel.initCamera(this@TakePictureMultiTypeActivity, this@TakePictureMultiTypeActivity, this) }
        }
    }

    /**
     * 更改类型
     */
    fun updateCurrentType(currentType: String) {
        // In paper mode the second tip line appears only when max_count > 1. For example,
        // max_count 3 adds a line naming 3 pages, and max_count 1 passes null.
        fun showMask(isPaper: Boolean) {
            if (isPaper) {
                binding.preview.maskView.setTips(
                    "手机平行纸面，保持光线充足，\n识别更准确哦",
                    if (takePictureViewModel.takePictureParam.max_count > 1) {
                        "一次拍一页，支持拍多页，最多${takePictureViewModel.takePictureParam.max_count}页"
                    } else {
                        null
                    }
                )
            } else {
                binding.preview.maskView.setTips("手机平行纸面，保持光线充足，题目放在框内，识别更准确哦")
            }
        }
        // The subject selector starts hidden on every type change, and the type name is stored
        // before the pictures are cleared.
        binding.topBar.llSubject.gone() //默认隐藏科目选择
        takePictureViewModel.takePictureParam.type_name = currentType //设置当前类型
        clearSelectedPics() // 清空已选图片
        val type = takePictureViewModel.takePictureParam
        // center_tip_text wins over the defaults. Otherwise only whole_page_mode == false gives
        // the guide-box tip, and null or true gives the paper tip.
        type.center_tip_text?.let {
            binding.preview.maskView.setTips(it, type.bottom_tip_text)
        } ?: if (type.whole_page_mode == false) {
            showMask(false)
        } else {
            showMask(true)
        }
        //是否整页拍照（1或 true -> 代表整页蒙层，其他值 -> 代表指导框）
        type.mask_type?.let {
            binding.preview.maskView.setMaskType(it)
        } ?: type.whole_page_mode?.let {
            binding.preview.maskView.setMaskType(if (it) 1 else 2)
        }
        if (currentType == "英语作文批改") {
            // This sub-type is what setResult later maps to the English subject when posting to
            // the essay endpoint.
            takePictureViewModel.takePictureParam.selected_sub_type_name = "英语作文"
        }
    }

    /**
     * 上传图片OSS
     */
    internal fun uploadOssImage() {
        // The hint shows "1/N", where N is the adapter's itemCount, including items that the
        // filter below drops.
        showUploadHint(1)
        val pictureBeanList = selectedPicsAdapter.items
            .filterIsInstance<PictureBean>()
            .filter { it.path.isNotEmpty() && File(it.path).exists() }
            .toMutableList()
        uploadPicsViewModel.uploadImage(pictureBeanList)
    }

    /**
     * 显示切图弹框
     *
     * @param pictureBean 图片数据对象
     */
    internal fun showImageCropDialog(pictureBean: PictureBean) {
        if (mImageCropDialog?.isShowing == true) {
            return
        }
        // The guide box rectangle is attached only when whole_page_mode is exactly false; null or
        // true leaves it unset.
        if (takePictureViewModel.takePictureParam.whole_page_mode == false) {
            pictureBean.guideBoxRect = binding.preview.maskView.boxRect
        }
        mImageCropDialog = ImageCropMultiTypeDialog.showDialog(
            this,
            binding.preview.flSnapshot,
            pictureBean,
            takePictureViewModel.takePictureParam
        ) { result ->
            if (result != null) {
                // A successful crop adds or updates the picture, then clicks tvCheck to start save
                // and upload at once. A null result clears all pictures so the user can retry.
                updatePicsAdapter(pictureBean)
                // 直接跳到结果页
                binding.bottomBar.tvCheck.performClick()
            } else {
                clearSelectedPics() // 清空已选图片，重试
            }
        }
    }

    /**
     * 更新适配器
     */
    internal fun updatePicsAdapter(pictureBean: PictureBean) {
        // indexOf uses equals. A match is updated in place, while a new picture becomes the
        // snapshot thumbnail and is appended.
        if (selectedPicsAdapter.items.indexOf(pictureBean) != -1) {
            selectedPicsAdapter.updateItem(pictureBean)
        } else {
            binding.preview.ivSnapshot.setImageBitmap(pictureBean.bitmap)
            selectedPicsAdapter.addItem(pictureBean)
        }
    }

    /**
     * 修改快照显示样式
     */
    internal fun changeSnapViewState() {
        binding.preview.run {
            if (selectedPicsAdapter.itemCount > 0) {
                // With pictures, the thumbnail shows only in mode 0; in drawer mode it stays
                // hidden.
                flSnapshot.visibility = if (picsShowType == 0) View.VISIBLE else View.GONE
                tvTotalCount.text = "${selectedPicsAdapter.itemCount}"
                tvTotalCount.visible()
                binding.bottomBar.tvCheck.visible()
            } else {
                // An empty list resets to thumbnail mode and hides all selection UI, bringing back
                // the light button.
                picsShowType = 0
                flSnapshot.gone()
                tvTotalCount.text = "0"
                ivSnapshot.setImageBitmap(null)
                tvTotalCount.gone()
                binding.bottomBar.tvCheck.invisible()
                clSelectedContainer.gone()
                binding.bottomBar.btnLight.visible()
            }
        }
    }

    /**
     * 显示聚焦图形控件
     */
    private fun showFocusView(x: Int, y: Int) {
        // 先清除之前的延迟任务
        focusDelayRunnable?.let {
            // Cancelling the old dismiss keeps a second quick tap from being hidden by the first
            // tap's timer.
            binding.preview.previewView.removeCallbacks(it)
        }

        //显示聚焦图形
        if (popupWindow == null) {
            // Built once with a size of 60 dp. It is not focusable, so the preview keeps receiving
            // touches.
            val size = this.tabletDp2px(60f).toInt()
            popupWindow = PopupWindow(size, size)
            val ivFocus = ImageView(this).apply {
                setImageResource(R.drawable.camera_preview_focus_frame)
            }
            popupWindow?.contentView = ivFocus
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
        }

        popupWindow?.apply {
            // Centres the frame on the tap. For example, with a 180 px frame a tap at (500, 800)
            // gives (410, 710).
            val popupX = x - width / 2
            val popupY = y - height / 2
            //直接更新位置避免重复调用
            update(popupX, popupY, width, height)
            //避免重复显示和使用固定父视图
            if (!isShowing) {
                showAtLocation(binding.preview.previewView, Gravity.NO_GRAVITY, popupX, popupY)
            }
        }
        focusDelayRunnable = Runnable { popupWindow?.dismiss() }
        // The indicator is dismissed 1000 ms after the latest tap.
        binding.preview.previewView.postDelayed(focusDelayRunnable!!, 1000L)
    }

    /**
     * 设置结果
     *
     * @param ossKey 上传OSS后的Key列表
     */
    internal fun setResult(ossKey: List<String>) {
        // For example, keys ["a", "b"] become "a,b".
        val postQuestionUrls = ossKey.joinToString(separator = ",")
        val typeName = takePictureViewModel.takePictureParam.type_name
        val subTypeName = takePictureViewModel.takePictureParam.selected_sub_type_name
        val unitId = takePictureViewModel.takePictureParam.selected_unit?.first
        val selectedSubject = takePictureViewModel.takePictureParam.selected_subject
        val aiProductId = takePictureViewModel.takePictureParam.ai_product_id
        val hasSubjects = takePictureViewModel.takePictureParam.subjects?.isNotEmpty()
        val resultUrl = takePictureViewModel.takePictureParam.result_url
        val isLaunchForResult = takePictureViewModel.takePictureParam.launch_for_result
        LOG.d(TAG, "setResult:${takePictureViewModel.takePictureParam}")
        LOG.d(TAG, "上传的图片：$postQuestionUrls")
        // A caller that launched for a result gets the joined keys as "image_url" and the screen
        // closes; the other two routes are skipped.
        if (isLaunchForResult == true) {
            // 如果是通过ForResult方式启动的，直接设置result
            val intent = Intent().apply {
                putExtra("image_url", postQuestionUrls)
            }
            setResult(RESULT_OK, intent)
            finish()
            return
        }
        // result_url only selects this route; the post goes to a fixed path on the apps host.
        if (!resultUrl.isNullOrEmpty()) {
            // 调用上传ai作文接口
            lifecycleScope.launch {
                try {
                    val params = JSONObject()
                    // A null or empty unit id is sent as "0".
                    params.put("unit_id", unitId.takeIf { !it.isNullOrEmpty() } ?: "0")
                    params.put("ai_product_id", aiProductId)
                    // Only the English essay sub-type maps to English; every other value, null
                    // included, maps to the Chinese subject.
                    params.put(
                        "subject",
                        when (subTypeName) {
                            "通用语文作文" -> "语文"
                            "英语作文" -> "英语"
                            else -> "语文" // 默认为语文
                        }
                    )
                    // Splits the joined string back into an array, so a key containing a comma
                    // would be split in two.
                    params.put("urls", JSONArray(postQuestionUrls.split(",")))
                    // The inner catch turns a network failure into a null response, so logging and
                    // clearing still run and the screen stays open.
                    val response = try {
                        val cameraService = NetworkModule.obtainService(AICameraService::class.java)
                        cameraService.commonJsonPost(
                            url = "aizw/book/unit/article/create".appendAppsHost(BaseAssistant.immutableDebug),
                            json = params,
                        )
                    } catch (e: Exception) {
                        LOG.e(TAG, "上传ai作文失败", e)
                        null
                    }
                    LOG.d(TAG, "上传ai作文结果：${response?.string()}")
                    clearSelectedPics()
                } catch (e: Exception) {
                    LOG.e(TAG, "上传ai作文失败", e)
                }
            }
        } else {
            // 其他类型, 跳转作业H5服务
            val intentParams = WebExtraParam(postQuestionUrls, if (hasSubjects == true) selectedSubject else typeName)
            // A null or empty result_web_url falls back to the default correction page.
            val requestPageUrl = takePictureViewModel.takePictureParam.result_web_url?.takeIf { it.isNotEmpty() }
                ?: "homework-correction/#/correction-result?_app_template=fullscreen_notitle&_app_fullscreen=true&_iphoneX_fullscreen=true"
                    .appendMHost(BaseAssistant.immutableDebug)
            val webIntentParams = WebIntentParams(url = requestPageUrl, extraParam = intentParams)
            val intent = Intent(this@TakePictureMultiTypeActivity, CommonWebActivity::class.java).apply {
                putExtra(
                    "params",
                    webIntentParams,
                )
            }
            startActivity(intent)
            clearSelectedPics() // 清除已选图片
        }
    }

    /**
     * 拍照
     */
    private fun takePicture() {
        val currentPicsCount = selectedPicsAdapter.itemCount
        // The limit is checked before the button is disabled, so a rejected capture leaves the
        // button usable.
        if (takePictureViewModel.isReachMaxCount(currentPicsCount)) {
            showToast("最多选择${takePictureViewModel.takePictureParam.max_count}张图片")
            return
        }
        // Stays disabled until takeCameraFinish emits.
        binding.bottomBar.btnCapture.isEnabled = false // 立即禁用
        if (picsShowType == 1) {
            // Collapses the drawer through ivClose so the same state refresh runs before the new
            // picture arrives.
            binding.preview.ivClose.performClick()
        }
        execCaptureAnimation(binding.preview.viewTakePictureAnimate)
        takePictureViewModel.takePicture(takePictureViewModel.takePictureParam.isNeedCorrection())
    }

    /**
     * 打开相册
     */
    private fun openGallery() {
        // 启动系统相册选择图片
        val currentPicsCount = selectedPicsAdapter.itemCount
        // The current count is passed so the picker can limit how many pictures are added.
        takePictureViewModel.openGallery(this, currentPicsCount)
    }

    /**
     * 清空已选图片，包括数据清空、UI变化 et
     */
    private fun clearSelectedPics() {
        // Clears the data first so changeSnapViewState sees zero items and resets all selection
        // UI.
        selectedPicsAdapter.clearData()
        changeSnapViewState()
    }

    /**
     * 执行拍照动画
     */
    private fun execCaptureAnimation(targetView: View) {
        // Flashes the overlay by taking its alpha from 0 to 1 and back to 0 over 100 ms.
        ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f, 0f).setDuration(100).start()
    }

    /**
     * 图片列表发生变化回调
     */
    fun onItemsChange() {
        changeSnapViewState()
    }

    /**
     * 图片点击事件回调
     */
    fun onPictureItemClick(pictureBean: PictureBean) {
    }

    /**
     * 显示上传失败弹框
     */
    internal fun showUploadFailDialog() {
        CommonDialog.Builder(this).apply {
            setTitle("提示")
            setContent("上传失败，是否重新上传？")
            setLeftButton("取消") { dialog, _ ->
                if (!takePictureViewModel.isArticleChecking()) {
                    clearSelectedPics()
                }
                dialog?.dismiss()
            }
            setRightButton("重试") { dialog, _ ->
                uploadOssImage()
                dialog?.dismiss()
            }
        }.show()
    }

    /**
     * 显示上传图片弹框
     */
    internal fun showUploadHint(fileIndex: Int) {
        // Created once; later calls only change the progress text.
        loadingDialog ?: let {
            loadingDialog = LoadingDialog.Builder(this)
        }
        loadingDialog?.showLoading("正在上传第 $fileIndex/${selectedPicsAdapter.itemCount} 张图片", false)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the focus popup does not outlive the activity
        // window.
        popupWindow?.dismiss()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // API 30 and above read the activity's display, falling back to 0 when it is null; older
        // versions use the default display.
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.rotation ?: 0
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.rotation
        }
        takePictureViewModel.updateCameraRotation(rotation)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this, false).run {
            // statusBarDarkFont(false) keeps light status bar icons over the camera preview.
            statusBarDarkFont(false)
            init()
        }
    }

    /**
     * 显示示例弹框
     */
    private fun showExampleDialog() {
        CustomViewDialog.Builder<CameraDialogAiCameraExampleBinding>(context = this)
            .bindingLayout(CameraDialogAiCameraExampleBinding::inflate)
            .setCanceledOnTouchOutside(false)
            .setBackgroundDimAmount(0.6f)
            .setDataConvertListener { dialog: BaseDialog?, binding: CameraDialogAiCameraExampleBinding ->
                val exampleImg = takePictureViewModel.takePictureParam.example_img
                // The view keeps its layout image when example_img is null or empty.
                if (!exampleImg.isNullOrEmpty()) {
                    binding.iv.load(exampleImg)
                }
                binding.ivClose.throttleFirst {
                    dialog?.dismiss()
                }
            }
            .show()
    }

    /**
     * 显示科目弹框
     */
    private fun showSubjectDialog() {
        SubjectDialog.Builder(context = this@TakePictureMultiTypeActivity)
            .setCurrentSubject(currentSubject = takePictureViewModel.takePictureParam.selected_subject)
            .setSubjectCallback {
                // The chosen subject goes through changeSubject, which emits on changeSubjectFlow
                // observed in initObserver.
                takePictureViewModel.changeSubject(it)
            }
            .show(subjects = takePictureViewModel.takePictureParam.subjects)
    }

    /**
     * 显示单元弹框
     */
    internal fun showUnitWebDialog() {
        // Without a book_id no dialog is shown. A missing unit becomes empty id and name in the
        // built URL.
        val bookId = takePictureViewModel.takePictureParam.book_id ?: return
        val unitId = takePictureViewModel.takePictureParam.selected_unit?.first ?: ""
        val unitName = takePictureViewModel.takePictureParam.selected_unit?.second ?: ""
        // ai_product_url, when present, replaces the generated catalog URL entirely.
        val webUrl = (takePictureViewModel.takePictureParam.ai_product_url ?: getWebUrl(bookId, unitId, unitName))
        WebViewDialog.showWebDialog(
            this@TakePictureMultiTypeActivity,
            webUrl,
            WebDialogConfig(
                dim = false,
                heightPercent = 80,
                commandInterceptor = object : CommandInterceptor {
                    override fun intercept(message: JSONObject, commandName: String, callBack: MethodCallBack): Boolean {
                        // Only "choose_unit_finish" is handled. A blank id or name skips the unit
                        // change, but the page still gets success; other commands return false so
                        // they are handled elsewhere.
                        when (commandName) {
                            "choose_unit_finish" -> {
                                val (unitId, unitName) = message.optString("unit_id") to message.optString("unit_name")
                                if (unitId.isNotEmpty() && unitName.isNotEmpty()) {
                                    takePictureViewModel.changeUnit(unitId, unitName)
                                }
                                callBack.success()
                                return true
                            }
                        }
                        return false
                    }
                }
            )
        )
    }

    /**
     * 显示AI作文类型选择弹框
     *
     * @param subTabs 子类型列表
     */
    fun showChineseArticleDialog(subTabs: List<AIPhotoSubTab>) {
        CustomViewDialog.Builder<CameraDialogAiCameraArticleSubTabsBinding>(context = this)
            .bindingLayout(ArticleSubTabsBindingInflater)
            .setCanceledOnTouchOutside(false)
            .setBackgroundDimAmount(0.6f)
            .setDataConvertListener(ChineseArticleTabsInit(subTabs, this))
            .addOnDismissListener(
                object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog) {
                        // Dismissing the essay type dialog, whatever the choice, always opens the
                        // unit dialog next.
                        showUnitWebDialog()
                    }
                }
            )
            .show()
    }
}
