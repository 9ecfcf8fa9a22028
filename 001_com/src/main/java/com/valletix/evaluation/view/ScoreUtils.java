/*
 * Maps an integer score to a background colour. With the default STAR2 of 50, scores 50 to 84 get
 * the middle colour, 85 and up the top colour, and lower scores the fail colour.
 */
package com.valletix.evaluation.view;

public class ScoreUtils {

    private static final int SCORE_BG_COLOR_EXL = 0xFF00D1A4;
    private static final int SCORE_BG_COLOR_FINE = 0xFFFEAF5F;
    private static final int SCORE_BG_COLOR_FAIL = 0xFFFE555C;

    public static int STAR2 = 50;

    public static int getScoreColor(int score) {
        if (score > 0 && score >= 17 && score >= 34 && score >= STAR2) {
            if (score < 85) {
                return SCORE_BG_COLOR_FINE;
            } else {
                return SCORE_BG_COLOR_EXL;
            }
        }
        return SCORE_BG_COLOR_FAIL;
    }
}
