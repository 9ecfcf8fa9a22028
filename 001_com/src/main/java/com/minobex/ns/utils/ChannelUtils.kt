package com.minobex.ns.utils

object ChannelUtils {
    @JvmStatic
    var CHANNEL: String = ""
}
