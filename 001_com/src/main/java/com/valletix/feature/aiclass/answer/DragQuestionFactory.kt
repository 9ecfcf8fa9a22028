/*
 * Creates DragQuestionWidget instances, each marked as a question or answer item and carrying a
 * review flag fixed at construction.
 */
package com.valletix.feature.aiclass.answer

import android.content.Context
import com.valletix.feature.aiclass.callback.QuestionFactoryInterface
import com.valletix.feature.aiclass.view.DragQuestionWidget

class DragQuestionFactory : QuestionFactoryInterface<DragQuestionWidget> {
    /**
     * The no-argument constructor leaves review off.
     */
    private var isReview = false

    constructor()

    constructor(_isReview: Boolean) {
        isReview = _isReview
    }

    override fun create(context: Context, isQuestion: Boolean): DragQuestionWidget {
        return DragQuestionWidget(context).also {
            it.setQuestion(isQuestion)
            it.setReview(isReview)
        }
    }
}
