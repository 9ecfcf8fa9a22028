package com.valletix.pdf.weekpractise.ui

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.common.state.Failure
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.io.File

class WeekPractisePdfFragment {
    private suspend fun collectInitialize(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<ExerciseInitialize?>) {
        // The block is cancelled when the owner drops below the given state and restarts on each
        // return to it, so the flow is collected again from the start.
        owner.repeatOnLifecycle(state) {
            flow.collect(InitializeCollector(this@WeekPractisePdfFragment))
        }
    }
    private suspend fun collectScreenMode(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<SCREEN_MODE>) {
        owner.repeatOnLifecycle(state) {
            flow.collect(ScreenModeCollector(this@WeekPractisePdfFragment))
        }
    }
    private suspend fun collectFailure(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<Failure>) {
        owner.repeatOnLifecycle(state) {
            flow.collect(FailureCollector(this@WeekPractisePdfFragment))
        }
    }


    class InitializeCollector(private val fragment: WeekPractisePdfFragment) : FlowCollector<ExerciseInitialize?>{
        override suspend fun emit(value: ExerciseInitialize?) {
            fragment.pdfActivityInstance?.initScreenOrientationHelper()
            fragment.hasInitScreenOrientationHelper = true

            // 进行考勤 ,判断是否使用考勤组件模式
            if(fragment.isDakaType()){
                fragment.pdfComponentController?.addDakaComponent()
            }else{
                fragment.pdfActivityInstance?.initScreenOrientationHelper()
                fragment.loginVerify()
                fragment.hasInitScreenOrientationHelper = true
                fragment.pdfComponentController?.addDefaultTitleComponent()
            }

            fragment.exerciseInitialize = value
            fragment.getSelectedData()
            fragment.pdfName = value?.pdf_name

            fragment.lifecycleScope.launch {
                fragment.flow11.collect {  }
            }

            val r = value
            if (r != null) {
                fragment.pdfComponentController?.onPdfInitSuccess(r)
                fragment.statePage?.showSuccess()
                fragment.showPdfView(r)
                fragment.trackEvent(r)
            } else {
                // A null initialize value shows the error page, whose retry action calls flow12.
                fragment.statePage?.showError { fragment.flow12() }
            }

            // 会员续费
            if (value?.buy_area != null) {
                fragment.pdfComponentController?.addMemberRenewalComponent(value.buy_area)
            } else {
                fragment.pdfComponentController?.removeMemberRenewalComponent()
            }
        }
    }
    class ScreenModeCollector(private val fragment: WeekPractisePdfFragment) : FlowCollector<SCREEN_MODE>{
        override suspend fun emit(value: SCREEN_MODE) {
            fragment.pdfComponentController?.notifyComponentScreenOrientationChange(value == SCREEN_MODE.PORTRAIT)
            fragment.pdfComponentController?.changeBookScreenComponent(value)
            // Every open dialog is closed on a mode change. The allowing-state-loss variant avoids
            // an exception if the activity state is already saved.
            fragment.requireActivity().supportFragmentManager.fragments.forEach {
                if(it is DialogFragment){
                    it.dismissAllowingStateLoss()
                }
            }
            // An empty path means no PDF is known yet, so there is nothing to reload.
            if(fragment.pdfFilePath.isNotEmpty()){
                fragment.loadPdf(File(fragment.pdfFilePath))
            }
            // Login verification on a mode change runs only after the first initialize emission
            // has set this flag.
            if(fragment.hasInitScreenOrientationHelper){
                fragment.loginVerify()
            }
            fragment.updatePdfLayout(value == SCREEN_MODE.PORTRAIT)
        }
    }
    class FailureCollector(private val fragment: WeekPractisePdfFragment) : FlowCollector<Failure>{
        override suspend fun emit(value: Failure) {
            fragment.statePage?.showError { fragment.flow31() }
        }
    }
}
