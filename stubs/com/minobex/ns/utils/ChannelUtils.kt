// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.utils

object ChannelUtils {
    @JvmStatic
    var CHANNEL: String = ""
}
