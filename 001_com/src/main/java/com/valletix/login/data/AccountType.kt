/*
 * Tells whether an account is identified by phone number or by mail.
 */
package com.valletix.login.data

enum class AccountType {
    PHONE,//手机号码
    MAIL
}
