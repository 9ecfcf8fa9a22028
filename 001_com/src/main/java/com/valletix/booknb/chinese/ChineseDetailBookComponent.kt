/*
 * Shows a popup of Chinese character cards for a ChineseBean. A bean holding one character opens
 * its web card directly; otherwise a ChineseListFragment is added. Cards are BaseWebFragments
 * added into fragmentContentLayout and kept in wordCardWebList as a stack. A page's
 * "command_openview" for "character_card" pushes another card, and back pops the top one. Panel
 * size, corners and slide direction follow orientation. hide() slides out, fades, and then removes
 * the component.
 */
package com.valletix.booknb.chinese

import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.valletix.app.AppUtil
import com.valletix.booknb.R
import com.valletix.booknb.bean.ChineseBean
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.databinding.ChineseDetailCompLayoutBinding
import com.valletix.common.command.CommandManager
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.show
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.listener.SimpleAnimationListener
import com.valletix.preferences.UserPreferences
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.getScreenHeight
import com.valletix.utils.uiThreadDelay
import com.valletix.webview.ui.BaseWebFragment
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ChineseDetailBookComponent(val bean: ChineseBean) :
    BaseBindingComponent<ChineseDetailCompLayoutBinding>() {

    /**
     * Stack of card fragments in the order they were added; onBackPressed removes the last one.
     */
    private val wordCardWebList = mutableListOf<BaseWebFragment>()
    private var chineseListFragment: ChineseListFragment? = null
    /**
     * Set by the first hide() call so that repeated taps do not restart the exit animation and
     * removal.
     */
    private var isClose = false

    override fun initView() {

    }

    override fun initData() {
        binding.chineseRootLayout.setOnClickListener { hide() }
        binding.ivCloseLandscape.setOnClickListener { hide() }
        binding.ivClosePortrait.setOnClickListener { hide() }
        binding.ivBack.setOnClickListener { onBackPressed() }

        // In the single case showList never runs, so chineseListFragment stays null; the back
        // arrow and shade checks depend on that.
        if (bean.isSingle()) {
            showCard(buildUrl(bean.chineseList[0]))
        } else {
            showList()
        }

        binding.chineseContentLayout.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                if (!viewModel.isLandscape()) R.anim.bottom_to_up else R.anim.right_to_left
            )
        )

        setViewLayoutParams()
    }

    /**
     * Portrait uses full width, a guideline from dimen chinese_list_percent and radii (r, r, 0,
     * 0). Landscape uses screen-height width, a guideline at 0 and radii (r, 0, r, 0).
     * ivCloseLandscape is shown in portrait and ivClosePortrait in landscape.
     */
    private fun setViewLayoutParams() {
        val layoutParams = binding.roundRectView.layoutParams
        val isPortrait = !viewModel.isLandscape()
        if (isPortrait) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val typedValue = TypedValue()
            context.resources.getValue(R.dimen.chinese_list_percent, typedValue, true)
            binding.guideLine.setGuidelinePercent(typedValue.float)
        } else {
            layoutParams.width = (1f * getScreenHeight(context)).toInt()
            binding.guideLine.setGuidelinePercent(0f)
        }
        binding.roundRectView.layoutParams = layoutParams
        binding.ivCloseLandscape.show(isPortrait)
        binding.ivClosePortrait.show(!isPortrait)

        val radius = tabletDp2px(context, 12f)
        if (isPortrait) {
            binding.roundRectView.setRadius(radius, radius, 0f, 0f)
        } else {
            binding.roundRectView.setRadius(radius, 0f, radius, 0f)
        }
    }

    /**
     * If newInstance returns null, the non-local return exits before the assignment, so
     * chineseListFragment stays null.
     */
    private fun showList() {
        binding.ivBack.gone()
        binding.viewShadeBg.gone()
        chineseListFragment = ChineseListFragment.newInstance(this).also {
            if (it == null) return

            try {
                activity.supportFragmentManager.beginTransaction()
                    .add(binding.fragmentContentLayout.id, it).commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.d(TAG, "showList Exception:${e.message}")
            }
        }
    }

    /**
     * A null or empty URL is ignored. The fragment is pushed onto wordCardWebList even if the
     * commit threw. The back arrow appears only when a list sits underneath or more than one card
     * is open.
     */
    fun showCard(url: String?) {
        if (url.isNullOrEmpty()) return
        val fragment = BaseWebFragment.newInstance(url)
        fragment.command.addInterceptor { commandManager, methodName, data, callBack ->
            commandIntercept(commandManager, methodName, data, callBack)
        }

        try {
            activity.supportFragmentManager.beginTransaction()
                .add(binding.fragmentContentLayout.id, fragment)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.d(TAG, "showCard Exception:${e.message}")
        }

        wordCardWebList.add(fragment)
        binding.ivBack.show(chineseListFragment != null || wordCardWebList.size > 1)
        binding.viewShadeBg.visible()
    }

    /**
     * Returns true only for command_openview with view_name "character_card": it opens that URL as
     * a new card and reports success. Any other command returns false.
     */
    private fun commandIntercept(
        commandManager: CommandManager,
        methodName: String,
        data: JSONObject,
        callBack: MethodCallBack?
    ): Boolean {
        if (methodName == "command_openview") {
            if (data.optString("view_name") == "character_card") {
                showCard(data.optString("url"))
                callBack?.success()
                return true
            }
        }
        return false
    }

    /**
     * An empty word gives "", which showCard ignores. The word is UTF-8 encoded, so "学" becomes
     * %E5%AD%A6. Province and city are added only when non-empty. If encoding throws, the URL
     * built up to that point is returned.
     */
    fun buildUrl(word: String?): String {
        if (word.isNullOrEmpty()) return ""
        val urlStr = StringBuilder(bean.getBaseUrl())
        urlStr.append("?word=")
        try {
            urlStr.append(URLEncoder.encode(word, "UTF-8"))
            urlStr.append("&order_state=").append(bean.orderState)
            urlStr.append("&book_id=").append(bean.bookId)
            urlStr.append("&book_version=")
                .append(URLEncoder.encode(bean.bookVersion, "UTF-8"))
            urlStr.append("&track_id=").append(bean.trackId)
            urlStr.append("&appver=").append(AppUtil.getVersionCode())
            urlStr.append("&uuid=").append(AppUtil.getDeviceID())

            val province = UserPreferences.userProvince
            if (!province.isNullOrEmpty()) {
                urlStr.append("&province=").append(URLEncoder.encode(province, "UTF-8"))
            }
            val city = UserPreferences.userCity.value
            if (!city.isNullOrEmpty()) {
                urlStr.append("&city=").append(URLEncoder.encode(city, "UTF-8"))
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return urlStr.toString()
    }

    /**
     * Falls back to "" when getNBBookId returns null, and logs every read.
     */
    val bookId: String get() {
        return getNBBookId(viewModel.bookDataProvider).also { LOG.e(TAG, "getBookId = $it") } ?: ""
    }

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        setViewLayoutParams()
    }

    /**
     * The fade starts when the slide ends, and removeSelf follows 300 ms later.
     */
    override fun hide() {
        if (isClose) return
        isClose = true
        val anim = AnimationUtils.loadAnimation(
            context,
            if (!viewModel.isLandscape()) R.anim.up_to_bottom else R.anim.left_to_right
        ).apply {
            this.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    binding.chineseRootLayout.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.fade_out)
                    )
                    uiThreadDelay(300) {
                        removeSelf()
                    }
                }
            })
        }
        binding.chineseContentLayout.startAnimation(anim)
    }

    /**
     * Always returns false. When the only card belongs to a single-character bean, the fragment is
     * removed but left in the list, and the whole popup hides instead.
     */
    override fun onBackPressed(): Boolean {
        if (wordCardWebList.isNotEmpty()) {
            val last = wordCardWebList.last()
            activity.supportFragmentManager.beginTransaction().remove(last).commitAllowingStateLoss()
            if (wordCardWebList.size == 1 && bean.isSingle()) {
                // 跳过列表直接从字词卡返回
                hide()
            } else {
                wordCardWebList.remove(last)
            }
        } else {
            hide()
        }

        // Example: a list with two cards goes down to one card after back. The list is non-null,
        // so the arrow and shade stay visible.
        if (wordCardWebList.size == 0 || (wordCardWebList.size == 1 && chineseListFragment == null)) {
            binding.ivBack.gone()
            binding.viewShadeBg.gone()
        }
        return false
    }
}
