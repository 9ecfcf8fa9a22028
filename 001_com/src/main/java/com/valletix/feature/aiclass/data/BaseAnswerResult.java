/*
 * Base result holder: an int resultState, three RESULT_TYPE int codes, two Group references and
 * one user's UserResultInfo.
 */
package com.valletix.feature.aiclass.data;

public class BaseAnswerResult {
    public static final int RESULT_TYPE_MY_RESULT = 0;
    public static final int RESULT_TYPE_NO_ANSWER_RESULT = 1;
    public static final int RESULT_TYPE_PK_RESULT = 2;

    public int resultState;

    public Group leftGroup;
    public Group rightGroup;
    public UserResultInfo userResultInfo;
}
