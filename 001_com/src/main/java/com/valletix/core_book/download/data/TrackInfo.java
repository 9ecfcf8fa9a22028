/*
 * Audio track region on a page, with its bounds, audio URLs, text, per-sentence evaluations and
 * recite state. equals and hashCode compare track_id alone, so tracks with the same id are one
 * entry in sets and maps. getPageIndex picks the horizontal or vertical index by screen mode.
 */
package com.valletix.core_book.download.data;

import android.text.TextUtils;

import com.valletix.core_book.data.FlagType;
import com.valletix.core_book.screenmode.SCREEN_MODE;

import java.util.Objects;

import java.util.List;

public class TrackInfo extends AbsTrack {
    public int track_index;
    public int track_id;
    public String track_name;
    public int horizontalPageIndex;//横屏

    public int verticalPageIndex;

    public int position;

    public double track_left;
    public double track_right;
    public double track_top;
    public double track_bottom;

    public String track_url_source;
    public String track_url;
    public String track_genre;

    public String related_finish_id_page_id;
    /**
     * Boxed Integer, so it can be null instead of 0.
     */
    public Integer related_finish_id;

    public Integer track_continue_play_id;
    public double track_duration;

    public String track_text;
    public String track_evaluation;

    public List<Evaluation> sentence_evaluating;

    public String is_recite;
    public String is_evaluation;
    //关联视频信息
    public VideoInfo relatedVideoInfo;

    public boolean showTranslateSplitView;
    //背诵统计信息
    public int reciteStatus;//状态
    public int reciteIndex;//索引

    //句子循环播放选中 顺序循环
    public FlagType repeatFlagType = FlagType.TYPE_NONE;

    public TrackInfo() {
    }

    public TrackInfo(int trackId) {
        track_id = trackId;
    }

    public boolean hasLongSentenceSplit() {
        // True only when there are two or more sentences and the second starts after 0 ms; e.g. a
        // second start of 0.0 means the track is not split.
        return sentence_evaluating != null && sentence_evaluating.size() > 1 && sentence_evaluating.get(1).getAudio_start() > 0;
    }

    public boolean isSupportRecite() {
        // Only the exact string "1" enables reciting; null and every other value do not.
        return TextUtils.equals("1", is_recite);
    }

    public boolean isSupportFollowRead() {
        // Returns true for every track.
        return true;
    }

    /**
     * @param mode 页面类型
     * @return 获取对应页面类型的索引index
     */
    public int getPageIndex(SCREEN_MODE mode) {
        // Any mode other than LANDSCAPE, including null, uses verticalPageIndex.
        if (mode == SCREEN_MODE.LANDSCAPE) {
            return horizontalPageIndex;
        }

        return verticalPageIndex;
    }


    @Override
    public boolean equals(Object o) {
        // 1. 检查是否为 同一类引用
        if (this == o) return true;
        // 2. 判断是否 对象是否为空
        if (o == null || getClass() != o.getClass()) return false;
        // 3. 判断是否为 对应值相同
        TrackInfo that = (TrackInfo) o;
        return track_id == that.track_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(track_id);
    }

    /**
     * trackid 转换为字符串
     *
     * @return trackid 转为string
     */
    public String getStringTrackId() {
        return String.valueOf(track_id);
    }

    @Override
    public String toString() {
        return "{" +
                "track_id=" + track_id +
                '}';
    }
}
