/*
 * Persists, per book, the selected directory id as a string in the "feature-pdf" MMKV store, keyed
 * by PDF_DIR_ID_SELECTED plus the book id.
 */
package com.valletix.pdf.weekpractise.preference

import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.tencent.mmkv.MMKV

object PdfPreference : BasePreference() {

    const val PDF_DIR_ID_SELECTED = "pdf_dir_id_selected"

    override val kv: MMKV = MMKV.mmkvWithID("feature-pdf")

    fun getSelectedDirId(bookId: String?): String {
        // Null or empty book ids return an empty string without touching storage.
        if (bookId.isNullOrEmpty()) return ""
        return getValue("${PDF_DIR_ID_SELECTED}${bookId}", "") ?: ""
    }

    fun setSelectedDirId(bookId: String?, dirId: Int?) {
        // Nothing is written when either argument is missing.
        if (!bookId.isNullOrEmpty() && dirId != null) {
            setValue("${PDF_DIR_ID_SELECTED}${bookId}", dirId.toString())
        }
    }
}
