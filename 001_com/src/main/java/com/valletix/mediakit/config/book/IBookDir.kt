/*
 * Lets a host app choose where book detail resources are stored.
 */
package com.valletix.mediakit.config.book

import java.io.File

interface IBookDir {
    fun getBookDetailResource(bookId: String, url: String?): File?
}
