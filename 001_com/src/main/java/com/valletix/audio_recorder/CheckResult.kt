package com.valletix.audio_recorder

/**
 * Outcome of a check: permission refused, check failed, or check succeeded.
 */
enum class CheckResult {
    //权限拒绝
    PERMISSION_REJECT,

    //检测失败
    CHECK_FAIL,

    //检测成功
    CHECK_SUCCESS
}
