/*
 * Three placeholder page kinds; ordinal follows declaration order START, CENTER, END.
 */
package com.valletix.core_book.data

enum class PlaceholderPageType {
  START,
  CENTER,
  END
}
