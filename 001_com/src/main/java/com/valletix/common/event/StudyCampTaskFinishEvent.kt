package com.valletix.common.event

import org.json.JSONObject

/**
 *     desc   : 监听学习圈任务完成
 */
data class StudyCampTaskFinishEvent(var data: JSONObject?)
