/*
 * Mutable record of one OSS upload event, whose type marks progress, result or error, with fields
 * for counters, file, domain, error text and SDK exceptions.
 */
package com.valletix.liboss.data

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import java.io.File

data class OssEvent(
    var objectKey: String? = null,
    var domain: String? = null,
    var type: OssEventType? = null,
    var file: File? = null,
    var current: Long = 0,
    var total: Long = 0,
    var position: Long = 0,
    var error: String? = null,
    var clientException: ClientException? = null,
    var serviceException: ServiceException? = null,
)
