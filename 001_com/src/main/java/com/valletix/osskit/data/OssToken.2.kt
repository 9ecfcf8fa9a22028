package com.valletix.osskit.data

/**
 * Private to this file, so any use of it is within OssToken.kt.
 */
private const val EXPIRATION_TIME = 180000L
