package com.valletix.aibasic.util

/**
 * Base host addresses in release and debug pairs for the main, m, race and apps sites; the
 * functions in HostKt repeat these literals rather than refer to these constants.
 */
object Host {
    const val RELEASE_HTTPS = "https://edu.example"
    const val DEBUG_HTTPS = "https://wweb.edu.example"
    const val RELEASE_HTTPS_M = "https://m.edu.example"
    const val DEBUG_HTTPS_M = "https://m-test.edu.example"
    const val RELEASE_HTTPS_RACE = "https://race.edu.example"
    const val DEBUG_HTTPS_RACE = "https://race-test.edu.example"
    const val RELEASE_HTTPS_APPS = "https://apps.edu.example"
    const val DEBUG_HTTPS_APPS = "https://apps-test.edu.example"
}
