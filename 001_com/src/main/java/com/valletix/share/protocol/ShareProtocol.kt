/*
 * Contract for each share channel: start a share from an activity with command data, report
 * through an optional MethodCallBack and return a Boolean.
 */
package com.valletix.share.protocol

import androidx.fragment.app.FragmentActivity
import com.valletix.share.data.CommandShareData
import com.valletix.utilkit.listener.MethodCallBack

interface ShareProtocol {

    fun channelShare(activity: FragmentActivity, shareObject: CommandShareData, callBack: MethodCallBack?): Boolean
}
