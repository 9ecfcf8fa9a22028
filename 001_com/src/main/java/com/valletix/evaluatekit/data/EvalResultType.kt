/*
 * String values naming the outcome of an evaluation.
 */
package com.valletix.evaluatekit.data

object EvalResultType {
	// 评测结果类型说明
	const val SUCCESS = "success"
	const val CANCEL = "cancel"
	const val EXCEPTION = "exception"
	const val EXTINTERRUPT = "extinterrupt"
}
