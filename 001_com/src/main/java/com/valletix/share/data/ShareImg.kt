/*
 * Image share kind. It adds one boolean flag, true by default, to the inherited fields.
 */
package com.valletix.share.data

import java.io.Serializable

data class ShareImg constructor(
    var shareImage: Boolean = true
) : AbsShareData(), Serializable
