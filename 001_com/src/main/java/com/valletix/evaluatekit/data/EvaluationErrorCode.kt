/*
 * Evaluation errors as a sealed class of Int code plus description: four fixed objects with codes
 * 3001 to 3004, and CustomError for any other code, defaulting to -1.
 */
package com.valletix.evaluatekit.data

sealed class EvaluationErrorCode(val code: Int, val desc: String) {
    object EvaluationErrorTimeOut : EvaluationErrorCode(3001, "语音评测超时")

    object EvaluationErrorCancel : EvaluationErrorCode(3002, "取消评测")

    object EvaluationErrorNoNetwork : EvaluationErrorCode(3003, "该评测须联网，请检查网络")

    object EvaluationErrorNoPermission : EvaluationErrorCode(3004, "没有录音权限")
    class CustomError(code: Int = -1, desc: String) : EvaluationErrorCode(code, desc)

}
