/*
 * Sets up drag-question review by passing inflate through to the base class unchanged and
 * returning R.id.drag_question_view from getArrayViewId for the DragQuestionWidget.
 */
package com.valletix.feature.aiclass.helper;

import android.view.ViewGroup;

import com.valletix.common.data.Exercise;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.DragQuestionWidget;

public class DragQuestionReviewHelper extends BaseQuestionReviewHelper<DragQuestionWidget> {

    @Override
    public void inflate(String mediaUrl, Exercise question, ViewGroup parentView) {
        super.inflate(mediaUrl, question, parentView);
    }

    @Override
    public int getArrayViewId() {
        return R.id.drag_question_view;
    }
}
