/*
 * Groups three settings for answering: a Long duration, one Boolean flag and an Int distance.
 */
package com.valletix.feature.aiclass.callback

interface AnswerConfigCallback {
    /**
     * 答题时间
     */
    fun getAnswerDuration(): Long
    fun showPkProgress(): Boolean
    /**
     * 随机飞行的图片最远飞行距离
     */
    fun floatingDistance(): Int
}
