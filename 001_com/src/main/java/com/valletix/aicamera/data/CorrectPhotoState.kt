/*
 * Models photo correction as processing, success with a path, or error.
 */
package com.valletix.aicamera.data

sealed class CorrectPhotoState {
    object Processing : CorrectPhotoState()
    data class Success(val path: String) : CorrectPhotoState()
    data class Error(val errorMsg: String) : CorrectPhotoState()
}
