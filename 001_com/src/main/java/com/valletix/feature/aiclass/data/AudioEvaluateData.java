/*
 * Holds an overall evaluation score, an audio URL and a per-word list in which each Detail pairs
 * one word with its own score.
 */
package com.valletix.feature.aiclass.data;

import java.util.List;

public class AudioEvaluateData {

    /**
     * score : 42
     * details : [{"score":41,"word":"the"},{"score":58,"word":"Cola"},{"score":42,"word":"and"},{"score":53,"word":"Italy"},{"score":16,"word":"eat"},{"score":23,"word":"here"}]
     */

    public int score;
    public String audio_url;
    public List<Detail> details;

    public static class Detail {
        /**
         * score : 41
         * word : the
         */
        public int score;
        public String word;

        /**
         * Argument order is word then score, the reverse of the field order.
         */
        public Detail(String word, int score) {
            this.score = score;
            this.word = word;
        }
    }
}
