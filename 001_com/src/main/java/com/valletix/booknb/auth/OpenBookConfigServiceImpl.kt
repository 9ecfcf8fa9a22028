/*
 * modifyBookAuthConfig does nothing, so the BookInitialize it receives stays unchanged.
 */
package com.valletix.booknb.auth

import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.init.service.IOpenBookConfigService

class OpenBookConfigServiceImpl : IOpenBookConfigService {
    override fun modifyBookAuthConfig(bookInitialize: BookInitialize?) {

    }
}
