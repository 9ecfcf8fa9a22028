/*
 * Holds one group's competition result with a list of per-member Rank entries that sort by score.
 */
package com.valletix.feature.aiclass.data;

import androidx.annotation.NonNull;

import java.util.List;

public class PkResult {
    public long group_id;
    public String name;
    public int average_score;
    public String img;
    public float score;
    /**
     * Stays -1 until assigned, which differs from a real count of zero.
     */
    public int win_pk_count = -1;

    public List<Rank> rank;

    public static class Rank implements Comparable<Rank> {
        public long user_id;
        public String head_img;
        public String name;
        public int correct_exercises;
        public int unfinish_exercises;
        public int error_exercises;
        public float correct_rate;

        public int exercise_total_time;
        public boolean finished_exercise;
        public double score;
        public long speed;

        //按分数从低到高排序
        @Override
        public int compareTo(@NonNull Rank rank) {
            // Orders ascending, e.g. 3.5 before 7.0, so sorting a rank list puts the lowest score
            // first; equal scores, and any pair involving NaN, return 0.
            if (score > rank.score)
                return 1;
            else if (score < rank.score)
                return -1;
            else
                return 0;
        }
    }
}
