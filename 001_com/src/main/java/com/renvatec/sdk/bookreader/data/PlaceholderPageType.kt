package com.renvatec.sdk.bookreader.data

/**
 * 占位页的类型，接口下发；有值时该页显示空白页提示
 */
enum class PlaceholderPageType { EMPTY }
