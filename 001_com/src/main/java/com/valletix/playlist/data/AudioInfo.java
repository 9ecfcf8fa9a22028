/*
 * Room entity for table tb_audioInfo. It holds one audio track's ids, titles, covers, download
 * URL, duration, index, progress and download flag. Fields marked @Ignore are kept only in memory
 * and are never columns, including state, playing, the source_ fields, wx_share and tag. Room
 * builds rows through the 15-argument constructor, whose parameters match the stored fields one
 * for one. The no-argument constructor is hidden from Room by @Ignore and serves code that fills
 * the fields directly.
 */
package com.valletix.playlist.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/**
 * One audio track of an album, as the list and history screens show it; the columns are those of
 * tb_audioInfo, state and playing are the row's download and play state.
 */
@Entity(tableName = "tb_audioInfo")
public class AudioInfo {
    /**
     * A boxed Long lets a new row carry null, so autoGenerate assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String audioId;
    public String albumId;
    public String cover;
    public String title;
    public String content_id;
    public String content_type;
    public String album_title;
    public String album_cover;
    public String subtitle;
    public String downloadUrl;
    public long duration;
    public int index;
    public int progress;
    public boolean support_download;
    @Ignore
    public int state;
    @Ignore
    public boolean playing;
    @Ignore
    public String play_number;
    @Ignore
    public JSONObject source_action;
    @Ignore
    public String source_description;
    @Ignore
    public String source_groupName;
    @Ignore
    public String source_image;
    @Ignore
    public JSONObject wx_share;
    @Ignore
    public String tag;

    @Ignore
    public AudioInfo() {
    }

    public AudioInfo(Long id, String audioId, String albumId, String cover, String title, String content_id,
                     String content_type, String album_title, String album_cover, String subtitle,
                     String downloadUrl, long duration, int index, int progress, boolean support_download) {
        this.id = id;
        this.audioId = audioId;
        this.albumId = albumId;
        this.cover = cover;
        this.title = title;
        this.content_id = content_id;
        this.content_type = content_type;
        this.album_title = album_title;
        this.album_cover = album_cover;
        this.subtitle = subtitle;
        this.downloadUrl = downloadUrl;
        this.duration = duration;
        this.index = index;
        this.progress = progress;
        this.support_download = support_download;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Reads only the in-memory state, never a stored column.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isPlaying() {
        return playing;
    }
}
