package com.valletix.playlist.data;

/**
 * Play state of one track: whether it plays, its progress percent and its times in ms.
 */
public class AudioPlayStateEvent {
    public String audioId;
    public boolean isPlaying;
    public int progress = -1;
    public long totalTime;
    public long currentTime;

    public AudioPlayStateEvent(String audioId, boolean isPlaying) {
        this.audioId = audioId;
        this.isPlaying = isPlaying;
    }

    public AudioPlayStateEvent(String audioId, boolean isPlaying, int progress) {
        this(audioId, isPlaying);
        this.progress = progress;
    }

    public AudioPlayStateEvent(String audioId, boolean isPlaying, int progress, long totalTime, long currentTime) {
        this(audioId, isPlaying, progress);
        this.totalTime = totalTime;
        this.currentTime = currentTime;
    }
}
