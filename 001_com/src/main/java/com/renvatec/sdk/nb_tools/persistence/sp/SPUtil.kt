/*
 * Exposes three stored settings as properties, each backed by a SPDelegate with a fixed file and
 * key. Reading or assigning a property goes straight to storage.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import android.content.Context

class SPUtil(val context: Context) {

    companion object{
        //默认sp名字
        const val DEFAULT_SP= "magic_book_sdk_sp"

        //是否已显示过的标记key
        const val SP_KEY_NAME = "sp_key_name"

        /**
         * Key under which deviceID is stored in DEFAULT_SP.
         */
        const val SP_KEY_DEVICE_ID = "magic_book_sdk_device_id"
    }

    /**
     * 是否已经显示过
     */
    var isShow by SPDelegate(context, DEFAULT_SP, defaultValue = false, key = SP_KEY_NAME)

    /**
     * 设备ID
     */
    var deviceID by SPDelegate(context, DEFAULT_SP, defaultValue = "", key = SP_KEY_DEVICE_ID)

    /**
     * 老设备ID
     */
    var rjOldDeviceId by SPDelegate(context, "device_diandu_id", defaultValue = "", key = "device_id")

}
