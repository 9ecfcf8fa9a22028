/*
 * Holds the engine settings: user id, server and core evaluation types, VAD switch with front and
 * back silence times, init callback, base file and an isXsEval flag. The constructor is private,
 * so a config is only made through the nested Builder, whose defaults match the values clearConfig
 * restores. All settings are var, so a config can be changed or reset after building. toString
 * gives a one-line summary.
 */
package com.valletix.evaluatekit.data

import com.valletix.evaluatekit.EngineInitCallback
import java.io.File

/**
 * @description 引擎配置参数
 */
class EvaluationEngineConfig private constructor(
    var userId: String?,// 用户id
    serverType: EvaluationServerType,
    evalType: EvaluationCoreType,
    var useVad: Boolean,// 是否使用VAD截取
    var frontVadTime: Long,// 前端VAD。语音之前静音时间
    var backVadTime: Long,// 前端VAD。语音之后静音时间
    var engineInitCallback: EngineInitCallback? = null,
    var defaultBaseFile: File?,// 引擎的base文件
    var isXsEval: Boolean,


    ) {
    /**
     * This reads the mutable serverType at each call, so clearConfig, which sets AUTO, makes it
     * false again.
     */
    fun isOffLine() = EvaluationServerType.NATIVE == serverType

    /**
     * serverType and evalType are plain constructor parameters stored here as var properties in
     * the class body.
     */
    var serverType: EvaluationServerType = serverType
    var evalType: EvaluationCoreType = evalType

    /**
     * This restores the Builder defaults for types, VAD and callback, but keeps userId,
     * defaultBaseFile and isXsEval.
     */
    fun clearConfig() {
        serverType = EvaluationServerType.AUTO
        evalType = EvaluationCoreType.ENGLISH_SENTENCE
        // 默认不使用VAD截取
        useVad = false
        // 前端VAD默认切分
        frontVadTime = 2000L
        backVadTime = 2000L
        engineInitCallback = null
    }

    /**
     * userId, defaultBaseFile and the callback are left out of this string.
     */
    override fun toString(): String {
        return "serverType:${serverType.value},evalType:${evalType.coreType},useVad:${useVad},frontVadTime:${frontVadTime},backVadTime:${backVadTime},isXsEval:${isXsEval}"
    }

    /**
     * Defaults are AUTO server, ENGLISH_SENTENCE core type, VAD off and 2000L for both silence
     * times; each setter returns the builder through apply, so calls chain.
     */
    class Builder {
        private var userId: String? = null
        private var serverType = EvaluationServerType.AUTO
        private var evalType = EvaluationCoreType.ENGLISH_SENTENCE
        private var useVad = false
        private var frontVadTime = 2000L
        private var backVadTime = 2000L
        private var engineInitCallback: EngineInitCallback? = null
        private var engineType: String? = null
        private var bookId: String? = null
        private var defaultBaseFile: File? = null
        private var isXsEval = false

        fun userId(userId: String) = apply {
            this.userId = userId
        }

        fun engineType(engineType: String?) = apply {
            this.engineType = engineType
        }

        fun serverType(serverType: EvaluationServerType) = apply {
            this.serverType = serverType
        }

        fun evalType(evalType: EvaluationCoreType) = apply {
            this.evalType = evalType
        }

        fun useVad(useVad: Boolean) = apply {
            this.useVad = useVad
        }

        fun frontVadTime(frontVadTime: Long) = apply {
            this.frontVadTime = frontVadTime
        }

        fun backVadTime(backVadTime: Long) = apply {
            this.backVadTime = backVadTime
        }

        fun engineInitCallback(engineInitCallback: EngineInitCallback) = apply {
            this.engineInitCallback = engineInitCallback
        }

        fun bookId(bookId: String?) = apply {
            this.bookId = bookId
        }

        fun file(defaultBaseFile: File) = apply {
            this.defaultBaseFile = defaultBaseFile
        }

        fun isXsEval(isXsEval: Boolean) = apply {
            this.isXsEval = isXsEval
        }

        /**
         * Each call makes a new config from the current builder values, so later setter calls do
         * not change configs already built.
         */
        fun build() = EvaluationEngineConfig(
            userId,
            serverType,
            evalType,
            useVad,
            frontVadTime,
            backVadTime,
            engineInitCallback,
            defaultBaseFile,
            isXsEval
        )
    }
}
