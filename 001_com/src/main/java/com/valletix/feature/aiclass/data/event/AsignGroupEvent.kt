package com.valletix.feature.aiclass.data.event

/**
 * 分组成功事件
 */
class AsignGroupEvent constructor(val user_id: Long, val group_id: Long)
