package com.valletix.utilkit.manager.audio

/**
 * Result of the pre-recording check: permission denied, device unsupported, or ready to record.
 */
enum class CheckResult {
    PERMISSION_REJECT, // 录音权限被拒绝
    CHECK_FAIL,// 設備检测不支持录音
    CHECK_SUCCESS // 检测通过、可以正常录音
}
