package com.renvatec.sdk.nb_tools.file

import com.valletix.utils.BookDirHelper
import java.io.File

/** The folder that holds every book's storage dir. */
fun BookDirHelper.getAllBooksDir(): File = getBookDir("books")
