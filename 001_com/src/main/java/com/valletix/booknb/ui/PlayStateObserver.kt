/*
 * Collects a flow of Int and TrackInfo pairs in the view lifecycle scope and passes each pair to
 * handlePlayStateChanged.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import com.renvatec.sdk.bookreader.data.TrackInfo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// 播放状态观察器
internal fun BookReadFragment.observePlayState(viewLifecycleOwner: LifecycleOwner, state: Lifecycle.State, it: Flow<Pair<Int, TrackInfo?>>) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the lifecycle falls below state, and a new collect starts
        // each time it reaches state again.
        viewLifecycleOwner.repeatOnLifecycle(state) {
            it.collect { pair ->
                handlePlayStateChanged(pair)
            }
        }
    }
}
