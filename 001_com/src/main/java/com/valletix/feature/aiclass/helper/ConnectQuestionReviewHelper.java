/*
 * Review helper for connect questions shown in a QuestionWidget. inflate only defers to the base
 * class, and getArrayViewId reports R.id.connect_question_view.
 */
package com.valletix.feature.aiclass.helper;

import android.view.ViewGroup;

import com.valletix.common.data.Exercise;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.QuestionWidget;

public class ConnectQuestionReviewHelper extends BaseQuestionReviewHelper<QuestionWidget> {

    @Override
    public void inflate(String type, Exercise exercise, ViewGroup rootView) {
        super.inflate(type, exercise, rootView);
    }

    @Override
    public int getArrayViewId() {
        return R.id.connect_question_view;
    }
}
