/*
 * Sealed root for file download states, with an empty body.
 */
package com.valletix.pdf.weekpractise.bean

sealed class FileDownloadState {
}
