/*
 * Turns an exercise's source and destination content items from relative coordinates into pixel
 * rectangles and hands both lists to an ArrayCallback. It does this either after inflating a
 * layout into a 16:9-limited screen area, or after an existing view has been laid out. Grading
 * normalizes ArrayedUnit links so each one ends at a question position, then turns them into an
 * index-sequence string and a correctness flag. The reverse path parses a stored JSON int array
 * back into ArrayedUnits by list position. Drag directions come from comparing the two groups'
 * coordinate ranges, then each pair's offsets.
 */
package com.valletix.feature.aiclass.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valletix.common.data.ContentBean
import com.valletix.common.data.Exercise
import com.valletix.extension.debugToast
import com.valletix.feature.aiclass.callback.ArrayCallback
import com.valletix.feature.aiclass.data.ArrayInfo
import com.valletix.feature.aiclass.view.BaseArrayLayout.ArrayedResult
import com.valletix.feature.aiclass.view.BaseArrayLayout.ArrayedUnit
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import java.util.Collections

class ArrayHelper {

    private val TAG = "ArrayHelper"

    /**
     * The direction constants are what initArrayDirection returns and what calculateMoveDirection
     * compares against; any other value, including null, makes calculateMoveDirection pick a free
     * axis.
     */
    companion object {
        const val ARRAY_DIRECTION_VERTICAL = "array_direction_vertical"
        const val ARRAY_DIRECTION_HORIZONTAL = "array_direction_horizontal"
    }

    /**
     * Multiplies each relative coordinate by the area size and truncates with toInt. For example,
     * left 0.25 at width 1920 gives 480. Returns null for a null or empty list, so callbacks must
     * accept null lists.
     */
    private fun convertArray(
        sequence: List<ContentBean>?,
        exerciseWidth: Int,
        exerciseHeight: Int
    ): List<ArrayInfo>? {
        if (sequence.isNullOrEmpty()) return null
        val result = mutableListOf<ArrayInfo>()
        for (contentBean in sequence) {
            // A content item without a position throws a NullPointerException here and aborts the
            // whole conversion.
            val position = contentBean.position!!
            val arrayInfo = ArrayInfo()
            arrayInfo.position.left = (position.left * exerciseWidth).toInt()
            arrayInfo.position.top = (position.top * exerciseHeight).toInt()
            arrayInfo.position.width = (position.width * exerciseWidth).toInt()
            arrayInfo.position.height = (position.height * exerciseHeight).toInt()
            arrayInfo.imgUrl = contentBean.content
            arrayInfo.position.index = contentBean.index
            result.add(arrayInfo)
        }
        return result
    }

    fun inflate(
        context: Context,
        exercise: Exercise,
        exerciseLayoutId: Int,
        viewGroup: ViewGroup,
        callback: ArrayCallback?
    ) {
        // With attachToRoot true, LayoutInflater returns the root, so exerciseView is viewGroup
        // itself and not the inflated child.
        val exerciseView = LayoutInflater.from(context).inflate(exerciseLayoutId, viewGroup, true)
        viewGroup.visibility = View.VISIBLE

        // For 2400x1080, 2400/1080 ≈ 2.22 ≥ 1.78, so the width becomes 1080*16/9 = 1920. For a
        // 1080x1920 portrait screen, the height becomes 1080/(16/9) = 607.
        var screenHeight = getScreenHeight(context)
        var screenWidth = getScreenWidth(context)
        //按16:9比例限制练习区域
        if (1f * screenWidth / screenHeight >= 16f / 9) {
            //宽的比例大
            screenWidth = (screenHeight * (16f / 9)).toInt()
        } else {
            //高的比例大
            screenHeight = (screenWidth / (16f / 9)).toInt()
        }
        LOG.d(TAG, "inflate exerciseView width = $screenWidth--height = $screenHeight")
        val arrayHelper = ArrayHelper()
        val sourceSequence = exercise.source_sequence
        val destinationSequence = exercise.destination_sequence
        // Both lists are scaled to the clamped screen area, not to the inflated view's measured
        // size.
        val arrayArray =
            arrayHelper.convertArray(sourceSequence, screenWidth, screenHeight)

        val arrayBaseArray =
            arrayHelper.convertArray(destinationSequence, screenWidth, screenHeight)

        // With no callback, the layout is still inflated and shown, but the converted lists are
        // discarded.
        if (callback != null)
            callback.show(arrayArray, arrayBaseArray, exerciseView)
    }

