package com.valletix.feature.aiclass.data.event

//完成答题事件
class FinishExerciseEvent constructor(
    var user_id: Long,
    var stage_index: Int,
    var score: Long,
    var time_consume: Long,
    var correct_rate: Float,
    var userAnswer: String
)
