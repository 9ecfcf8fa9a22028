/*
 * Works the same way as observePlayState, but is private, so only code in this file can call it;
 * each Int and TrackInfo pair goes to handlePlayStateChanged.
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

// 另一个播放状态观察器
private fun BookReadFragment.observePlayStateAlt(viewLifecycleOwner: LifecycleOwner, state: Lifecycle.State, it: Flow<Pair<Int, TrackInfo?>>) {
    viewLifecycleOwner.lifecycleScope.launch {
        // The collect runs only while the view lifecycle is at least state, and it is restarted
        // when the lifecycle gets back there.
        viewLifecycleOwner.repeatOnLifecycle(state) {
            it.collect { pair ->
                handlePlayStateChanged(pair)
            }
        }
    }
}
