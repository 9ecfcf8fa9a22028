/*
 * Validates user-entered phone numbers and email addresses. A phone number is checked by splitting
 * an optional leading "+" country code from the rest using a fixed set of known codes.
 * extractCountryCode and stripCountryCode run the same longest-first prefix search, so they must
 * stay in step. The email check is a single regular expression.
 */
package com.valletix.utils

import android.text.TextUtils

/**
 * 正则表达式工具类.
 */
object RegexpUtils {
    /**
     * 检查手机号码.
     * 1. 不带国家码时，要求为11位数字
     * 2. 带国家码时，只支持 +852，且号码为8位数字
     */
    fun isPhoneNumber(number: String?): Boolean {
        if (number.isNullOrEmpty()) {
            return false
        }
        // Spaces are removed first, so "+852 1234 5678" becomes "+85212345678": the code is "852"
        // and the remaining "12345678" has 8 digits, which gives true.
        number.replace(" ", "").let { value ->
            val countryCode = extractCountryCode(value)
            val phoneNumber = stripCountryCode(value)
            // An empty code also covers a "+" followed by an unknown code, whose digits must then
            // be 11 long. A known code other than 852, such as "+86…", always returns false.
            return if (countryCode.isEmpty()) {
                phoneNumber.length == 11 && TextUtils.isDigitsOnly(phoneNumber)
            } else {
                when (countryCode) {
                    "852" -> phoneNumber.length == 8 && TextUtils.isDigitsOnly(phoneNumber)
                    else -> false
                }
            }
        }
    }

    /**
     * 校验邮箱地址.
     */
    fun isValidEmail(email: String?): Boolean {
        if (email.isNullOrEmpty()) {
            return false
        }
        // The pattern rejects ".." anywhere, requires the local part to start alphanumeric, and
        // requires a final domain label of at least two letters.
        val regex = "^(?!.*\\.\\.)[a-zA-Z0-9]+[a-zA-Z0-9._%+-]*@[a-zA-Z0-9-]+(\\.[a-zA-Z]{2,})+$"
        return regex.toRegex().matches(email)
    }

    /**
     * The listed codes are one to three digits long, so the four-character start of the search
     * never matches by itself.
     */
    private val knownCountryCodes = setOf("1", "44", "61", "81", "86", "852", "853", "886", "971", "33", "49", "7", "91", "34", "39", "962", "974", "966")

    /**
     * 提取国家码.
     *
     * @param phone 以+号开头
     * @return 国家码，如果没有返回空字符串
     */
    fun extractCountryCode(phone: String): String {
        if (phone.isBlank() || !phone.startsWith("+")) {
            return ""
        }

        // 移除"+"
        val remaining = phone.removePrefix("+")

        // 尝试从长到短匹配国家码
        for (i in minOf(4, remaining.length) downTo 1) {
            val possibleCode = remaining.take(i)
            if (knownCountryCodes.contains(possibleCode)) {
                return possibleCode
            }
        }
        return ""
    }

    /**
     * 取出手机号码.
     */
    fun stripCountryCode(fullNumber: String): String {
        if (fullNumber.isBlank() || !fullNumber.startsWith("+")) {
            return fullNumber
        }

        val remaining = fullNumber.removePrefix("+")

        // 尝试从长到短匹配国家码
        for (i in minOf(4, remaining.length) downTo 1) {
            val possibleCode = remaining.take(i)
            if (knownCountryCodes.contains(possibleCode)) {
                return remaining.drop(i)
            }
        }

        // 如果没有找到已知国家码，返回去掉"+"后的号码
        return remaining
    }
}
