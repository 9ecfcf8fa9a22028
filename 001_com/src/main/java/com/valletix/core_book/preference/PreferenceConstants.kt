/*
 * Key stems that BaseBookPreference extends with a user id or book id.
 */
package com.valletix.core_book.preference

object PreferenceConstants {
    val MEMBER_RENEWAL_DATE="member_renewal_date"

    val KEY_RJ_UPGRADE_PREFIX = "key_rj_upgrade_prefix"
}
