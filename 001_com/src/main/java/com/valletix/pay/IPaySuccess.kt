/*
 * Service contract, looked up through TheRouter, for reacting to completed purchases and member
 * payments; the shown code only calls paySuccess.
 */
package com.valletix.pay

import androidx.fragment.app.FragmentActivity
import com.therouter.inject.Singleton

@Singleton
interface IPaySuccess {

    fun setMemberPaySuccessListener(listener: () -> Unit)

    fun paySuccess(
        activity: FragmentActivity?,
        sdkId: String,
        bookId: String,
        type: String,
        product_type: String,
        paySuccessType: String
    )

    fun onMemberPaySuccess()

}
