package com.valletix.common.router.service

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.valletix.common.base.dialog.CommonDialog
import com.therouter.inject.Singleton
import org.json.JSONObject

/**
 * One shared instance via TheRouter. showScreenOrientationHintDialog returns a
 * CommonDialog.Builder rather than Unit, which leaves the caller a handle on the dialog.
 */
@Singleton
interface IBookService {

    companion object{
        /**
         * Fixed here so every caller and implementation compares against the same value. Changing
         * it breaks code that stored or matched the old one.
         */
        const val CODE_ANIM_OPENBOOK = 0x1001
    }

    /**
     * 判断当前activity是否为神奇书本相关的
     * @param[activity] 当前 activity
     */
    fun isMagicBookActivity(activity: Activity): Boolean

    /**
     * 判断当前 fragment 是否为书本浮层
     * @param[fragment] 当前 fragment
     */
    fun isBookOrderFloatFragment(fragment: Fragment): Boolean

    /**
     * 页面关闭点击进入神奇书本动画
     *
     * @param activity : 页面上下文
     *
     */
    fun showCloseBookAnim(activity: Context)

    /**
     * 通用弹窗
     */
    fun showScreenOrientationHintDialog(context: Context, content: String, confirm: () -> Unit): CommonDialog.Builder

    /**
     * 显示学习营任务完成弹窗
     * @param[activity] 任务完成所在的页面
     * @param[jsonObject] 任务完成弹窗的数据数据
     */
    fun showStudyCampTaskFinishDialog(activity: Activity, jsonObject: JSONObject)

    /**
     * 清除首次进入指导页面标志
     */
    fun clearGuideConfig()

    /**
     * 显示任务未完成提示弹窗
     * @param leaveCallback : 确定回调
     * @param stayCallback : 取消回调
     */
    fun showTaskNotFinishDialog(
        context: Context,
        leaveCallback: () -> Unit,
        stayCallback: (() -> Unit)? = null
    )
}
