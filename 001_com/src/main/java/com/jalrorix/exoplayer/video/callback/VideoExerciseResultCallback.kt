/*
 * Callback that receives the result of one answered video exercise.
 */
package com.jalrorix.exoplayer.video.callback

/**
 * 答题结果回调
 */
interface VideoExerciseResultCallback {
    fun onResult(result: VideoExerciseAnswerData)
}
