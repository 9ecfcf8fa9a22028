/*
 * Binds one row of the collected-information list. The left label is copied as is. The right text
 * comes from setRightContent, which treats rightContent as a key for live user, device or app
 * values and otherwise shows it literally. A row with a sub list opens InfoCollectListActivity
 * when clicked; otherwise clickType sends the click to a web page built from lazily read hosts, or
 * to a native action that mostly goes through an ILoginService obtained from TheRouter. The
 * constructor context starts the list screen and native actions, while web pages use the row
 * view's context.
 */
package com.valletix.app.ui.activity.infocollect.adapter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.TextView

import com.valletix.app.AppUtil
import com.valletix.app.data.InfoCollectData
import com.valletix.app.databinding.LayoutInfoCollectItemBinding
import com.valletix.app.ui.activity.infocollect.InfoCollectListActivity
import com.valletix.common.base.adapter.BaseViewBindingDelegate
import com.valletix.common.extension.nativeAction
import com.valletix.common.extension.openWebView
import com.valletix.common.router.service.ILoginService
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.therouter.TheRouter
import com.therouter.theRouterInited

import org.json.JSONObject

class InfoCollectDataDelegate(private val context: Context) :
    BaseViewBindingDelegate<InfoCollectData, LayoutInfoCollectItemBinding>() {

    /**
     * Each host is read once, on first use by jumpWebActivity; there are two because the
     * personal-setting page uses the AddM host and the other pages use the plain one.
     */
    private val baseHttpsUrl by lazy {
        AppUtil.getBaseHttpsHost()
    }
    private val baseHttpsUrlAddM by lazy {
        AppUtil.getBaseHttpsHostAddM()
    }

    override fun LayoutInfoCollectItemBinding.onBindingViewHolder(
        item: InfoCollectData,
        position: Int
    ) {
        tvLeft.text = item.leftContent
        tvRight.apply {
            setRightContent(this, item)
        }
        // The color is chosen only when rightContent is non-empty; a non-empty clickType marks the
        // value as a link and picks the first color.
        if (!item.rightContent.isNullOrEmpty()) {
            tvRight.setTextColor(
                if (!item.clickType.isNullOrEmpty()) {
                    Color.parseColor("#1e90ff")
                } else {
                    Color.parseColor("#1d2333")
                }
            )
        }
        // The arrow appears whenever the row leads somewhere, meaning a non-empty sub list or any
        // clickType, including a clickType the click handler does not recognise.
        ivMore.show(!item.list.isNullOrEmpty() || !item.clickType.isNullOrEmpty())
        root.throttleFirst {
            // A sub list takes precedence over clickType, and clickType values other than web and
            // native do nothing on click.
            if (!item.list.isNullOrEmpty()) {
                InfoCollectListActivity.startActivity(context, item.leftContent)
            } else {
                when (item.clickType) {
                    "web" -> jumpWebActivity(root.context, item)
                    "native" -> jumpNativeActivity(item)
                }
            }
        }
    }

    /**
     * @param item 需要展示的条目
     * 填充右侧条目的内容
     */
    private fun setRightContent(textView: TextView, item: InfoCollectData) {
        // Known keys are replaced by live values and unknown ones are shown verbatim; for example,
        // the key screen on a 2400 by 1080 display shows 2400*1080, height first.
        textView.text = when (item.rightContent) {
            "registerTime" -> UserUtils.getUserRegTime().let {
                // The registration time is cut to its first 8 characters, so a 12-character value
                // shows its leading 8 and a shorter value is shown whole.
                if (it.length > 8) {
                    it.substring(0, 8)
                } else {
                    it
                }
            }

            "userId" -> UserUtils.getUserId()
            "phone" -> UserUtils.getUserEncryptPhone()
            "screen" -> "${getScreenHeight(textView.context)}*${getScreenWidth(textView.context)}"
            "系统版本" -> Build.VERSION.RELEASE
            "appName" -> AppUtil.getAppName()
            "appVersion" -> AppUtil.getVersionName()
            "appChannel" -> AppUtil.getChannel()
            "IMEI" -> AppUtil.getDeviceID().let {
                // The device ID counts as collected only when it is non-empty and differs from the
                // Android ID, so a device ID equal to the Android ID shows as not collected.
                val isCollect = it.isNotEmpty() && it != AppUtil.getAndroidId()
                isCollect(isCollect)
            }
            "AndroidID" -> AppUtil.getAndroidId().let {
                isCollect(it.isNotEmpty())
            }
            "Mac" -> AppUtil.getMacAddress().orEmpty().let {
                val isCollect = it.isNotEmpty()
                isCollect(isCollect)
            }
            else -> item.rightContent
        }
    }

    /**
     * @param isCollect 是否收集到了
     * @return 是否已收集
     */
    private fun isCollect(isCollect: Boolean): String {
        return if (isCollect) "已收集" else {
            "未收集"
        }
    }

    private fun jumpWebActivity(context: Context, item: InfoCollectData) {
        // An explicit url on the item wins over the clickTypeContent lookup below.
        if (!item.url.isNullOrEmpty()) {
            context.openWebView(item.url)
            return
        }
        var webUrl = ""
        when (item.clickTypeContent) {
            "基本资料" -> {
                webUrl =
                    baseHttpsUrlAddM + "/class-group/#/personal-setting?_app_template=fullscreen_notitle&_app_fullscreen=true"
            }

            "搜索记录" -> {
                webUrl =
                    baseHttpsUrl + "/opensearch/opensearch?_app_template=fullscreen_notitle&_app_fullscreen=true"
            }

            "设备管理" -> {
                webUrl = baseHttpsUrl + "/auth/dev_manage"
            }
        }
        // An unmatched clickTypeContent leaves webUrl empty, so the click is ignored.
        if (webUrl.isEmpty()) {
            return
        }
        context.openWebView(webUrl)
    }

    private fun jumpNativeActivity(item: InfoCollectData) {
        // Each login-related action looks up ILoginService only after TheRouter is initialised;
        // otherwise it logs the service class, and the null service turns the action into a no-op.
        when (item.clickTypeContent) {
            "修改绑定手机号" -> {
                val service = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
                    null
                } else {
                    TheRouter.get(ILoginService::class.java)
                }
                service?.modifyBindPhoneNumber()
            }

            "修改密码" -> {
                val service = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
                    null
                } else {
                    TheRouter.get(ILoginService::class.java)
                }
                service?.modifyPassword()
            }

            "账户注销" -> {
                val service = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
                    null
                } else {
                    TheRouter.get(ILoginService::class.java)
                }
                service?.showWriteOffHintDialog(context)
            }

            "下载记录" -> {
                // The download-record entry builds a command object with command, type and title
                // fields and passes it to nativeAction on the constructor context.
                val json = JSONObject()
                json.put("command", "open_puc_page")
                json.put("type", "download_book")
                json.put("title", "我的下载")
                context.nativeAction(json)
            }
        }
    }
}
