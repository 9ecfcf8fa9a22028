/*
 * Provides the user agreement and privacy policy URLs.
 */
package com.valletix.login.manager

interface BaseLoginConfig {
    /**
     * 协议地址
     */
    val userAgreementUrl: String

    /**
     * 隐私政策地址
     */
    val privacyPolicyUrl: String
}
