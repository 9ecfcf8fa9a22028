/*
 * Collects a number flow while the view lifecycle is at least the given state, and calls
 * studyTimeDelegate.resume() when a value converts to zero.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// 学习时长观察器
internal fun BookReadFragment.observeStudyTime(viewLifecycleOwner: LifecycleOwner, state: Lifecycle.State, it: Flow<Number>) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(state) {
            it.collect { time ->
                if (time.toInt() == 0) {
                    studyTimeDelegate.resume()
                }
            }
        }
    }
}
