/*
 * Picks a debug or release host by a flag and prefixes paths with it; getNBHost and the other
 * getters return literals that match the constants in Host.
 */
@file:JvmName("HostKt")

package com.valletix.aibasic.util

fun getNBHost(isDebug: Boolean): String {
    return if (isDebug) "https://wweb.edu.example" else "https://edu.example"
}

/**
 * A path that starts with a slash is appended as it is, and any other path gets one slash
 * inserted, so both "/a" and "a" give the host plus "/a". A path with several leading slashes
 * keeps them all. The m, apps and race variants follow the same rule.
 */
fun String.appendNBHost(isDebug: Boolean): String {
    return if (startsWith("/")) "${getNBHost(isDebug)}${this}" else "${getNBHost(isDebug)}/${this}"
}

fun String.appendMHost(isDebug: Boolean): String {
    return if (startsWith("/")) "${getBaseHttpsHostAddM(isDebug)}${this}" else "${getBaseHttpsHostAddM(isDebug)}/${this}"
}

fun String.appendAppsHost(isDebug: Boolean): String {
    return if (startsWith("/")) "${getAppsHost(isDebug)}${this}" else "${getAppsHost(isDebug)}/${this}"
}

fun getBaseHttpsHostAddM(isDebug: Boolean): String {
    return if (isDebug) "https://m-test.edu.example" else "https://m.edu.example"
}

fun getAppsHost(isDebug: Boolean): String {
    return if (isDebug) "https://apps-test.edu.example" else "https://apps.edu.example"
}

fun getRaceHost(isDebug: Boolean): String {
    return if (isDebug) "https://race-test.edu.example" else "https://race.edu.example"
}

fun String.appendRaceHost(isDebug: Boolean): String {
    return if (startsWith("/")) "${getRaceHost(isDebug)}${this}" else "${getRaceHost(isDebug)}/${this}"
}
