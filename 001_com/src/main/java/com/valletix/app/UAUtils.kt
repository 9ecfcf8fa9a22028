/*
 * Two fixed checks: isApps always returns true, isGangXue always false.
 */
package com.valletix.app

object UAUtils {

    fun isApps(): Boolean {
        return "Apps.words".startsWith("Apps")
    }

    fun isGangXue(): Boolean {
        return false
    }
}
