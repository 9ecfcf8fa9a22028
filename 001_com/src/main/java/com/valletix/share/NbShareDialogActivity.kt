/*
 * Shows a share sheet as an activity: it reads an AbsShareData from the launching intent, fills
 * the title, subtitle and optional image preview, and lays out a horizontal row of share channels.
 * A tap on a channel builds a CommandShareData for ShareEngine, sends a PDF through a system send
 * intent, or saves an image to the album. Every path ends in setShareResult, which sets one of
 * three result codes (100, 101 or 102) and finishes without an exit animation. shareData and the
 * isMiniProgram and isShareFile flags are loaded in initData before listeners and layout read
 * them, so the call order in initData(savedInstanceState) matters.
 */
package com.valletix.share

import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletix.app.AbsTgaEvent
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.base.dialog.DialogLimitOrientation
import com.valletix.common.base.dialog.OrientationDelegate
import com.valletix.common.delegate.BookRelevanceDelegate
import com.valletix.common.delegate.IBookRelevance
import com.valletix.common.delegate.IScreenOrientation
import com.valletix.common.delegate.ScreenOrientationDelegate
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.getBitmapByLoad
import com.valletix.image.load
import com.valletix.manager.ActivityManager
import com.valletix.share.adapter.ShareAdapter
import com.valletix.share.data.AbsShareData
import com.valletix.share.data.CommandShareData
import com.valletix.share.data.ShareFile
import com.valletix.share.data.ShareImg
import com.valletix.share.data.ShareItem
import com.valletix.share.data.ShareMiniProgram
import com.valletix.share.data.ShareWebPage
import com.valletix.share.databinding.ActivityNbShareDialogBinding
import com.valletix.share.util.ShareUtil
import com.valletix.utils.BitmapUtils
import com.valletix.utilkit.utils.ImageUtil
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.ScreenOrientationDialogListener
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import java.io.File

/**
 * 分享
 */
