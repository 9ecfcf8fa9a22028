/*
 * Collects a flow only while the owner's lifecycle is at least minState, sending each value to one
 * of the fragment's collectors by its runtime type.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.common.state.Failure
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import kotlinx.coroutines.flow.Flow

internal suspend fun registerFlowLaunchBlock(owner: LifecycleOwner, minState: Lifecycle.State, flow: Flow<*>, fragment: WeekPractisePdfFragment) {
    // repeatOnLifecycle cancels collection when the lifecycle falls below minState and starts a
    // fresh collection when it climbs back, suspending until the owner is destroyed.
    owner.repeatOnLifecycle(minState) {
        flow.registerFlowCollector(fragment)
    }
}

/**
 * Each value gets a new collector instance. Values that are neither SCREEN_MODE nor Failure are
 * cast to ExerciseInitialize?, so null passes and any other type throws ClassCastException.
 */
internal suspend fun Flow<*>.registerFlowCollector(fragment: WeekPractisePdfFragment) = collect { value ->
    when (value) {
        is SCREEN_MODE -> WeekPractisePdfFragment.ScreenModeCollector(fragment).emit(value)
        is Failure -> WeekPractisePdfFragment.FailureCollector(fragment).emit(value)
        else -> WeekPractisePdfFragment.InitializeCollector(fragment).emit(value as ExerciseInitialize?)
    }
}
