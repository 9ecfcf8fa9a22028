/*
 * Shows a finished exercise for review, with the student's answer and the correct answer on the
 * same array layout. Subclasses supply only the id of that layout. inflate starts an image load,
 * and only its callback builds the array through ArrayHelper, fills both unit lists and shows the
 * student's answer. The answer buttons and the analysis text are wired straight away. The two
 * buttons then switch between the stored unit lists through onClick.
 */
package com.valletix.feature.aiclass.helper

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valletix.common.data.Exercise
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.answer.DragQuestionFactory
import com.valletix.feature.aiclass.view.BaseArrayLayout
import com.valletix.feature.aiclass.view.DragArrayLayout
import com.valletix.feature.aiclass.view.QuestionWidget
import com.valletix.image.getDrawableByLoad

abstract class BaseQuestionReviewHelper<T : QuestionWidget> : View.OnClickListener {
    private var arrayHelper: ArrayHelper? = null

    // 回顾时的填空题容器
    private var arrayQuestionLayout: BaseArrayLayout<T>? = null

    // 学生答案
    private var userAnswerArrayedUnits: List<BaseArrayLayout.ArrayedUnit>? = null

    // 正确答案
    private var correctAnswerArrayedUnits: List<BaseArrayLayout.ArrayedUnit>? = null

    private var btnUserAnswer: Button? = null
    private var btnCorrectAnswer: Button? = null

    /**
     * Id of the BaseArrayLayout inside the view group passed to inflate; the image callback
     * dereferences the found view with !!, so a view with this id must exist there.
     */
    abstract fun getArrayViewId(): Int

    open fun inflate(myAnswer: String?, exercise: Exercise, viewGroup: ViewGroup) {
        arrayQuestionLayout = viewGroup.findViewById(getArrayViewId())
        arrayHelper = ArrayHelper()
        val questionImage = viewGroup.findViewById<ImageView>(R.id.iv_question_image)
        // Everything that depends on the array runs in this callback, so until the image load
        // calls back, both unit lists stay null and the buttons wired below pass null to
        // showResult.
        viewGroup.context.getDrawableByLoad(exercise.question_image) { drawable ->
            questionImage.setImageDrawable(drawable)
            arrayHelper?.inflate(exercise, arrayQuestionLayout!!) { topArrayList, arrays, answerList ->
                if (arrayQuestionLayout is DragArrayLayout) {
                    (arrayQuestionLayout as DragArrayLayout).factory = (
                        DragQuestionFactory(
                            true
                        )
                    )
                }
                // On a drag layout the factory has just been assigned, so it is already set when
                // setArray runs.
                arrayQuestionLayout?.setArray(topArrayList, arrays)
                // The same ArrayHelper turns the student's answer string and, below, the generated
                // correct answer into units for the same topArrayList and arrays, so both results
                // map onto one layout.
                userAnswerArrayedUnits =
                    arrayHelper?.generateArrayedUnits(myAnswer, topArrayList, arrays)
                // The student's answer is the first result shown; the correct-answer units are
                // only built after it.
                showUserAnswer()

                //生成正确答案
                val correctAnswer = arrayHelper?.inflateCorrectAnswer(topArrayList)
                correctAnswerArrayedUnits =
                    arrayHelper?.generateArrayedUnits(correctAnswer, topArrayList, arrays)
            }
        }
        // If either id is absent, the field stays null and the ?. calls here and in onClick skip
        // that button.
        btnUserAnswer = viewGroup.findViewById(R.id.btn_user_answer)
        btnCorrectAnswer = viewGroup.findViewById(R.id.btn_correct_answer)
        btnUserAnswer?.setOnClickListener(this)
        btnCorrectAnswer?.setOnClickListener(this)

        //解析
        val analysisView: TextView = viewGroup.findViewById(R.id.tv_analysis)
        val ana = exercise.analyse
        // A missing analyse object gives null, which showTextWithTextLength replaces with the
        // placeholder text.
        val analysisText: String? = if (ana != null) ana.simple_text else null
        showTextWithTextLength("本题暂无解析内容", analysisText, analysisView)
    }

    /**
     * 根据文字长度显示
     * 文字超过 当前textview 宽度展示 居左 ，文字未超过宽度 水平居中展示。
     * */
    fun showTextWithTextLength(placeString: String?, showText: String?, textView: TextView) {
        // The listener removes itself on its first call, so the text and gravity are set once,
        // against the width of the first layout.
        textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Measures with the view's own paint at the view's text size, so the result is in
                // the same pixels as textView.width.
                val paint = textView.paint
                paint.textSize = textView.textSize
                //showText 为空时显示 placeString
                val text = if (TextUtils.isEmpty(showText)) placeString else showText
                textView.text = text
                val measureText: Int = paint.measureText(text).toInt()
                textView.text = text
                // Example: text measuring 300 px in a 250 px wide view gets NO_GRAVITY, so it
                // starts at the left, while text measuring 200 px is centred. The whole string is
                // measured as one line, so wrapping is not taken into account.
                if (measureText > textView.width) {
                    textView.setGravity(Gravity.NO_GRAVITY)
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL)
                }
            }
        })
    }

    /**
     * 展示学生回答
     */
    protected fun showUserAnswer() {
        // Passes the units as they stand, which is null until the image callback has run.
        arrayQuestionLayout?.showResult(userAnswerArrayedUnits)
    }

    /**
     * 展示正确答案
     */
    protected fun showCorrectAnswer() {
        arrayQuestionLayout?.showResult(correctAnswerArrayedUnits)
    }

    /**
     * The buttons work as a toggle: the pressed one is disabled and gets its disable drawable, the
     * other is re-enabled with its enable drawable, so the result already on screen cannot be
     * requested again.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_user_answer -> {
                // With a safe-call assignment the right side is evaluated only when btnUserAnswer
                // is non-null, so the !! here is reached only for an existing button.
                btnUserAnswer?.background = ContextCompat.getDrawable(
                    btnUserAnswer!!.context,
                    R.drawable.icon_wx_review_user_answer_disable
                )
                btnCorrectAnswer?.background = ContextCompat.getDrawable(
                    btnCorrectAnswer!!.context,
                    R.drawable.icon_wx_review_correct_answer_enable
                )
                btnUserAnswer?.isEnabled = false
                btnCorrectAnswer?.isEnabled = true
                showUserAnswer()
            }
            R.id.btn_correct_answer -> {
                btnUserAnswer?.background = ContextCompat.getDrawable(
                    btnUserAnswer!!.context,
                    R.drawable.icon_wx_review_user_answer_enable
                )
                btnCorrectAnswer?.background = ContextCompat.getDrawable(
                    btnCorrectAnswer!!.context,
                    R.drawable.icon_wx_review_correct_answer_disable
                )
                btnUserAnswer?.isEnabled = true
                btnCorrectAnswer?.isEnabled = false
                showCorrectAnswer()
            }
        }
    }
}
