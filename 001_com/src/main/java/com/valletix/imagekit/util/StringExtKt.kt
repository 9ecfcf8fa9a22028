/*
 * Returns the last path segment of a URL string, or null when the string is null or cannot be
 * parsed as an HTTP or HTTPS URL.
 */
package com.valletix.imagekit.util

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

internal fun String?.getLastPath(): String? {
    return takeIf { this != null }
        ?.toHttpUrlOrNull()
        ?.pathSegments
        ?.lastOrNull()
}

internal fun String.toHttpUrlOrNull(): HttpUrl? = try {
    toHttpUrl()
} catch (e: Exception) {
    e.printStackTrace()
    null
}
