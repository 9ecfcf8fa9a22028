/*
 * Hosts a web page inside this fragment and passes evaluation engine results to it. The secondary
 * constructor stores the course URL in arguments, initData reads it back to put a BaseWebFragment
 * into flContainer, and handleEngineResult builds a command through V21ExerciseHelper and sends it
 * to the page. setV21ExerciseHelper must be called before results arrive; otherwise they are
 * dropped.
 */
package com.valletix.feature.aiclass.video_exercise.v21_exercise

import android.os.Bundle
import android.view.View

import com.valletix.annotations.CommandScope
import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.data.IntensiveCourseData
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.feature.aiclass.databinding.FragmentAiclassEvalBinding
import com.valletix.webview.ui.BaseWebFragment

/**
 * 2.1 跟读：interrupt_exercise_url 的网页评测，结果以 camp_eva_result 回传给网页
 */
@CommandScope
class AIClassEvalFragment() : BaseBindingFragment<FragmentAiclassEvalBinding>() {

    constructor(courseData: IntensiveCourseData) : this() {
        // The URL is kept in arguments, not a field, so it survives when the system recreates the
        // fragment through the no-arg constructor.
        arguments = Bundle().apply { putString(BaseWebFragment.BUNDLE_URL, courseData.interrupt_exercise_url) }
    }

    private var v21ExerciseHelper: V21ExerciseHelper? = null
    private var webFragment: BaseWebFragment? = null

    fun setV21ExerciseHelper(helper: V21ExerciseHelper) {
        v21ExerciseHelper = helper
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        val fragment = BaseWebFragment.newInstance(arguments?.getString(BaseWebFragment.BUNDLE_URL) ?: "")
        // commitNow adds the child at once, so webFragment refers to an added fragment when
        // initData returns. The state-loss variant lets the commit run even after state has been
        // saved.
        childFragmentManager.beginTransaction()
            .replace(binding.flContainer.id, fragment)
            .commitNowAllowingStateLoss()
        webFragment = fragment
    }

    fun webResume() {
        // The isAdded check turns calls made before initData, or after the child is removed, into
        // no-ops.
        webFragment?.takeIf { it.isAdded }?.baseWebView?.onResume()
    }

    fun webPause() {
        webFragment?.takeIf { it.isAdded }?.baseWebView?.onPause()
    }

    fun handleEngineResult(result: EvalResult) {
        val helper = v21ExerciseHelper ?: return
        val params = helper.createRequestParams(null, result, null)
        webFragment?.sendCommandToWebView(helper.getJsCommandData(V21ExerciseHelper.SUCCESS, params))
    }
}
