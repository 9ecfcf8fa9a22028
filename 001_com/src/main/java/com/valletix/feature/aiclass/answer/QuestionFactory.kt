/*
 * Creates a QuestionWidget for each call and marks it as a question or an answer item according to
 * isQuestion.
 */
package com.valletix.feature.aiclass.answer

import android.content.Context
import com.valletix.feature.aiclass.callback.QuestionFactoryInterface
import com.valletix.feature.aiclass.view.QuestionWidget

class QuestionFactory : QuestionFactoryInterface<QuestionWidget> {
    override fun create(context: Context, isQuestion: Boolean): QuestionWidget {
        return QuestionWidget(context).also {
            it.setQuestion(isQuestion)
        }
    }
}
