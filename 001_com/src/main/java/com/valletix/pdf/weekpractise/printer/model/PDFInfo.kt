/*
 * Bundles a book's page list, page count, mode and target PDF file.
 */
package com.valletix.pdf.weekpractise.printer.model

import java.io.File

data class PDFInfo(
    val pageResource:List<BookPage>,
    val pageCount:Int = 1,
    val mode:String?,
    val bookId:String?,
    val pdfFile:File
)
