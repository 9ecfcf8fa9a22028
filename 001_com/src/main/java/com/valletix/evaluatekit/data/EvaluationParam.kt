/*
 * Carries the settings for one evaluation run. They can be passed straight to the data class
 * constructor or collected step by step through the nested Builder. Each Builder setter stores its
 * value and returns the same Builder, so calls can be chained. build() then hands all eleven
 * values, in order, to the constructor.
 */
package com.valletix.evaluatekit.data

import com.valletix.evaluatekit.EvaluationCallback

/**
 * 传递给评测库的参数类
 */
data class EvaluationParam(

    //评测类型
    var evalType: EvaluationCoreType? = null,

    //本地或在线
    var serverType: EvaluationServerType? = null,

    //是否使用vad 是否开启端点检测
    var vad: Boolean? = null,

    //评测路径
    var evaluationText: String,

    //评分文本
    var text: String,

    //本地音频或本地语料
    var wavPath: String? = null,

    //单次评测超时时间
    var timeOutMillis: Long = 0,

    //本次评测是否为英文
    var isEnglish: Boolean = true,

    //是否输出带时间戳rawtext
    var outputRawtext: Int = 0,

    //文件保存的路径
    var recordFilePath: String = "",

    //回调
    var evaluationCallback: EvaluationCallback? = null
) {
    /**
     * Starts each setting at the constructor's default. The two required strings, evaluationText
     * and text, start as empty strings, so build() succeeds even if their setters are never
     * called.
     */
    class Builder {
        private var serverType: EvaluationServerType? = null

        private var vad: Boolean? = null
        private var evalType: EvaluationCoreType? = null
        private var text = ""
        private var evaluationText = ""
        private var wavPath: String? = null
        private var isEnglish = true
        private var outputRawtext = 0
        private var recordFilePath = ""
        private var timeOutMillis: Long = 0
        private var evaluationCallback: EvaluationCallback? = null
        fun evalType(evalType: EvaluationCoreType): Builder {
            this.evalType = evalType
            return this
        }

        /**
         * Unlike the other setters, this one accepts null, so a server type chosen earlier can be
         * cleared again.
         */
        fun serverType(serverType: EvaluationServerType?): Builder {
            this.serverType = serverType
            return this
        }

        fun vad(vad: Boolean): Builder {
            this.vad = vad
            return this
        }

        fun text(text: String): Builder {
            this.text = text
            return this
        }

        fun evaluationText(evaluationText: String): Builder {
            this.evaluationText = evaluationText
            return this
        }

        fun wavPath(wavPath: String): Builder {
            this.wavPath = wavPath
            return this
        }

        fun isEnglish(isEnglish: Boolean): Builder {
            this.isEnglish = isEnglish
            return this
        }

        fun outputRawtext(outputRawtext: Int): Builder {
            this.outputRawtext = outputRawtext
            return this
        }

        fun recordFilePath(recordFilePath: String): Builder {
            this.recordFilePath = recordFilePath
            return this
        }

        fun timeOutMillis(timeOutMillis: Long): Builder {
            this.timeOutMillis = timeOutMillis
            return this
        }

        fun evaluationCallback(evaluationCallback: EvaluationCallback?): Builder {
            this.evaluationCallback = evaluationCallback
            return this
        }

        /**
         * The arguments are positional, so their order must match the constructor's parameter
         * order. Swapping evaluationText and text would still compile, since both are String, but
         * would exchange their meanings.
         */
        fun build(): EvaluationParam {
            return EvaluationParam(
                evalType,
                serverType,
                vad,
                evaluationText,
                text,
                wavPath,
                timeOutMillis,
                isEnglish,
                outputRawtext,
                recordFilePath,
                evaluationCallback
            )
        }
    }

}
