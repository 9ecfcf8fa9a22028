/*
 * Shows a web page as a bottom-sliding purchase popup inside a KeyEventInterceptFrameLayout,
 * hosted by one BaseWebFragment managed through the FragmentManager. A JSON action whose command
 * is "openpopup" supplies the URL. preloadOrShowExpWebDialogIfNeed adds, swaps or reuses the
 * fragment, which is tagged with its URL, and then either reveals it at once or leaves it loaded
 * but hidden from view. realShowExpDialog and closeExpDialog share expDialogFragment, container
 * and shadowView, fade the shadow and slide the container, and report through resultListener: true
 * on show, false on close. fragmentManager and shadowView are lateinit, so they must be assigned
 * before any show or close.
 */
package com.valletix.core_book.helper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.valletix.common.command.CommandInterceptor
import com.valletix.utilkit.extension.gone
import com.valletix.utils.AnimaUtil
import com.valletix.logkit.LOG
import com.valletix.webview.callback.SimpleWebFragmentCallBack
import com.valletix.webview.ui.BaseWebFragment
import com.valletix.widget.viewgroup.KeyEventInterceptFrameLayout
import org.json.JSONObject

class BookBuyWebDialogHelper(val context: Context) {
    lateinit var fragmentManager: FragmentManager

    /**
     * The single hosted fragment. It is null until the first show and is set back to null by a
     * close without preload. Its tag equals the URL it was created with.
     */
    private var expDialogFragment: BaseWebFragment? = null
    private var commandInterceptList: List<CommandInterceptor>? = null
    lateinit var shadowView: View

    private var resultListener: ((Boolean) -> Unit)? = null
    private var closeAfterAnimationCallback: (() -> Unit)? = null

    // 该dialog是否是预加载的，如果是预加载dialog的话就不做销毁
    var isPreload: Boolean = false


    companion object {
        @JvmStatic
        fun getBuyAlertUrl(action: JSONObject?): String {
            var expWebDialogUrl = ""
            val command = action?.optString("command")
            if ("openpopup" == command) {
                if (action != null && action.has("url")) {
                    expWebDialogUrl = action.optString("url")
                }
            }
            return expWebDialogUrl
        }

        const val TAG = "BookBuyWebDialogHelper"
    }

    /**
     * The back-key handler is installed only if the new view is already attached to a window. It
     * closes the popup and returns false when a visible, added popup was open, and true otherwise.
     */
    var container: KeyEventInterceptFrameLayout? = null
        set(value) {
            field = value
            if (value?.isAttachedToWindow == true && field != null) {
                field?.backEventIntercept = {
                    val isRestorePreviousPage = container?.visibility == View.VISIBLE
                            && expDialogFragment != null
                            && expDialogFragment!!.isAdded
                    closeExpDialog()
                    !isRestorePreviousPage
                }
            }
        }

    fun getCommandInterceptList(): List<CommandInterceptor>? {
        return commandInterceptList
    }

    fun setCommandInterceptList(commandInterceptList: List<CommandInterceptor>?) {
        this.commandInterceptList = commandInterceptList
    }

    fun getResultListener(): ((Boolean) -> Unit)? {
        return resultListener
    }

    fun setResultListener(listener: ((Boolean) -> Unit)?) {
        this.resultListener = listener
    }

    fun getCloseAfterAnimationCallback(): (() -> Unit)? {
        return closeAfterAnimationCallback
    }

    fun setCloseAfterAnimationCallback(closeAfterAnimationCallback: (() -> Unit)?) {
        this.closeAfterAnimationCallback = closeAfterAnimationCallback
    }

    fun preloadOrShowExpWebDialogIfNeed(action: JSONObject?, show: Boolean) {
        val buyAlertUrl = getBuyAlertUrl(action)
        LOG.d(TAG, "preloadOrShowExpWebDialogIfNeed show,url：${buyAlertUrl}")
        if (TextUtils.isEmpty(buyAlertUrl)) return
        this.preloadOrShowExpWebDialogIfNeed(buyAlertUrl, show)
    }

