package com.valletix.playlist.data;

/**
 * Posted by the music screen for a play control action (type) from a source (from).
 */
public class AudioPlayEvent {
    public final int type;
    public final int from;

    public AudioPlayEvent(int type, int from) {
        this.type = type;
        this.from = from;
    }
}
