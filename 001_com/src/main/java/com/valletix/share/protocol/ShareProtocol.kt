package com.valletix.share.protocol

import androidx.fragment.app.FragmentActivity
import com.valletix.share.data.CommandShareData
import com.valletix.utils.MethodCallBack

interface ShareProtocol {

    fun channelShare(activity: FragmentActivity, shareObject: CommandShareData, callBack: MethodCallBack?): Boolean
}
