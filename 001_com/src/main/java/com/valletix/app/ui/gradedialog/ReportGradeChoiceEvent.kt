package com.valletix.app.ui.gradedialog

/**
 * 选择年级之后的事件
 */
data class ReportGradeChoiceEvent(val url: String, val param: String) {
}
