/*
 * Moves a track's show rectangle from page-image coordinates to global coordinates. It adds the
 * photo view's image-matrix translation, the view model's top padding and an optional left menu
 * width. Both helpers look up the container for the track's page and read its photo view's matrix.
 * If the container or the view is missing, the matrix stays all zeros and adds no offset.
 */
package com.valletix.booknb.util

import android.graphics.RectF
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM

object TrackRectUtils {

    /**
     * 获取全局坐标下的轨迹框位置
     */
    fun getGlobalControlRect(trackInfo: TrackInfo, activity: BookReaderActivity,  viewModel: BookVM, leftMenuWidth: Int = 0): RectF {
        // 获取坐标
        val matrix = getImageMatrix(activity, trackInfo)
        val rect = trackInfo.getShowRect()
        val titleHeight = viewModel.bookItemPaddingTop_2
        // Index 5 of Matrix.getValues is the Y translation. Only the translation is added; the
        // matrix scale is not applied to the rectangle.
        val paddingTop = matrix[5].toInt() + titleHeight
        val paddingLeft = getImageLeftPadding(activity, trackInfo)
        // For example, left 10 with a left padding of 20 and a menu of 50 gives 80. Top 5 with a Y
        // translation of 30 and a title height of 40 gives 75.
        return RectF(
            rect.left + paddingLeft + leftMenuWidth,
            rect.top + paddingTop,
            rect.right + paddingLeft + leftMenuWidth,
            rect.bottom + paddingTop
        )
    }

    private fun getImageMatrix(activity: BookReaderActivity, controlInfo: TrackInfo): FloatArray {
        val container = activity.getCurrentControlInfoContainer(controlInfo.bookPage)
        val matrix = FloatArray(9)
        container?.getPhotoView()?.imageMatrix?.getValues(matrix)
        return matrix
    }

    private fun getImageLeftPadding(activity: BookReaderActivity, controlInfo: TrackInfo): Int {
        val container = activity.getCurrentControlInfoContainer(controlInfo.bookPage)
        // Index 2 is the X translation.
        val padding = getImageMatrix(activity, controlInfo)[2].toInt()
        // In portrait the X translation is used as it is. In landscape, a page not marked as left
        // also adds the photo view's width: a translation of 12 with a width of 500 gives 512.
        if (!activity.viewModel.isLandscape) return padding
        if (container?.bookPageData?.isLeftPage == true) return padding
        return padding + (container?.getPhotoView()?.width ?: 0)
    }

}
