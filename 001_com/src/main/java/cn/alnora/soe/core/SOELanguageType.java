/*
 * Integer codes for evaluation languages; the values jump from 5 to 9, so code must not treat them
 * as a dense range or array index.
 */
package cn.alnora.soe.core;

public class SOELanguageType {

    /**
     * English
     */
    public static final int EN = 1;

    /**
     * Japanese
     */
    public static final int JA = 2;

    /**
     * French
     */
    public static final int FR = 3;

    /**
     * Russian
     */
    public static final int RU = 4;

    /**
     * Korean
     */
    public static final int KR = 5;

    /**
     * Chinese
     */
    public static final int CN = 9;

}
