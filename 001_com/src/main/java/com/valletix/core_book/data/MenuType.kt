/*
 * Six menu types; ordinal and values() follow declaration order.
 */
package com.valletix.core_book.data

enum class MenuType {
  MENU_REPEAT,
  MENU_EVEN_READ,
  MENU_FOLLOW,
  MENU_RECITE,
  MENU_DYNAMIC,
  MENU_SYNC_STUDY
}
