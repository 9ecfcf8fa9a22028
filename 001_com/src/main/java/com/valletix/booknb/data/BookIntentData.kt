/*
 * Holds what opening a book needs: book and page identifiers, the study page range, engine type,
 * purchase flag, and extra catalog or end-of-reading parameters.
 */
package com.valletix.booknb.data

import org.json.JSONObject

data class BookIntentData(
    val removeAnim: Boolean,
    val fromRj: Boolean,
    val bookId: String?,
    val jsonUrl: String?,
    val pageId: String?,
    val pageNo: String?,
    val engineType: String?,
    val isBuy: Int,
    val startPageId: Int,//本次学习的起始页id
    val endPageId: Int,//本次学习的结束页id
    val catalogAction: JSONObject?,//图书内容加载功能扩展，用于检测是否有重置目录的参数
    val transParams: String?,
    val endTaskExtra:String? //本次阅读结束 是否需要执行动作

)
