package com.valletix.common.router.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valletix.common.command.CommandInterceptor
import com.valletix.data.WebIntentParams
import com.valletix.utils.ScreenOrientation
import com.therouter.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * @description 全局webView Service
 */
@Singleton
interface IWebViewService {
    /**
     * 默认全局打开 WebView Activity 页面
     * @param[url] 打开的链接
     */
    fun openWebViewActivity(url: String?)

    /**
     * 默认全局打开 WebView Activity 页面
     * @param[params] 打开的参数
     */
    fun openWebViewActivity(params: WebIntentParams)

    /**
     * 默认全局打开 WebView 页面
     * @param[params] 打开的参数
     * @param[requestCode] 请求码
     */
    fun openWebViewActivity(context: Context?, fragment: Fragment?, params: WebIntentParams, requestCode: Int)

    /**
     * 显示一个对话框，里面有 WebView 组件
     * @param[fragment] 对话框所在的 Fragment
     * @param[url] WebView 显示的链接
     */
    fun showWebDialogFragment(fragment: Fragment, url: String?, finishShow : Boolean=false)

    /**
     * 显示一个对话框，里面有 WebView 组件
     * @param[activity] 对话框所在的 FragmentActivity
     * @param[url] WebView 显示的链接
     */
    fun showWebDialogFragment(activity: FragmentActivity, url: String?, finishShow : Boolean=false)

    /**
     * 全局处理屏幕的方向转换
     */
    @Throws(JSONException::class)
    fun globalScreenOrientationChange(orientation: ScreenOrientation)

    /**
     * 解析服务端下发的指令
     *
     * @param command 处理的指令
     * @param activity 需要执行相关操作的 Activity
     */
    fun handleHttpCommand(activity: FragmentActivity, command: JSONObject)

    /**
     * http命令转换
     * @param[activity] http命令的执行上下文
     * @param[commandInterceptor]  一些特定命令的专门处理
     * @param[jsonObject]  http命令json体
     */
    fun commandShowWebDialogFragment(activity: FragmentActivity?, commandInterceptor: CommandInterceptor?=null, jsonObject: JSONObject?)
}
