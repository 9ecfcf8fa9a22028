/*
 * Two callbacks, each given the AudioInfo that a download or play action targets.
 */
package com.valletix.playlist.listener;

import com.valletix.playlist.data.AudioInfo;

public interface OnAudioClickListener {
    void onAudioDownload(AudioInfo audioInfo);
    void onAudioPlay(AudioInfo audioInfo);
}
