/*
 * Brand channel names returned by ChannelUtil.obtainChannel; DEFAULT covers brands that are not
 * listed.
 */
package com.valletix.utilkit.utils

object Channel {
    const val DEFAULT = "default"
    const val HUAWEI = "Huawei"
    const val HONOR = "Honor"
    const val VIVO = "Vivo"
    const val OPPO = "Oppo"
    const val LENOVO = "Lenovo"
    const val XIAOMI = "XiaoMi"
    const val MEIZU = "Meizu"
    const val SAMSUNG = "Samsung"
}
