/*
 * Picks the authentication-provider text for an operator code; unknown codes and null fall back to
 * a formatted string resource.
 */
package com.valletix.shanyan.utils

import android.content.Context
import com.valletix.language.R

object ShanYanUtils {

    fun getTelecomExplain(context: Context, telecom: String?): String {
        return when (telecom) {
            "CMCC" -> "中国移动提供认证服务"
            "CUCC" -> "中国联通提供认证服务"
            "CTCC" -> "中国电信提供认证服务"
            else -> context.getString(R.string.auth_provider, "示例应用")
        }
    }
}
