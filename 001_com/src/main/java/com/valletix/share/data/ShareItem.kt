/*
 * Describes one share-panel entry by type code and two resource ints; the companion lists the type
 * codes, with 5 to 7 unused.
 */
package com.valletix.share.data

class ShareItem(
    var type: Int,
    var resId: Int,
    var icon: Int
) {

    companion object {

        val TYPE_WX_CIRCLE = 0

        val TYPE_WX_FRIEND = 1

        val TYPE_QQ = 2

        val TYPE_QZONE = 3

        val TYPE_MORE = 4

        val TYPE_AlBUM = 8

        val TYPE_CZQ = 9

        val TYPE_WHATSAPP = 10
    }

}
