/*
 * Defines five reset constants; their ordinals follow declaration order.
 */
package com.valletix.core_book.data

enum class RestMenuType {
	RESET_REPEAT,
	RESET_EVEN_READ,
	RESET_FOLLOW,
	RESET_RECITE,
	RESET_DYNAMIC
}