    fun preloadOrShowExpWebDialogIfNeed(expWebDialogUrl: String, show: Boolean) {
        LOG.d(TAG, "preloadOrShowExpWebDialogIfNeed show,url：${expWebDialogUrl}")
        if (TextUtils.isEmpty(expWebDialogUrl)) return
        if (container == null) {
            LOG.e(TAG, "preloadOrShowExpWebDialogIfNeed container为空")
            return
        }

        // The container's own back button closes the popup the same way the back key does.
        container?.backClickListener = {
            closeExpDialog()
        }
        // The fragment work is posted, so it runs later on the container's thread rather than
        // inside this call.
        container?.post {
            val transaction = fragmentManager.beginTransaction()
            // expDialog还没有添加到布局
            if (expDialogFragment == null) {
                val newFragment = BaseWebFragment.newInstance(expWebDialogUrl)
                transaction.add(
                    container?.id ?: return@post,
                    newFragment,
                    expWebDialogUrl
                )
                expDialogFragment = newFragment
                // 设置CommandInterceptor
                setExpDialogCommandIntercept()
            } else if (!TextUtils.equals(expDialogFragment?.tag, expWebDialogUrl)) {
                // expDialog已经添加到布局，链接是新链接不一样
                val newFragment = BaseWebFragment.newInstance(expWebDialogUrl)
                if (expDialogFragment != null) {
                    transaction.remove(expDialogFragment!!)
                }
                transaction.add(
                    container?.id ?: return@post,
                    newFragment,
                    expWebDialogUrl
                )
                expDialogFragment = newFragment
                // 设置CommandInterceptor
                setExpDialogCommandIntercept()
            }
            // This replaces any earlier callback on each call. A finished load passes its
            // loadError flag to showBackIcon, and a load error passes false.
            expDialogFragment?.setWebFragmentCallBack(object : SimpleWebFragmentCallBack() {

                override fun onPageLoadFinished(
                    view: WebView?,
                    url: String?,
                    loadError: Boolean
                ) {
                    super.onPageLoadFinished(view, url, loadError)
                    container?.showBackIcon(loadError)
                }

                override fun onPageLoadError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onPageLoadError(view, errorCode, description, failingUrl)
                    container?.showBackIcon(false)
                }
            })
            // show() only marks the fragment as shown. The commit is synchronous and tolerates a
            // saved state. The animated reveal happens only when show is true; otherwise the
            // fragment stays preloaded until a later call.
            transaction.show(expDialogFragment!!)
            transaction.commitNowAllowingStateLoss()

            if (expDialogFragment != null) {
                if (show) {
                    LOG.d(TAG, "expDialog 已建立桥接")
                    realShowExpDialog()
                } else {
                    LOG.d(TAG, "expDialog 等待onPageLoadFinished")
                }
            }
        }
    }

    /**
     * Reports true, then fades the shadow in and slides the container up over 200 ms, and gives
     * the container focus once the slide ends.
     */
    private fun realShowExpDialog() {
        val fragment = expDialogFragment ?: return
        // 回调处理
        resultListener?.invoke(true)
        // 显示弹窗
        val transaction = fragmentManager.beginTransaction()
        transaction.apply {
            this.show(fragment)
            this.commitNowAllowingStateLoss()
        }
        AnimaUtil.alphaAnimation(shadowView, true, 200, null)
        AnimaUtil.bottomInAndOutAnimation(container!!, true, 200) {
            container?.requestFocus()
        }
    }

    /**
     * 关闭购买弹窗
     *
     * @param hasAnim Boolean? 是否有出场动画
     * false，直接进行显示隐藏，没动画
     * true或null，显示隐藏+动画
     * @return Boolean 是否关闭购买弹窗
     */
    fun closeExpDialog(hasAnim: Boolean? = true): Boolean {
        // Nothing happens unless a fragment exists and the container is visible. With hasAnim true
        // or null, the fragment is hidden or removed only after the 200 ms slide-out ends; with
        // false, both views are gone at once. closeAfterAnimationCallback runs after the commit in
        // both paths.
        val fragment = expDialogFragment ?: return false
        val isWebDialogClose = container?.visibility == View.VISIBLE
        if (isWebDialogClose) {
            resultListener?.invoke(false)
            AnimaUtil.alphaAnimation(shadowView, false, 200, null)

            if (hasAnim != false) {
                AnimaUtil.alphaAnimation(shadowView, false, 200, null)
                AnimaUtil.bottomInAndOutAnimation(container!!, false, 200) {
                    val transaction = fragmentManager.beginTransaction()
                    // A preloaded fragment is only hidden and its reference kept, so a later call
                    // with the same URL reuses it without reloading. Otherwise it is removed and
                    // the reference cleared.
                    if (isPreload) {
                        transaction.hide(fragment)
                    } else {
                        transaction.remove(fragment)
                        expDialogFragment = null
                    }
                    transaction.commitNowAllowingStateLoss()
                    closeAfterAnimationCallback?.invoke()
                }
            } else {
                container?.gone()
                shadowView.gone()
                val transaction = fragmentManager.beginTransaction()
                if (isPreload) {
                    transaction.hide(fragment)
                } else {
                    transaction.remove(fragment)
                    expDialogFragment = null
                }
                transaction.commitNowAllowingStateLoss()
                closeAfterAnimationCallback?.invoke()
            }
        }
        return isWebDialogClose
    }

    private fun setExpDialogCommandIntercept() {
        // The interceptors are copied into a new list. This runs only when a fragment is created,
        // so later changes to commandInterceptList do not reach an existing fragment.
        expDialogFragment?.command?.setInterceptors(commandInterceptList?.toMutableList())
    }

    fun isWebDialogShow(): Boolean {
        // A preloaded fragment counts as shown only while the container is visible.
        return expDialogFragment != null && expDialogFragment!!.isAdded && container?.visibility == View.VISIBLE
    }
}
