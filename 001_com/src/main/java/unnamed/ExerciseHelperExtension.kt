/*
 * Condenses a list of per-answer score entries into one ClassConfigResult, and shows or hides a
 * stage title view with slide animations, as extensions on ExerciseHelper. getClassConfigResult
 * only does arithmetic on the list it is given. showV2TimeTitle reads the helper's
 * videoCurrentStage to choose the title text. hideV2TimeTitle only slides the same view out, using
 * the same slide-out animation.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.valletix.common.data.ClassConfigResult
import com.valletix.common.data.ClassScoreConfig
import com.valletix.common.data.Stage
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.ResultConstants
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper

/**
 * Sums class_score and stars over non-null entries and counts Great, Good and Excellent answers. A
 * null list yields all zeros and a resultType of 0.
 */
fun ExerciseHelper.getClassConfigResult(configs: List<ClassScoreConfig>?): ClassConfigResult {
    var classScore = 0
    var score = 0
    var num = 0
    var resultType: Int = 0
    if (configs != null) {
        for (config in configs) {
            if (config != null) {
                classScore += config.class_score
                score += config.stars
                val des = config.description
                if (des != null) {
                    // resultType keeps the flag of the last rated answer
                    when (des) {
                        "Great" -> {
                            ++num
                            resultType = ResultConstants.RESULT_GREAT
                        }
                        "Good" -> {
                            ++num
                            resultType = ResultConstants.RESULT_GOOD
                        }
                        "Fighting" -> {
                            resultType = ResultConstants.RESULT_FIGHTING
                        }
                        "未作答" -> {
                            resultType = ResultConstants.RESULT_NO_ANSWER
                        }
                        "Excellent" -> {
                            ++num
                            resultType = ResultConstants.RESULT_EXCELLENT
                        }
                        else -> Unit
                    }
                }
            }
        }
        // The average divides by the full list size, null entries included, with integer
        // truncation: class_score values 90 and 85 give 175 / 2 = 87. An empty list skips the
        // division, so there is no divide by zero.
        if (configs.isNotEmpty()) {
            classScore /= configs.size
        }
    }
    return ClassConfigResult(classScore, score, num, resultType)
}

fun ExerciseHelper.showV2TimeTitle(tvTimeTitle: TextView?) {
    if (tvTimeTitle != null) {
        val context = tvTimeTitle.context ?: return
        // Returns without any change when there is no current stage.
        val stage: Stage = videoCurrentStage ?: return
        val mCourses = stage.exercises
        // A null or empty exercise list leaves the view as it is. Only the first exercise's type
        // is checked.
        if (mCourses != null && !mCourses.isEmpty()) {
            val course0 = mCourses[0]
            val exerciseType = course0.type ?: ""
            // A missing join_pk counts as false and a missing index as 0. The PK branch is checked
            // before the exercise type, so it wins.
            val joinPK = stage.join_pk ?: false
            var joinPKIndex = stage.join_pk_index ?: 0
            if (joinPK) {
                tvTimeTitle!!.animation =
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.wx_slide_top_in
                    )
                // The format puts the index in place of %d, so an index of 2 renders with 2.
                val s = String.format("第%d轮PK", joinPKIndex)
                tvTimeTitle!!.text = s
                tvTimeTitle!!.visibility = View.VISIBLE
            } else if (TextUtils.equals("朗读题", exerciseType)) {
                tvTimeTitle!!.animation =
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.wx_slide_top_in
                    )
                tvTimeTitle!!.text = "课堂朗读"
                tvTimeTitle!!.visibility = View.VISIBLE
            } else {
                // Any other exercise type slides the title out and removes it from layout.
                tvTimeTitle!!.animation =
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.wx_slide_top_out
                    )
                tvTimeTitle!!.visibility = View.GONE
            }
        }
    }
}

fun ExerciseHelper.hideV2TimeTitle(tvTimeTitle: TextView?) {
    if (tvTimeTitle != null) {
        val context = tvTimeTitle.context ?: return
        // An already hidden view returns early, so the slide-out animation is not replayed.
        if (tvTimeTitle!!.visibility == View.GONE) {
            return
        }
        tvTimeTitle!!.animation = AnimationUtils.loadAnimation(context, R.anim.wx_slide_top_out)
        tvTimeTitle!!.visibility = View.GONE
    }
}
