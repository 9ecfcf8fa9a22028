package com.valletix.common.feedback

import com.valletix.common.repository.CommonRepository

object FeedbackHelper {
    val commonRepository by lazy { CommonRepository() }
}
