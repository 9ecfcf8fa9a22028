/*
 * Integer codes for evaluation modes, numbered 1 to 11 with no gaps.
 */
package cn.alnora.soe.core;

public class SOEEvaluationMode {

    /**
     * 单词评测
     */
    public static final int WORD = 1;

    /**
     * Numbered right after WORD, in the same way that SENTENCE_PRO follows SENTENCE.
     */
    public static final int WORD_PRO = 2;

    /**
     * 句子评测
     */
    public static final int SENTENCE = 3;

    public static final int SENTENCE_PRO = 4;

    /**
     * 段落评测
     */
    public static final int PARAGRAPH = 5;

    /**
     * 开放评测
     */
    public static final int OPEN = 6;

    /**
     * 选择评测
     */
    public static final int CHOICE = 7;

    /**
     * 对齐处理
     */
    public static final int ALIGN = 8;

    /**
     * The last three codes, 9 to 11, carry no description of their own.
     */
    public static final int ASR = 9;

    public static final int ASR_EVAL = 10;

    public static final int SPEAK_EVAL = 11;

}
