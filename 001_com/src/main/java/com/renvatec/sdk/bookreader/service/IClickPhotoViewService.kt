/*
 * Contract for a helper bound to a ClickReadPhotoView: init attaches it, draw paints on the
 * canvas, and drawAiRect handles a recognized element.
 */
package com.renvatec.sdk.bookreader.service

import android.graphics.Canvas
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView

interface IClickPhotoViewService {
    // 初始化
    fun init(clickPhotoView: ClickReadPhotoView)

    //绘制
    fun draw(canvas: Canvas)

    // AI自动识别结果
    fun drawAiRect(viewInfo: BaseElementInfo): Boolean
}
