package com.valletix.booknb.service

import com.valletix.booknb.data.AIContent

/***
 * aiContent:AIContent
 * videoDone: Boolean 所有页面视频下载完成
 */
data class AIParseResult(var aiContent: AIContent? = null, var videoDone: Boolean = false)
