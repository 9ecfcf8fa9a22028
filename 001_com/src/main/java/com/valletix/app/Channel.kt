package com.valletix.app

/**
 *  小米：XiaoMi
 * OPPO：Oppo
 vivo：Vivo
 联想：Lenovo
 华为，Huawei
 三星：Samsung
 荣耀：Honor
 魅族：Meizu
 */
object Channel {
    /**
     * DEFAULT is lower-case; the others follow the brand spellings listed above.
     */
    const val DEFAULT = "default"
    const val XIAOMI = "XiaoMi"
    const val OPPO = "Oppo"
    const val VIVO = "Vivo"
    const val LENOVO = "Lenovo"
    const val HUAWEI = "Huawei"
    const val HONOR = "Honor"
    const val SAMSUNG = "Samsung"
    const val MEIZU = "Meizu"
}
