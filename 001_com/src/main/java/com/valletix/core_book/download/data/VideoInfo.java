/*
 * Video region on a page, with double bounds, pixel position and size, and related tracks.
 */
package com.valletix.core_book.download.data;

import java.util.List;

public class VideoInfo extends AbsTrack {
    public int video_id;
    public String video_url;
    public String video_name;
    public double video_duration;
    public double video_left;
    public double video_right;
    public double video_top;
    public double video_bottom;

    //视频位置和宽高
    public int video_left_px;
    public int video_width_px;
    public int video_top_px;
    public int video_height_px;
    //关联的track信息
    public List<TrackInfo> relatedTracks;

    public boolean contains(TrackInfo trackInfo) {
        // Inclusive on all four edges, comparing the video_* bounds directly with the track_*
        // bounds, so both must use the same units. A track that shares an edge with the video
        // still counts as contained.
        return video_left <= trackInfo.track_left && trackInfo.track_right <= video_right &&
                video_top <= trackInfo.track_top && trackInfo.track_bottom <= video_bottom;
    }
    @Override
    public String toString() {
        return "{" +
                "video_id=" + video_id +
                '}';
    }
}
