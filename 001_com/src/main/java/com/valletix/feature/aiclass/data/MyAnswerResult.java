/*
 * Extends BaseAnswerResult with a question type plus either choice counts and a score, or a list
 * of score configs, depending on which constructor is used.
 */
package com.valletix.feature.aiclass.data;

import com.valletix.common.data.ClassScoreConfig;

import java.util.List;

public class MyAnswerResult extends BaseAnswerResult {
    public String questionType;
    public int choiceResultType;
    public int score;
    public int correctCount;

    public List<ClassScoreConfig> classScoreConfigs;

    /**
     * Leaves classScoreConfigs null.
     */
    public MyAnswerResult(String questionType, int choiceResultType, int score, int correctCount) {
        this.questionType = questionType;
        this.choiceResultType = choiceResultType;
        this.score = score;
        this.correctCount = correctCount;
    }

    /**
     * Leaves choiceResultType, score and correctCount at zero.
     */
    public MyAnswerResult(String questionType, List<ClassScoreConfig> classScoreConfigs) {
        this.questionType = questionType;
        this.classScoreConfigs = classScoreConfigs;
    }
}
