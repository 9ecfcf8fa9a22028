/*
 * Suspending auth call turning an OpenBookParam into an AuthResult.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam

interface IRJAuthService {
    suspend fun auth(param: OpenBookParam): AuthResult
}
