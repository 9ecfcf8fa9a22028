/*
 * Keeps an unused private reference to the generated inflate function for the feedback layout
 * binding.
 */
package com.valletix.common.feedback

import android.view.LayoutInflater

import com.valletix.widget.databinding.LayoutFeedbackBinding

private val feedbackBindingInflater: (inflater: LayoutInflater) -> LayoutFeedbackBinding =
    LayoutFeedbackBinding::inflate
