/*
 * Six menu size modes; ordinal and values() follow declaration order.
 */
package com.valletix.core_book.data

enum class MenuSizeMode {
  MAX,
  MINI,
  SYNC_STUDY,
  PAD,
  PAD_MAX,
  PAD_LANDSCAPE
}
