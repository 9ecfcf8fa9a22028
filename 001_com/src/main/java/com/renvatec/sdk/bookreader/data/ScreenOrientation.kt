/*
 * Pairs each page layout with an integer code: 1 single, 2 double.
 */
package com.renvatec.sdk.bookreader.data

enum class ScreenOrientation(val value: Int) {
    SINGLE_PAGE(1),
    DOUBLE_PAGE(2)
}
