/*
 * Lists the server modes, each pairing a numeric code with a string value.
 */
package com.valletix.evaluatekit.data

/**
 * 在线/离线/自动选择模式
 *
 */
enum class EvaluationServerType(code: Int, var value: String) {
    CLOUD(0, "cloud"),
    NATIVE(1, "native"),
    AUTO(2, "multi");

    var code: Int? = code
}
