/*
 * Hosts a CameraX preview, screens each captured bitmap by its width-to-height ratio against
 * limits read from a JSON parameter object, and collects accepted pictures in a selected-pictures
 * adapter. Captures arrive through the callback built in initCameraxInnerInit and go to
 * handleCaptureResult, which sends them either to the crop-dialog path or into the adapter.
 * changeSnapViewState keeps the snapshot thumbnail, count badge and check button in step with the
 * adapter's item count and picsShowType. Camera setup waits on the CAMERA permission, and errors
 * from the helper or a failed setUpCamera end in initError, which finishes the activity.
 */
package com.valletix.aicamera.ui.camera

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.valletix.aicamera.data.PictureBean
import com.valletix.aicamera.utils.CameraXHelper
import com.valletix.aicamera.utils.boolean
import com.valletix.aicamera.utils.double_
import com.valletix.aicamera.utils.flyTo
import com.valletix.aicamera.utils.string
import com.valletix.aicameraKit.databinding.CameraActivityAiCameraBinding
import com.valletix.dialogkit.base.BaseDialog
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.utils.PermissionUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class AICameraActivity : AppCompatActivity() {

    companion object {
        const val TAG = "AICameraActivity"
    }

    /**
     * Read by key during capture handling: whole_page_mode picks the crop or list path,
     * min_w_h_ratio and max_w_h_ratio bound checkImage, and type_name selects the essay-grading
     * flow.
     */
    private var takePictureParam: JSONObject? = null
    private var mImageCropDialog: BaseDialog? = null //裁切弹窗

    private val binding by lazy {
        CameraActivityAiCameraBinding.inflate(layoutInflater)
    }
    private val selectedPicsAdapter: SelectedPicsAdapter by lazy {
        SelectedPicsAdapter(this::onItemsChange, this::onPictureItemClick)
    }

    //当前展示的列表类型
    private var picsShowType: Int = 0

    private var cameraXHelper: CameraXHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initData()
    }

    private fun initData() {
    }

    private fun initView() {
    }

    private fun initListeners() {
        // Returning true consumes the touch; focus is requested at the raw touch coordinates, then
        // the indicator is drawn there.
        binding.previewView.setOnTouchListener { _, e ->
            cameraXHelper?.onTouchFocus(e.x, e.y)
            showFocusView(e.x.toInt(), e.y.toInt())
            true
        }
    }

    private fun showFocusView(x: Int, y: Int) {}

    private fun initError(err: String) {
        LOG.e(TAG, "相机初始化失败：$err")
        LOG.e(TAG, "相机初始化失败：$err")
        showToast("相机初始化失败")
        finish()
    }

    private fun initCameraxInnerInit() {
        // The helper is assigned before setUpCamera runs, so its callbacks can reach it;
        // onImageCaptured re-enables the capture button only after the result has been handled.
        lifecycleScope.launch {
            cameraXHelper = CameraXHelper(
                this@AICameraActivity,
                this@AICameraActivity,
                binding.previewView,
                onImageCaptured = { bitmap, isDetectDoc ->
                    handleCaptureResult(bitmap, isDetectDoc)
                    binding.btnCapture.isEnabled = true
                },
                onError = {
                    initError(it)
                }
            )
            cameraXHelper?.setUpCamera {
                if (!it) {
                    initError("相机初始化失败")
                }
            }
        }
    }

    private fun initCamerax() {
        // If permission is denied, only a toast is shown, and the activity stays open without a
        // camera.
        if (PermissionUtil.checkPermission(Manifest.permission.CAMERA)) {
            initCameraxInnerInit()
        } else {
            PermissionUtil.requestPermission(
                this@AICameraActivity,
                Manifest.permission.CAMERA
            ) {
                if (it) {
                    initCameraxInnerInit()
                } else {
                    showToast("需要您先开启相机权限")
                }
            }
        }
    }

    fun onItemsChange() {
        changeSnapViewState()
    }

    fun onPictureItemClick(picBean: PictureBean) {
    }

    /**
     * A 3000x4000 capture gives a ratio of 0.75, which lies inside the defaults of 0.01 to 1.0 and
     * passes. A 4000x3000 capture gives 1.33 and is rejected unless max_w_h_ratio allows it.
     */
    fun handleCaptureResult(bitmap: Bitmap, isDetectDoc: Boolean) {
        //图片校验
        if (checkImage(bitmap)) {
            val pic = PictureBean(bitmap = bitmap)
            pic.isShowDismissAnim = isArticleChecking()
            pic.source = "photo"
            // On the true branch the picture goes only to the crop-dialog path and is not added to
            // the adapter here.
            when (takePictureParam.boolean("whole_page_mode")) {
                true -> showImageCropDialog(pic)
                false -> {
                    updatePicsAdapter(pic)
                    // In essay grading, pictures pile up in the list and a copy flies into the
                    // snapshot frame. Other types trigger tvCheck's click handler straight away.
                    if (isArticleChecking()) {
                        //作文批改
                        changeSnapViewState()
                        binding.ivAnim.setImageBitmap(bitmap)
                        binding.ivAnim.visible()
                        binding.ivAnim.flyTo(
                            binding.flSnapshot,
                            0f,
                            0f,
                            500,
                            800,
                            500
                        ) {
                            // Clearing the bitmap after the animation keeps the hidden overlay
                            // from holding the capture.
                            binding.ivAnim.setImageBitmap(null)
                            binding.ivAnim.gone()
                        }
                    } else {
                        binding.tvCheck.performClick()
                    }
                }
            }
        } else {
            showToast("照片不符合规范，请重新拍照")
        }
    }

    private fun showImageCropDialog(pictureBean: PictureBean) {
        // 如果dialog不为空且对话框正在显示
        if (mImageCropDialog?.isShowing == true) {
            return
        }
        if (!takePictureParam.boolean("whole_page_mode")) {
            pictureBean.guideBoxRect = binding.maskView.boxRect
        }
    }

    private fun updatePicsAdapter(picBean: PictureBean) {
        // Matching uses PictureBean equality. A known picture is updated in place, and only a new
        // one also becomes the snapshot thumbnail.
        val index = selectedPicsAdapter.items.indexOf(picBean)
        if (index != -1) {
            selectedPicsAdapter.updateItem(picBean)
        } else {
            binding.ivSnapshot.setImageBitmap(picBean.bitmap)
            selectedPicsAdapter.addItem(picBean)
        }
    }

    private fun clearSelectedPics() {
        selectedPicsAdapter.clearData()
        changeSnapViewState()
    }

    private fun changeSnapViewState() {
        // With items present, the count badge shows the adapter size.
        if (selectedPicsAdapter.itemCount > 0) {
            binding.flSnapshot.visibility =
                if (picsShowType == 0) View.VISIBLE else View.GONE
            binding.tvTotalCount.text = selectedPicsAdapter.itemCount.toString()
            binding.tvTotalCount.visible()
            binding.tvCheck.visibility = View.VISIBLE
        } else {
            // When empty, the state is fully reset. tvCheck is made INVISIBLE rather than GONE, so
            // it keeps its layout space.
            picsShowType = 0
            binding.flSnapshot.visibility = View.GONE
            binding.tvTotalCount.text = "0"
            binding.ivSnapshot.setImageBitmap(null)
            binding.tvTotalCount.gone()
            binding.tvCheck.visibility = View.INVISIBLE
            binding.clSelectedContainer.visibility = View.GONE
            binding.btnLight.visibility = View.VISIBLE
        }
    }

    private fun checkImage(bitmap: Bitmap): Boolean {
        val picWHRate = (bitmap.width.toFloat() / bitmap.height.toFloat())
        return when {
            picWHRate < takePictureParam.double_("min_w_h_ratio", 0.01) -> {
                LOG.d(TAG, "图片宽高比过小：${bitmap.width}-${bitmap.height}")
                false
            }

            picWHRate > takePictureParam.double_("max_w_h_ratio", 1.0) -> {
                LOG.d(TAG, "图片宽高比过大：${bitmap.width}-${bitmap.height}")
                false
            }

            else -> true
        }
    }

    /**
     * Exact string match against the two essay-grading type names; any other value, including a
     * missing key, counts as not grading.
     */
    private fun isArticleChecking(): Boolean =
        takePictureParam.string("type_name") == "语文作文批改" ||
                takePictureParam.string("type_name") == "英语作文批改"
}