class NbShareDialogActivity() : BaseBindingActivity<ActivityNbShareDialogBinding>(),
    IScreenOrientation by ScreenOrientationDelegate(),
    ScreenOrientationDialogListener, IBookRelevance by BookRelevanceDelegate(),
    DialogLimitOrientation by OrientationDelegate() {

    /**
     * Set from the image URL and, for ShareImg, from its own shareImage flag.
     */
    private var shareImage: Boolean = false

    companion object {

        const val SHARE_TYPE_WHATSAPP: String = "SHARE_TYPE_WHATSAPP"
        const val SHARE_TYPE_WX_FRIEND: String = "SHARE_TYPE_WX_FRIEND"
        const val SHARE_TYPE_WX_Timeline: String = "SHARE_TYPE_WX_Timeline"
        const val SHARE_TYPE_QQ: String = "SHARE_TYPE_QQ"
        const val SHARE_TYPE_QZONE: String = "SHARE_TYPE_QZONE"
        const val SHARE_TYPE_MORE: String = "SHARE_TYPE_MORE"
        const val SHARE_TYPE_Save_Album : String = "SHARE_TYPE_Save_Album"//保存到相册

        /**
         * Intent extra key; when true, the landscape image layout is sized from the previous
         * activity's content width ratio.
         */
        const val HALFTRANSPARENTWEBACTIVITY = "HalfTransparentWebActivity"
        /**
         * Intent extra key holding the Serializable AbsShareData this sheet shares.
         */
        const val SHARE_DATA = "shareData"
    }

    /**
     * Null when the extra is missing or not an AbsShareData; most branches then fall through to
     * null fields or default items.
     */
    private var shareData: AbsShareData? = null
    /**
     * Stays null until initData reads the extra, which defaults it to false.
     */
    private var isHalfTransparentWebActivity : Boolean? = null //半透明webActivity

    /**
     * Holds the loaded preview bitmap for ShareImg data; it stays null until the asynchronous load
     * returns.
     */
    private var cardImage: Bitmap? = null
    private lateinit var adapter: ShareAdapter
    /**
     * Chooses the mini-program branch in shareToWX and prefers imagePath over url_image when
     * initData picks the preview image.
     */
    private var isMiniProgram = false
    /**
     * Chooses the file branches in shareToWX and shareToQQ.
     */
    private var isShareFile = false
    
    override fun initData(savedInstanceState: Bundle?) {
        // The orientation request is skipped only on API level 26, so on that level the activity
        // keeps its declared orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 跟随下层 Activity 的方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }
        // Paired with onDialogDestroy in onDestroy.
        onDialogCreate(this)
        // initViews must run before initData and the layout code, because both use adapter, which
        // is lateinit.
        initViews()
        // Loads shareData before initListener reads share_point and before the orientation helper
        // reads sharelist.
        initData()
        initListener()

        // Runs last, so the first layout pass sees the loaded shareData.
        initScreenOrientationHelper()
    }

    private fun initViews() {
        // Horizontal and not reversed: item 0 is the leftmost, which averageRecyclerView relies on
        // when it skips the left offset for position 0.
        binding.rvShare.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter = ShareAdapter()
        binding.rvShare.adapter = adapter
    }

    private fun initScreenOrientationHelper() {
        initScreenOrientationDelegate(this)
        // Lays out for the current orientation once, whether or not rotation tracking is enabled
        // afterwards.
        changeOrientationSetContentLayoutParams()
        // Rotation tracking is enabled only when isRelevanceBookOrPdf is true; otherwise the
        // layout is fixed after this first pass.
        if (!isRelevanceBookOrPdf(this)) {
            return
        }
        enableScreenOrientationHelper(this, this)
    }

    private fun initListener() {
        // A tap on this outer layout counts as a cancel, just like the cancel button.
        binding.layout_2.throttleFirst {
            setShareResult(102)
        }
        
        binding.btnCancel.throttleFirst {
            setShareResult(102)
        }
        // Captured once here; analytics below are sent only when it is non-empty.
        val share_point = shareData?.share_point
        adapter.setItemClickListener {
            // Only the two TYPE_WX_* items set this, so click analytics are sent only for those
            // channels.
            var eventValue: String? = null
            when (it.type) {
                ShareItem.TYPE_WX_FRIEND -> {
                    eventValue = "微信好友"
                    shareToWX("sharefriend")
                }

                ShareItem.TYPE_WX_CIRCLE -> {
                    eventValue = "微信朋友圈"
                    shareToWX("sharetimeline")
                }

                ShareItem.TYPE_WHATSAPP -> shareToWhatsApp()
                ShareItem.TYPE_QQ -> shareToQQ()
                ShareItem.TYPE_QZONE -> shareToQzone()
                ShareItem.TYPE_MORE -> shareMore()
                // Item types not listed here do nothing and leave the sheet open.
                ShareItem.TYPE_AlBUM -> onSaveToPhotoAlbum()
            }
                if (!eventValue.isNullOrEmpty() && !share_point.isNullOrEmpty()) {
                    AbsTgaEvent.eventClick(
                        mapOf(
                            "page" to "渠道选择页",
                            "button" to eventValue,
                            "share_point" to share_point
                        )
                    )
                }
        }

        // The page-enter event needs share_point only to be non-null; an empty string is still
        // sent.
        share_point?.let {
            AbsTgaEvent.eventPageEnter(
                mapOf(
                    "page" to "渠道选择页",
                    "share_point" to it
                )
            )
        }
    }

    private fun initData() {
        // A failed cast gives null rather than throwing.
        shareData = intent.getSerializableExtra(SHARE_DATA) as? AbsShareData
        isHalfTransparentWebActivity = intent.getBooleanExtra(HALFTRANSPARENTWEBACTIVITY,false)
        isMiniProgram = shareData?.isMiniProgram ?: false
        isShareFile = shareData?.isShareFile ?: false

        // Mini programs prefer the local imagePath and other data prefers url_image, each falling
        // back to the other; for example, a mini program with both set uses imagePath.
        val imageUrl = if (isMiniProgram) {
            shareData?.imagePath ?: shareData?.url_image
        } else {
            shareData?.url_image ?: shareData?.imagePath
        }
        shareImage = !imageUrl.isNullOrEmpty()
        // For ShareImg with a usable URL, the data's own flag overrides the default of true.
        if (shareData is ShareImg && !imageUrl.isNullOrEmpty()) {
            shareImage = (shareData as ShareImg).shareImage
        }
        // dim 为 true 时使用暗色样式
        val dim: Boolean = intent.getBooleanExtra("dim", false)
        // Only ShareImg data shows the preview card and the space above the title.
        if (shareData !is ShareImg) {
            binding.spaceTitle.visibility = View.GONE
        } else {
            binding.spaceTitle.visibility = View.VISIBLE
            // The callback may run after layout; the error drawable is used if loading fails.
            getBitmapByLoad(imageUrl, {
                errorResId = R.drawable.default_cover
            }) { bitmap ->
                cardImage = bitmap
                binding.previewImg.setImageBitmap(bitmap)
                // 预览图模糊后作为背景
                val blurBitmap = ImageUtil.doBlur(bitmap, 4, 4.0f, 0x80333333.toInt())
                binding.blurImg.load(blurBitmap)
            }
        }

        // The dim extra switches the divider, title and cancel button to the dark palette.
        binding.divider.visibility = if (dim) View.INVISIBLE else View.VISIBLE
        binding.tvTitle.setTextColor(Color.parseColor(if (dim) "#ffffff" else "#1f2b42"))
        binding.btnCancel.setBackgroundColor(Color.parseColor(if (dim) "#000000" else "#ffffff"))
        binding.btnCancel.setTextColor(Color.parseColor(if (dim) "#cccccc" else "#1f2b42"))
        binding.cardImg.visibility = if (shareData is ShareImg) View.VISIBLE else View.GONE
        binding.spaceTitle.visibility = binding.cardImg.visibility
        // A blank or missing title falls back to the localized share_to string.
        binding.tvTitle.text = if (shareData?.title.isNullOrBlank()) getString(com.valletix.language.R.string.share_to) else shareData?.title
        // The subtitle is shown only when it is non-blank.
        binding.tvSubTitle.show(!shareData?.subTitle.isNullOrBlank())
        binding.tvSubTitle.text = shareData?.subTitle
    }

    override fun onDestroy() {
        // Undoes onDialogCreate before the base class tears down.
        onDialogDestroy(this)
        super.onDestroy()
    }

    /**
     * Called on the first layout and again through the orientation delegate; it resizes the sheet
     * and recomputes the channel spacing for the current orientation.
     */
    override fun changeOrientationSetContentLayoutParams() {
        val isVertical = screenIsVertical(this)
        if (isVertical) {
            // Portrait uses the defaults: full screen width, 68dp items, and dark item text.
            refreshRvShare(shareData?.sharelist)

        } else {
            if (shareData is ShareImg) {
                // The sheet is aligned to the right end and sized to the previous page's content
                // width; a ratio of 1.0 is used when that page does not implement
                // IScreenOrientation or reports null.
                if (isHalfTransparentWebActivity == true) {
                    // 按上一个页面的内容宽度比例靠右显示
                    var contentWidthRatio = if (ActivityManager.getPreviousActivity(this) is IScreenOrientation) {
                        (ActivityManager.getPreviousActivity(this) as IScreenOrientation).contentWidthRatio ?: 1.0f
                    } else {
                        1.0f
                    }

                    binding.layout_2.layoutParams =  (binding.layout_2.layoutParams as FrameLayout.LayoutParams).apply {
                        // For example, a getScreenHeight of 1200 with a ratio of 0.5 gives a width
                        // of 600 pixels, aligned to the end.
                        width = (getScreenHeight(this@NbShareDialogActivity) * contentWidthRatio).toInt()
                        height = FrameLayout.LayoutParams.MATCH_PARENT
                        gravity = Gravity.END
                    }

                    // The same width is passed on so the spacing matches the resized layout; item
                    // text stays non-white here.
                    refreshRvShare(shareData?.sharelist, availableWidth = (getScreenHeight(this) * contentWidthRatio).toInt(), itemTextViewWhiteColor = false)
                } else {
                    // Without the half-transparent flag, the row spans the screen width minus
                    // 70dp, with white item text.
                    refreshRvShare(shareData?.sharelist,availableWidth = getScreenWidth(this) - dp2px(70F).toInt())
                }

            } else {
                val layoutParams: ConstraintLayout.LayoutParams =
                    binding.content.layoutParams as ConstraintLayout.LayoutParams
                // Landscape non-image data becomes a 400dp card pinned to the parent top (topToTop
                // 0 is the parent id).
                layoutParams.width = dp2px(400f).toInt()
                layoutParams.topToTop = 0
                // Smaller tablet-scaled items are spread across the 400dp card width.
                refreshRvShare(
                    shareData?.sharelist,
                    tabletDp2px(53.76f),
                    layoutParams.width
                )
                binding.content.layoutParams = layoutParams

                // The card gets rounded corners, and the cancel button rounds only its bottom
                // corners so it matches the card's bottom edge.
                val radius = dp2px(18f)
                binding.content.shapeDrawableBuilder.setRadius(radius)
                    .intoBackground()
                binding.btnCancel.shapeDrawableBuilder
                    .setBottomLeftRadius(radius)
                    .setBottomRightRadius(radius)
                    .intoBackground()
            }
        }

    }

    /**
     * shareType is the action string passed by the click listener; the branches choose which
     * fields of shareData go into param.
     */
    private fun shareToWX(shareType: String) {

        val param = CommandShareData()
        if (isMiniProgram) {
            //分享小程序
            val miniProgram = shareData as? ShareMiniProgram
            // The mini-program branch sets "sharefriend" whatever shareType was passed.
            param.apply {
                this.shareType = "sharefriend"
                mini_program_id = miniProgram?.mini_program_id
                mini_program_type = miniProgram?.mini_program_type
                mini_program_path = miniProgram?.mini_program_path
                url_link = miniProgram?.url_link
                share_title = miniProgram?.share_title
                share_content = miniProgram?.share_content
                url_image = miniProgram?.url_image
            }
        } else if (isShareFile){
            val shareFile =  shareData as? ShareFile
            param.apply {
                this.shareType = shareType
                this.shareFile = true
                share_title = shareFile?.shareTitle
                share_content = shareFile?.share_content
            }
        } else {
            // For plain data, a non-empty url_link means a link share; without a link, url_image
            // is required, and if both are empty the share fails with 101 and no engine call.
            if (shareData?.url_link.isNullOrEmpty()) {
                if (shareData?.url_image.isNullOrEmpty()) {
                    setShareResult(101)
                    showToast("微信分享参数错误")
                    LOG.e(TAG, "微信分享参数错误: $shareData")
                    return
                }
                //分享图片
                val shareImg = shareData as? ShareImg
                // If shareData is not a ShareImg, the cast yields null and url_image is sent as
                // null.
                param.apply {
                    this.shareType = shareType
                    url_image = shareImg?.url_image
                }
            } else {
                //分享链接
                val shareWebPage = shareData as? ShareWebPage
                param.apply {
                    this.shareType = shareType
                    url_link = shareWebPage?.url_link
                    share_title = shareWebPage?.share_title
                    share_content = shareWebPage?.share_content
                    url_image = shareWebPage?.url_image
                }
            }
        }

        ShareEngine.share(this, param, object : MethodCallBack {
            override fun onResult(resultCode: Int, shareEntity: Any?) {
                LOG.i(TAG, "shareToWX: $resultCode, $shareEntity")
                // The engine reports success as 0, which maps to 100; any other code goes to
                // setShareResult, where only 100 and 102 keep their meaning and everything else
                // becomes 101.
                if (resultCode == 0) {
                    setShareResult(100)
                } else {
                    setShareResult(resultCode)
                }
            }
        })
    }

    private fun shareToWhatsApp() {
        val param = CommandShareData()
        // Only ShareWebPage fields are sent, and other data types send null fields.
        val shareWebPage = shareData as? ShareWebPage
        param.apply {
            shareType = "whatsapp"
            share_title = shareWebPage?.share_title
            share_content = shareWebPage?.share_content
            url_link = shareWebPage?.url_link
            url_image = shareWebPage?.url_image
        }
        ShareEngine.share(this, param, object : MethodCallBack {
            override fun onResult(resultCode: Int, shareEntity: Any?) {
                LOG.i(TAG, "shareToWhatsApp: $resultCode, $shareEntity")
                if (resultCode == 0) {
                    setShareResult(100)
                } else {
                    setShareResult(resultCode)
                }
            }
        })
    }

    private fun shareToQQ() {
        val param = CommandShareData()
        param.shareType = "qq"
        if (isShareFile) {
            val shareFile = shareData as? ShareFile
            param.shareFile = true
            param.share_title = shareFile?.shareTitle
            param.share_content = shareFile?.share_content
            // Only this channel passes share_file_url for file shares.
            param.share_file_url = shareFile?.share_file_url
        } else {
            val shareWebPage = shareData as? ShareWebPage
            param.share_title = shareWebPage?.share_title
            param.share_content = shareWebPage?.share_content
            param.url_link = shareWebPage?.url_link
            param.url_image = shareWebPage?.url_image
        }

        ShareEngine.share(this, param, object : MethodCallBack {
            override fun onResult(resultCode: Int, shareEntity: Any?) {
                LOG.i(TAG, "shareToQQ: $resultCode, $shareEntity")
                when (resultCode) {
                    0 -> {
                        setShareResult(100)
                    }

                    -1 -> {
                        setShareResult(102)
                    }

                    else -> {
                        setShareResult(resultCode)
                    }
                }
            }
        })
    }

    // 100 成功，102 取消，其他均为失败
    private fun setShareResult(resultCode: Int) {
        // Collapses any code to the three results callers see: 100 stays 100, 102 stays 102, and
        // 0, -1 or 7 all become 101.
        when (resultCode) {
            100 -> {
                setResult(100)
            }
            102 -> {
                setResult(102)
            }
            else -> {
                setResult(101)
            }
        }
        // Every share outcome closes the sheet.
        finish()
    }

    private fun shareToQzone() {
        // Sends only ShareWebPage fields; like shareToQQ, 0 maps to success and -1 to cancel.
        val shareWebPage = shareData as? ShareWebPage
        val param = CommandShareData()
        param.apply {
            shareType = "qzone"
            share_title = shareWebPage?.share_title
            share_content = shareWebPage?.share_content
            url_link = shareWebPage?.url_link
            url_image = shareWebPage?.url_image
        }
        ShareEngine.share(this, param, object : MethodCallBack {

            override fun onResult(resultCode: Int, shareEntity: Any?) {
                LOG.i(TAG, "shareToQzone: $resultCode, $shareEntity")
                when (resultCode) {
                    0 -> {
                        setShareResult(100)
                    }

                    -1 -> {
                        setShareResult(102)
                    }

                    else -> {
                        setShareResult(resultCode)
                    }
                }
            }
        })
    }

    /**
     * 更多处理
     */
    private fun shareMore() {
        // The file path is read from share_content of a ShareFile; non-file data has no path and
        // fails with 101.
        val shareFile = shareData as? ShareFile
        val filePath: String? = shareFile?.share_content
        if (filePath.isNullOrEmpty()) {
            showToast("文件不存在")
            setShareResult(101)
            return
        }
        val file = File(filePath)
        // A missing file and a zero-length file both fail before any intent is built.
        if (!file.exists() || file.length() <= 0L) {
            showToast("文件是空的")
            setShareResult(101)
            return
        }
        var uri: Uri?
        //pdf文件的Uri
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0 适配 FileProvider
            FileProvider.getUriForFile(
                this,
                "$packageName.fileProvider",
                file
            )
        } else {
            // Below API 24 a plain file URI is used, because the FileProvider branch runs only
            // from API 24 (N).
            Uri.fromFile(file)
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // 设置读取权限
        intent.clipData = ClipData.newRawUri(file.name, uri)
        // The send intent is started directly, not through a chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.type = "application/pdf"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        try {
            // Success here means an activity was started, not that the file was delivered; if no
            // app handles the intent, startActivity throws and the result is 101.
            startActivity(intent)
            setShareResult(100)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("分享失败: $e")
            setShareResult(101)
        }
    }

    /**
     * 保存到相册处理
     */
    private fun onSaveToPhotoAlbum() {
        // Only imagePath is used; a remote url_image alone cannot be saved.
        val localPath: String? = shareData?.imagePath
        if (localPath.isNullOrEmpty()) {
            LOG.e(TAG, "saveToAlbum, shareImageFilePath 为空，无法保存到本地")
            showToast("保存到相册失败")
            setShareResult(101)
            return
        }
        val shareImageFile = File(localPath)
        if (!shareImageFile.exists()) {
            LOG.e(TAG, "saveToAlbum, file 为空，无法保存到本地")
            showToast("保存到相册失败")
            setShareResult(101)
            return
        }
        localPath.let {
            // The bitmap is loaded asynchronously; if it comes back null, the result is 101.
            this.getBitmapByLoad(it) { shareBitmap: Bitmap? ->
                shareBitmap?.let {
                    // The album file name is the current epoch time in milliseconds, written as a
                    // decimal string.
                    saveToAlbum(it, System.currentTimeMillis().toString())
                } ?: setShareResult(101)
            }
        }

    }

    /**
     * 保存到相册
     */
    private fun saveToAlbum(bitmap: Bitmap, bitName: String) {
        // BitmapUtils reports success through the callback, which maps to 100 or 101 and closes
        // the sheet.
        BitmapUtils.saveToAlbum(this, bitmap, bitName) { isSuccess ->
            if (isSuccess) {
                setShareResult(100)
            } else {
                setShareResult(101)
            }
        }
    }

    /**
     * @param itemWidth    每个item的宽度，默认68dp
     * @param availableWidth 可用的宽度（去除左右padding后的宽度）
     */
    private fun refreshRvShare(
        shareList: List<String>?,
        itemWidth: Float = resources.getDimension(com.valletix.widget.R.dimen.dp_68),
        availableWidth: Int = getScreenWidth(this),
        itemTextViewWhiteColor: Boolean = !screenIsVertical(this)
    ) {
        // An empty result from ShareUtil falls back to the default items, so the row is never left
        // empty by this method.
        val shareItems = ShareUtil.getShareItems(shareList)
        if (shareItems.isEmpty()) {
            ShareUtil.getDefaultItems().apply {
                // Item text is white only for ShareImg data when the flag is true, and by default
                // the flag is true only in landscape.
                adapter.setData(this,itemTextViewWhiteColor && shareData is ShareImg)
                averageRecyclerView(this.size, itemWidth.toInt(),binding.rvShare,availableWidth)
            }
        } else {
            adapter.setData(shareItems,itemTextViewWhiteColor && shareData is ShareImg)
            averageRecyclerView(shareItems.size, itemWidth.toInt(),binding.rvShare,availableWidth)
        }
    }

    /**
     * @param count    RecyclerView中的元素个数
     * @param itemWidth    每个item的宽度
     * @param viewGroup    需要设置的RecyclerView
     * @param availableWidth 可用的宽度（去除左右padding后的宽度）
     */
    private fun averageRecyclerView(count: Int, itemWidth: Int, viewGroup: RecyclerView, availableWidth: Int) {
        // 总宽度
        val totalWidth = itemWidth * count
        // 剩余空间
        val remainingWidth = availableWidth - totalWidth
        // 计算间距：如果有剩余空间，均分；如果没有剩余空间，设为0
        val margin = if (remainingWidth > 0) remainingWidth / (count + 1) else 0
        // 给RecyclerView添加ItemDecoration设置item之间的间距
        while (viewGroup.itemDecorationCount > 0) viewGroup.removeItemDecorationAt(0)
        // Any old decorations are removed first, so repeated orientation changes do not add
        // margins on top of each other.
        viewGroup.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item except the first gets the margin on its left, and the padding
                // supplies the outer gaps, so count items have count+1 equal gaps; for example, 4
                // items of 200 in 1080 give 280/5 = 56 per gap.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = margin
                }
            }
        })

        // With no spare width, the margin is 0 and items sit flush, scrolling if they overflow.
        viewGroup.setPadding(margin, 0, margin, 0)
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish, so every exit, including each setShareResult, closes without
        // an animation.
        overridePendingTransition(0, 0)
    }

    // 空实现，不改变屏幕方向
    override fun setScreenOrientation() {
    }

    /**
     * Passes configuration changes to the orientation delegate, which can call back into
     * changeOrientationSetContentLayoutParams.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onDelegateConfigurationChanged(newConfig)
    }
    //可以切换横竖屏
    override fun confirmChangeScreenOrientation(isVertical: Boolean): Boolean {
        // Rotation is always allowed; the ActivityManager call runs first.
        ActivityManager.findRecentlyBookOrPdfChangeOrientation()
        return true
    }
}
