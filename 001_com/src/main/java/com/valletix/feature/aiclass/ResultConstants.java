/*
 * Defines shared constants. The answer-result codes are powers of two from 1 to 128, so several
 * can be ORed into one int and each tested by its own bit. There are also five display-name
 * strings and a set of MINA_TYPE codes.
 */
package com.valletix.feature.aiclass;

public interface ResultConstants {

    int RESULT_CORRECT = 1; //回答正确，普通
    int RESULT_PARTLY_CORRECT = 2; //回答正确，答对一部分
    int RESULT_MISTAKE = 4; //回答错误
    int RESULT_NO_ANSWER = 8; //未作答
    int RESULT_EXCELLENT = 16; //完美
    int RESULT_GREAT = 32; //厉害
    int RESULT_GOOD = 64; //不错
    int RESULT_FIGHTING = 128; //加油

    String NAME_KING = "答题王者";
    String NAME_GOD_LIKE = "超神";
    String NAME_BIG_COW = "大牛";
    String NAME_SMALL_COW = "小牛";
    String NAME_ORDINARY = "普通";


    /**
     * Each MINA_TYPE value is 0x10000 plus one distinct low bit from 0x1 to 0x200. Correct-answer
     * codes use 0x1, 0x4, 0x10, 0x40 and 0x100, and each matching error code uses the next bit up.
     */
    public static final int MINA_TYPE_CORRECT_KING = 0x10100; //答对生成了王者
    public static final int MINA_TYPE_CORRECT_GOD_LIKE = 0x10040; //答对生成了超神
    public static final int MINA_TYPE_CORRECT_BIG_COW = 0x10010; //答对生成了大牛
    public static final int MINA_TYPE_CORRECT_SMALL_COW = 0x10004; //答对生成了小牛
    public static final int MINA_TYPE_CORRECT_ORDINARY = 0x10001; //答对没生成
    public static final int MINA_TYPE_ERROR_KING = 0x10200; //答错消除了王者
    public static final int MINA_TYPE_ERROR_GOD_LIKE = 0x10080; //答错消除了超神
    public static final int MINA_TYPE_ERROR_BIG_COW = 0x10020; //答错消除了大牛
    public static final int MINA_TYPE_ERROR_SMALL_COW = 0x10008; //答错消除了小牛
    public static final int MINA_TYPE_ERROR_ORDINARY = 0x10002; //答错没消除
}
