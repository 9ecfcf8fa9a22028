/*
 * Models a PDF exercise page's JSON response: text, PDF location, footer, purchase and bookshelf
 * data, contents, task and sync-study info. Two helpers derive flags from nullable fields.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.common.data.CampTaskInfo
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Moshi parses this class with a generated adapter; a field missing from the JSON keeps its
 * default.
 */
@JsonClass(generateAdapter = true)
data class ExerciseInitialize(
    val retcode: String? = null,
    val description: String? = null,
    val title: String? = null,
    val pdf_name: String? = null,
    val pdf_url: String? = null,
    val needLogin: Boolean = false,
    val footer: List<Footer>? = null,
    val buy_area:  BookMagicInfo.BuyArea? = null,
    val bookshelf_button: BookshelfButton? = null,
    val contents: PdfDirBean? = null,
    val book_id: String? = null,
    val task_info: CampTaskInfo? = null,
    val sync_study_info: PdfSyncStudyInfo? = null,
    /**
     * 同步教学的模块名称
     */
    val module_name: String? = null,
    //书籍出版社
    val publisher: String? = null,
    @JsonJSONObject
    val wxshare: JSONObject? = null,
    @JsonJSONObject
    val feedback: JSONObject? = null
){
    //任务id大于0时为V4
    fun isV4(): Boolean{
        // A null task_info or task_id counts as 0, giving false; a task_id of 5 gives true.
        return (task_info?.task_id ?: 0) > 0
    }

    //是否有同步学习信息
    fun isSyncStudy(): Boolean{
        // Only presence is checked, so any non-null object returns true, whatever its contents.
        return sync_study_info != null
    }
}
