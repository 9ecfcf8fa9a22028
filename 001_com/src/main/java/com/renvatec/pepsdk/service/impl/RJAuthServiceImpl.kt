/*
 * Authorizes opening an RJ book by creating a new PepAuthRepository on each call and returning its
 * result.
 */
package com.renvatec.pepsdk.service.impl

import com.renvatec.pepsdk.repository.PepAuthRepository
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.service.IRJAuthService

class RJAuthServiceImpl : IRJAuthService {
    override suspend fun auth(param: OpenBookParam): AuthResult {
        val repository = PepAuthRepository()
        return repository.auth(param)
    }
}
