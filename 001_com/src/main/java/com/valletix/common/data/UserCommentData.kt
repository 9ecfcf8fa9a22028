/*
 * Holds one comment with the commenter's icon and a mutable delay time.
 */
package com.valletix.common.data

data class UserCommentData(
    val userIcon:String?,
    val comment:String?,
    var delayTime:Long
)
