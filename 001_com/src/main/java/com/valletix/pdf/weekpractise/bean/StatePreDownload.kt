/*
 * One of the FileDownloadState values, carrying no data of its own.
 */
package com.valletix.pdf.weekpractise.bean

object StatePreDownload : FileDownloadState()
