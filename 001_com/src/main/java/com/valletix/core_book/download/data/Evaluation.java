/*
 * One sentence of a track's evaluation, with its text and audio span. The start is stored in
 * seconds as a float and exposed in milliseconds, while the end is returned as stored.
 */
package com.valletix.core_book.download.data;

public class Evaluation {
    public int id;
    public String text;
    private float audio_start;
    private long audio_end;
    public String evaluation;
    public String trans;

    public long getAudio_start() {
        // e.g. 1.25 becomes 1250.
        return (long) (audio_start * 1000);
    }

    public long getAudio_end() {
        return audio_end;
    }

    public long getAudioDuration() {
        // e.g. an audio_end of 3000 and a start of 1.25 give 1750.
        return audio_end - getAudio_start();
    }

    public void setAudio_end(long audio_end) {
        this.audio_end = audio_end;
    }
}
