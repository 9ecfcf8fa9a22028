package com.renvatec.sdk.bookreader.constant

fun FillPageType.isStartPage(): Boolean = this == FillPageType.START

/**
 * START is the only start page; MIDDLE and END share handling.
 */
fun FillPageType.isMiddleOrEnd(): Boolean = this == FillPageType.MIDDLE || this == FillPageType.END
