/*
 * Forwards playback, seek, speed, volume and full-screen calls to the wrapped video view.
 * Visibility, gesture, lock, back-press, play-range, track and thumbnail calls go to the wrapped
 * controller, so a component holding one instance can drive both. Both references are fixed at
 * construction and used without null checks, so callers must pass non-null objects. Seeking is the
 * one call that reaches both sides: the view seeks, and then the controller, which also holds the
 * OnSeekListener registrations, is told the same position.
 */
package com.jalrorix.exoplayer.video.controller;

import android.util.Pair;

import com.valletix.common.data.VideoTrackInfo;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.component.StandardMediaController;

/**
 * Hands the components one handle on both the video view and its controller.
 */
public class ControlWrapperI {

    /**
     * Callback registered on the controller through addOnSeekListener rather than kept by the
     * wrapper; it receives a long position.
     */
    public interface OnSeekListener {
        void onSeek(long position);
    }

    private final BaseVideoView mPlayer;
    private final StandardMediaController mController;

    public ControlWrapperI(BaseVideoView player, StandardMediaController controller) {
        mPlayer = player;
        mController = controller;
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Asks the view for its current state instead of keeping a flag here, so a playing view is
     * paused and any other state is started.
     */
    public void togglePlay() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getDuration1() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getSize() {
        return mPlayer.getSize();
    }

    /**
     * The order is fixed: the view is asked to seek first, and only then is the controller given
     * the same position.
     */
    public void seekTo(long position) {
        mPlayer.seekTo(position);
        mController.notifySeek(position);
    }

    public void addOnSeekListener(OnSeekListener listener) {
        mController.addOnSeekListener(listener);
    }

    public float getSpeed() {
        return mPlayer.getSpeed();
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public float getVolume() {
        return mPlayer.getVolume();
    }

    public void setVolume(float volume) {
        // The one volume value is passed as both arguments of the view's two-argument setVolume.
        mPlayer.setVolume(volume, volume);
    }

    public void cancelGestureSeek() {
        mController.cancelGestureSeek();
    }

    public Pair<Long, Long> getPlayRange() {
        return mController.getPlayRange();
    }

    public VideoTrackInfo getTrackModel() {
        return mController.getTrackModel();
    }

    public boolean isFullScreen() {
        return mPlayer.isFullScreen();
    }

    /**
     * Reads the full-screen state from the view on each call, so the toggle cannot drift from what
     * the view reports.
     */
    public void toggleFullScreen() {
        if (mPlayer.isFullScreen()) {
            mPlayer.stopFullScreen();
        } else {
            mPlayer.startFullScreen();
        }
    }

    /**
     * Returns the controller's handleBack result unchanged, which leaves the caller to decide
     * whether to continue its own back handling.
     */
    public boolean back() {
        return mController.handleBack();
    }

    public void show() {
        mController.show();
    }

    public void hide() {
        mController.hide();
    }

    public boolean isShowing() {
        return mController.isShowing();
    }

    public void setAlwaysShow(boolean alwaysShow) {
        mController.setAlwaysShow(alwaysShow);
    }

    public void setGestureEnabled(boolean enabled) {
        mController.setGestureEnabled(enabled);
    }

    public boolean isLocked() {
        return mController.isLocked();
    }

    public String getThumbImg() {
        return mController.getThumbImg();
    }
}
