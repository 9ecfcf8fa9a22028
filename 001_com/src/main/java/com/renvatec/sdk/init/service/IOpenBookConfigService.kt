/*
 * Changes a book's auth config; the BookInitialize passed may be null.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.BookInitialize

interface IOpenBookConfigService {
    fun modifyBookAuthConfig(bookInitialize: BookInitialize?)
}
