/*
 * Extra interactive control on a page, placed by its left, right, top and bottom bounds. Its
 * free-form settings live in control_detail, which page logic reads by key through getDetail. It
 * also carries playing, done, like and score state.
 */
package com.valletix.core_book.download.data;

import java.util.Map;

//额外控件
public class ControlInfo extends AbsTrack {
    public int page;
    public int control_id;
    public String control_type;
    public double control_left;
    public double control_right;
    public double control_top;
    public double control_bottom;
    public String rel_object_id;
    public String rel_object_type;
    public Map<String, String> control_detail;

    public int oriWidth;
    public int oriHeight;

    public boolean isPlaying;
    public boolean isDone;
    public boolean isLike;

    public int memberTipType;
    public int likeNum;
    public int digitalScore;

    public String getControlId() {
        return String.valueOf(control_id);
    }

    public String getDetail(String key) {
        // Returns null both when the map is absent and when the key is missing, so callers need
        // only one null check.
        return control_detail == null ? null : control_detail.get(key);
    }


    @Override
    public String toString() {
        return "{" +
                "control_id=" + control_id +
                ", control_type='" + control_type + '\'' +
                '}';
    }
}
