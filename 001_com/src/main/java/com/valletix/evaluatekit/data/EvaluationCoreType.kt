/*
 * Maps each evaluation kind, by language and text unit, to a dotted core type string. Several
 * constants share one string.
 */
package com.valletix.evaluatekit.data

enum class EvaluationCoreType(var coreType: String) {
	ENGLISH_WORD("word.eval"),
	ENGLISH_ALPHA("word.eval.pro"),
	ENGLISH_SENTENCE("sent.eval"),
	ENGLISH_NSP("sent.eval.pro"),
	CHINESE_RAW("sent.eval.cn"),
	ENGLISH_PRED("para.eval"),
	ENGLISH_WORD_PRO("word.eval.pro"),
	ENGLISH_SENTENCE_PRO("sent.eval.pro"),
	CHINESE_WORD("word.eval.cn"),
	CHINESE_SENT("sent.eval.cn"),
	CHINESE_PRED("para.eval.cn")

}
