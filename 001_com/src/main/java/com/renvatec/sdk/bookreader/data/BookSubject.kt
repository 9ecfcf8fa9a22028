/*
 * Gives BookSubject three flags, each true for exactly one constant, with isChinese matching
 * LANGUAGE.
 */
package com.renvatec.sdk.bookreader.data

val BookSubject.isEnglish get() = this == BookSubject.ENGLISH

val BookSubject.isChinese get() = this == BookSubject.LANGUAGE

val BookSubject.isMath get() = this == BookSubject.MATH

/**
 * 课本学科，由 SubjectHelper 按 category 判断
 */
enum class BookSubject { ENGLISH, LANGUAGE, MATH }
