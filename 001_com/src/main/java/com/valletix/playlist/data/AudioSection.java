package com.valletix.playlist.data;

import java.util.List;

/**
 * A group of tracks in the audio list; expanded tells whether its tracks are shown.
 */
public class AudioSection {
    public String title;
    public List<AudioInfo> list;
    public boolean expanded;
}
