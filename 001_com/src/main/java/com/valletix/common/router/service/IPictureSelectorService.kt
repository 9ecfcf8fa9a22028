package com.valletix.common.router.service

import android.content.Context
import com.therouter.inject.Singleton

/**
 * selectedData is nullable, so callers need not pass a list. Results arrive through callbacks as
 * file path strings.
 */
@Singleton
interface IPictureSelectorService {

    /**
     * 选择单张本地图片作为头像
     * @param[context] 对话框的上下文
     * @param[callback] 图片选择的回调
     */
    fun avatarImageSelector(context: Context, callback: (filePath: String) -> Unit)


    /**
     * 选择多张手机本地图片
     * @param[context] 对话框的上下文
     * @param[maxCount] 图片选择的最大数量
     * @param[callback] 图片选择的回调
     */
    fun loadImageSelector(
        context: Context,
        maxCount: Int,
        selectedData: List<String>?,
        callback: (files: List<String>) -> Unit
    )

}
