/*
 * Holds a save request: a type tag plus one nested item carrying ids, text, four scores and two
 * audio paths.
 */
package com.valletix.feature.aiclass.data;

public class AudioDataBody {
    /**
     * Defaults to "item"; save_value stays null until assigned.
     */
    public String save_type = "item";
    public AudioDataItem save_value;

    public static class AudioDataItem {
        public long milesson_item_id;
        public long vs_class_id;
        public int exercise_id;
        public String text;
        public int integrity;
        public int fluency;
        public int pronunciation;
        public int overall;
        public String mp3path;
        public String osspath;
    }

}
