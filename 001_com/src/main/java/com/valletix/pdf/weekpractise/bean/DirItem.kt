package com.valletix.pdf.weekpractise.bean

import com.squareup.moshi.JsonClass

/** 单个目录项。 */
@JsonClass(generateAdapter = true)
data class DirItem(
  var chapter: String? = null,
  val status: String? = null,
  val pdf_url: String? = null,
  var used: Int? = null,
  val title: String? = null,
  val url: String? = null,
  val pdf_name: String? = null,
  var selected: Int? = null,
  val id: Int? = null,
  var unit: String? = null,
)