    fun inflate(
        exercise: Exercise,
        exerciseView: View,
        callback: ArrayCallback?
    ) {
        // Posting defers the work until after layout; before that, width and height would be 0 and
        // every rectangle would collapse to zero size.
        exerciseView.post {
            val exerciseWidth = exerciseView.width
            val exerciseHeight = exerciseView.height
            val arrayHelper = ArrayHelper()
            val sourceSequence = exercise.source_sequence
            val destinationSequence = exercise.destination_sequence
            val arrayArray =
                arrayHelper.convertArray(sourceSequence, exerciseWidth, exerciseHeight)

            val arrayBaseArray =
                arrayHelper.convertArray(destinationSequence, exerciseWidth, exerciseHeight)

            if (callback != null)
                callback.show(arrayArray, arrayBaseArray, exerciseView)
        }
    }

    /**
     * userAnswer holds the bracketed sequence from IntArray.contentToString, such as "[1, -1]".
     */
    data class ArrayAnswerResult(var userAnswer: String, var isCorrect: Boolean)

    /**
     * Returns null when there is no result or no links. questionArrays must be non-null whenever
     * links exist, or the !! throws.
     */
    fun generateResult(arrayedResult: ArrayedResult?): ArrayAnswerResult? {
        if (arrayedResult == null) return null
        val arrayedUnits = arrayedResult.arrayedUnits
        if (arrayedUnits.isNullOrEmpty()) return null
        val correctArrayedUnits = mutableListOf<ArrayedUnit>()
        val questionSize = arrayedResult.questionArrays!!.size
        for (i in 0 until questionSize) {
            val questionPosition = arrayedResult.questionArrays!![i].position
            // A link may be stored in either direction. Each link touching a question is
            // re-created with that question as its endPosition. A link whose two ends both match
            // questions is added once for each of them.
            for (arrayedUnit in arrayedResult.arrayedUnits!!) {
                if (arrayedUnit.startPosition == questionPosition) {
                    correctArrayedUnits.add(
                        ArrayedUnit(
                            arrayedUnit.endPosition,
                            arrayedUnit.startPosition,
                            null
                        )
                    )
                } else if (arrayedUnit.endPosition == questionPosition) {
                    correctArrayedUnits.add(
                        ArrayedUnit(
                            arrayedUnit.startPosition,
                            arrayedUnit.endPosition,
                            null
                        )
                    )
                }
            }
        }

        /**
         * Slot i records the index of whatever the user connected to question i.
         */
        val correctAnswerSequence = IntArray(arrayedResult.questionArrays!!.size)
        var userAnswerCorrect = true

        for (index in arrayedResult.questionArrays!!.indices) {
            val questionArray = arrayedResult.questionArrays!![index]
            val questionArrayPosition = questionArray.position
            var found = false
            for (correctArrayedUnit in correctArrayedUnits) {
                // Only the first normalized link ending at this question counts; later links to
                // the same question are ignored.
                if (correctArrayedUnit.endPosition == questionArrayPosition) {
                    correctAnswerSequence[index] = correctArrayedUnit.startPosition.index
                    // The answer is correct only when the connected item's index equals the
                    // question's own index. For example, question index 0 linked to item index 1
                    // gives slot 1 and marks the answer wrong.
                    if (correctArrayedUnit.startPosition.index != questionArrayPosition.index) {
                        userAnswerCorrect = false
                    }
                    found = true
                    break
                }
            }
            // -1 marks an unconnected question. generateArrayedUnits skips negative entries when
            // it rebuilds links.
            if (!found) {
                correctAnswerSequence[index] = -1
                userAnswerCorrect = false
            }
        }
        val sequence = correctAnswerSequence.contentToString()
        return ArrayAnswerResult(sequence, userAnswerCorrect)
    }

    /**
     * The offsets are source minus destination, so yOffset > 0 means the source lies below and the
     * move reads bottom-to-top.
     */
    fun calculateMoveDirection(
        sourcePosition: ArrayInfo.Position,
        destinationPosition: ArrayInfo.Position,
        arrayDirection: String?
    ): String {
        val yOffset = sourcePosition.top - destinationPosition.top
        val xOffset = sourcePosition.left - destinationPosition.left
        if (ARRAY_DIRECTION_VERTICAL == arrayDirection) {
            return if (yOffset > 0) {
                "move_direction_bottom_top"
            } else {
                "move_direction_top_bottom"
            }
        } else if (ARRAY_DIRECTION_HORIZONTAL == arrayDirection) {
            return if (xOffset > 0) {
                "move_direction_right_left"
            } else {
                "move_direction_left_right"
            }
        }
        // Without a fixed direction, the larger absolute offset picks the axis. For example,
        // source (100,300) and destination (100,100) give yOffset 200 and xOffset 0, so the result
        // is "move_direction_bottom_top". A zero offset on the chosen axis yields top_bottom or
        // left_right.
        return when {
            Math.abs(yOffset) > Math.abs(xOffset) -> if (yOffset > 0) {
                "move_direction_bottom_top"
            } else {
                "move_direction_top_bottom"
            }
            Math.abs(yOffset) < Math.abs(xOffset) -> if (xOffset > 0) {
                "move_direction_right_left"
            } else {
                "move_direction_left_right"
            }
            else -> {
                //角度一致
                "move_direction_right_left"
            }
        }
    }

