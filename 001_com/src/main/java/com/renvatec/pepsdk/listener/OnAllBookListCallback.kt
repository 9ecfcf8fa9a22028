/*
 * Result callback for the book list: a possibly null list of grade items on success, or an
 * SDKErrorCode on failure.
 */
package com.renvatec.pepsdk.listener

import com.renvatec.pepsdk.data.PepGradeItem
import com.renvatec.sdk.nb_tools.data.SDKErrorCode

interface OnAllBookListCallback {
    fun onSuccess(gradeList: List<PepGradeItem>?)
    fun onFail(error: SDKErrorCode)
}
