/*
 * Defines the closed set of events the PDP SDK emits, each subclass fixing a constant label in
 * event and carrying its own payload, such as a track id, evaluation data, a speed or a switch
 * state. Payload-less events are singleton objects, and a when over PDPSDKEvent can be exhaustive.
 */
package com.renvatec.sdk.data

import com.valletix.evaluatekit.data.EvaluationData

/**
 * pdpSDK发出来的事件
 */
sealed class PDPSDKEvent(val event: String) {

    /**
     * 复读标记起点事件
     */
    class RepeatStart(val trackId: String) : PDPSDKEvent("复读标记起点")

    /**
     * 复读标记结束事件
     */
    class RepeatEnd(val trackId: String) : PDPSDKEvent("复读标记结束点")

    /**
     * 点击跟读事件
     */
    class FollowTrack(val trackId: String) : PDPSDKEvent("点击跟读")

    /**
     * Carries the track id of the sentence to be evaluated again after follow-reading.
     */
    class FollowTrackAgain(val trackId: String) : PDPSDKEvent("跟读再次评测")

    /**
     * 长句拆分评测相关事件
     */
    class FollowSplitEvaluation(val evaluationData: EvaluationData) : PDPSDKEvent("长句拆分评测")
    /**
     * Carries the evaluation data of the split segment to evaluate again.
     */
    class FollowSplitEvaluationAgain(val evaluationData: EvaluationData) : PDPSDKEvent("长句拆分再次评测")
    class FollowSplitPlayRecord(val evaluationData: EvaluationData) : PDPSDKEvent("长句拆分再次评测")

    /**
     * 背诵相关事件
     */
    object ReciteStart : PDPSDKEvent("开始背诵")
    object ReciteHint : PDPSDKEvent("背诵提示")
    class ReciteTrack(val trackId: String) : PDPSDKEvent("点击背诵")
    object ReciteTrackCancel : PDPSDKEvent("取消背诵")

    /**
     * 点击相关事件
     */
    class ClickTrack(val trackId: String) : PDPSDKEvent("点击点读")
    /**
     * Carries a video id rather than a track id.
     */
    class ClickVideo(val videoId: String) : PDPSDKEvent("点击动画")
    object ClickCatalogItem : PDPSDKEvent("点击目录")

    /**
     * 设置返回的变化
     */
    class PlaySpeed(val speed: Float) : PDPSDKEvent("更改倍速")
    /**
     * isOpen holds the switch state after the change.
     */
    class TranslateSwitch(val isOpen: Boolean) : PDPSDKEvent("翻译开关")
    class FocusMode(val isOpen: Boolean) : PDPSDKEvent("专注模式")
    class EvaluationPlayOriginal(val isOpen: Boolean) : PDPSDKEvent("评测前播放原声")

    /**
     * 护眼模式
     */
    class ProtectEyesight(val isOpen: Boolean) : PDPSDKEvent("护眼模式")

    /**
     *  定时关闭复读或连读，返回时间
     */
    class ScheduleStopFollowOrRecite(val scheduleTime: Int?) : PDPSDKEvent("定时关闭复读或连读")
}
