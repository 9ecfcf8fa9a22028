package com.valletix.feature.aiclass.data.event

import com.valletix.feature.aiclass.data.Schedule

/**
 * 进入某个阶段的事件
 */
class StageChangeEvent constructor(
    var stage: Schedule.Stage
)
