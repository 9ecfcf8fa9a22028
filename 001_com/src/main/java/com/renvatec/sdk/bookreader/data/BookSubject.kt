package com.renvatec.sdk.bookreader.data

val BookSubject.isEnglish get() = this == BookSubject.ENGLISH

/**
 * isChinese is true only for BookSubject.LANGUAGE.
 */
val BookSubject.isChinese get() = this == BookSubject.LANGUAGE

val BookSubject.isMath get() = this == BookSubject.MATH
