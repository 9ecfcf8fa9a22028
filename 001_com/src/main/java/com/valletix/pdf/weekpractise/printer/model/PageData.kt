/*
 * Page list, count and mode under an index string, each with a default.
 */
package com.valletix.pdf.weekpractise.printer.model

data class PageData(
    val index:String = "",
    val pageResource:List<BookPage> = emptyList(),
    val pageCount:Int = 1,
    val mode:String? =""
)
