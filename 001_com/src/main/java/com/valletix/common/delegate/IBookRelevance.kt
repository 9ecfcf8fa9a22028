/*
 * Declares three Boolean checks of whether an activity relates to textbooks, to PDFs, or to
 * either.
 */
package com.valletix.common.delegate

import android.app.Activity

interface IBookRelevance {

    /**
     * 是否是教材相关的
     */
    fun isRelevanceBook(activity: Activity): Boolean

    /**
     * 是否是Pdf相关的
     */
    fun isRelevancePdf(activity: Activity): Boolean

    /**
     * 是否是教材或PDF相关的
     */
    fun isRelevanceBookOrPdf(activity: Activity): Boolean
}
