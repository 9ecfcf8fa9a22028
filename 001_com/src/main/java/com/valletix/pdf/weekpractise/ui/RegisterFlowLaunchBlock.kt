package com.valletix.pdf.weekpractise.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun registerFlowLaunchBlock(owner: LifecycleOwner, minState: Lifecycle.State, flow: Flow<*>, fragment: WeekPractisePdfFragment) {
    // Collection restarts each time owner reaches minState and is cancelled when it drops below.
    owner.repeatOnLifecycle(minState) {
        flow.registerFlowCollector(fragment)
    }
}
