/*
 * Forwards a click on an answer option to BaseExerciseFragmentNew.handleOptionClick, passing the
 * exercise, option, fragment, anchor and icon captured at construction together with the clicked
 * view.
 */
package com.valletix.feature.aiclass.fragment

import android.view.View
import android.widget.ImageView
import com.valletix.common.data.Exercise
import com.valletix.common.data.OptionsBean

internal class OptionClickListener(
    private val exercise: Exercise,
    private val option: OptionsBean,
    private val fragment: BaseExerciseFragmentNew,
    private val anchor: View,
    private val icon: ImageView
) : View.OnClickListener {

    override fun onClick(view: View) {
        BaseExerciseFragmentNew.handleOptionClick(exercise, option, fragment, anchor, icon, view)
    }

}
