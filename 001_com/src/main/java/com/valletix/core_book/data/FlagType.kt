/*
 * Declares three fixed flag states; their ordinals follow declaration order.
 */
package com.valletix.core_book.data

enum class FlagType {
    TYPE_NONE,
    TYPE_START,
    TYPE_END
}