    /**
     * Compares the span of left values, and then of top values, for the two groups. Disjoint x
     * spans give horizontal, disjoint y spans give vertical, and overlap on both gives null.
     * Either list being empty makes Collections.max throw NoSuchElementException.
     */
    fun initArrayDirection(
        questionArrayInfo: List<ArrayInfo>,
        answerArrayInfo: List<ArrayInfo>
    ): String? {
        val questionLeftList = mutableListOf<Int>()
        val questionTopList = mutableListOf<Int>()
        val answerLeftList = mutableListOf<Int>()
        val answerTopList = mutableListOf<Int>()
        for (info in questionArrayInfo) {
            questionLeftList.add(info.position.left)
            questionTopList.add(info.position.top)
        }
        for (info in answerArrayInfo) {
            answerLeftList.add(info.position.left)
            answerTopList.add(info.position.top)
        }

        val maxXQuestion = Collections.max(questionLeftList)
        val minXQuestion = Collections.min(questionLeftList)
        val maxXAnswer = Collections.max(answerLeftList)
        val minXAnswer = Collections.min(answerLeftList)

        val maxYQuestion = Collections.max(questionTopList)
        val maxYAnswer = Collections.max(answerTopList)
        val minYQuestion = Collections.min(questionTopList)
        val minYAnswer = Collections.min(answerTopList)

        //x大于答案列表的最小值,x小于答案列表的最大值
        val condition1 = (maxXQuestion >= minXAnswer && maxXAnswer >= minXQuestion)
        //y大于答案列表的最小值,y小于答案列表的最大值
        val condition2 = (maxYQuestion >= minYAnswer && maxYAnswer >= minYQuestion)

        // Example: question lefts 0..200 and answer lefts 600..800 do not overlap, so horizontal
        // is returned even if the tops overlap.
        if (!condition1) {
            //竖着叠
            return ARRAY_DIRECTION_HORIZONTAL
        } else if (!condition2) {
            //横着叠
            return ARRAY_DIRECTION_VERTICAL
        }
        return null
    }

    /**
     * Reads each item's own index in list order. Items with indices 2, 0, 1 give "[2, 0, 1]".
     * Empty or null input gives null.
     */
    fun inflateCorrectAnswer(sourceArray: List<ArrayInfo>?): String? {
        if (sourceArray.isNullOrEmpty()) return null
        val correctAnswerSequence = IntArray(sourceArray.size)
        for (i in sourceArray.indices) {
            correctAnswerSequence[i] = sourceArray[i].position.index
        }
        return correctAnswerSequence.contentToString()
    }

    /**
     * myAnswer[i] is taken as a position in destinationArray, and i as a position in sourceArray.
     * A value at or beyond destinationArray's size, or a myAnswer longer than sourceArray, throws
     * IndexOutOfBoundsException.
     */
    fun generateArrayedUnits(
        myAnswer: String?,
        sourceArray: List<ArrayInfo>,
        destinationArray: List<ArrayInfo>
    ): MutableList<ArrayedUnit>? {
        val moshi = MoshiUtil.moshi
        val myAnswerArray = if (myAnswer.isNullOrEmpty()) {
            null
        } else {
            // Parse failures are logged and shown as a debug toast, then treated like no answer.
            try {
                moshi.adapter<IntArray>(object : TypeReference<IntArray>() {}.type)
                    .fromJson(myAnswer)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$myAnswer")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        }

        if (myAnswerArray == null || myAnswerArray.isEmpty()) return null
        val size = myAnswerArray.size
        val answerList = mutableListOf<ArrayedUnit>()
        // The argument order is swapped against the parameter names, but both overlap tests are
        // symmetric, so the result is the same.
        val arrayDirection = initArrayDirection(destinationArray, sourceArray)
        for (index in 0 until size) {
            //负数表示该位置未作答
            if (myAnswerArray[index] < 0) continue
            val answerPosition =
                destinationArray[myAnswerArray[index]].position
            val questionPosition = sourceArray[index].position
            // The direction is measured from the destination item toward the source item it is
            // linked to.
            val moveDirection =
                calculateMoveDirection(answerPosition, questionPosition, arrayDirection)
            answerList.add(ArrayedUnit(answerPosition, questionPosition, moveDirection))
        }
        return answerList
    }
}
