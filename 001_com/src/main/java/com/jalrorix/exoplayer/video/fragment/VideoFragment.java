/*
 * Builds a VideoContainer from the MediaBuilder given to the constructor when the view is created,
 * and returns it as the fragment's view. An init callback can be set before or after that point.
 * It is always stored, and it is passed on at once if the container already exists. Otherwise
 * onCreateView passes it on.
 */
package com.jalrorix.exoplayer.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrorix.exoplayer.video.VideoContainer;
import com.jalrorix.exoplayer.video.base.VideoView;
import com.jalrorix.exoplayer.video.model.MediaBuilder;

/**
 * Hosts a VideoContainer built from the media builder.
 */
public class VideoFragment extends Fragment {

    private final MediaBuilder mMediaBuilder;
    private VideoContainer mContainer;
    private Runnable mInitCallback;

    /**
     * The no-argument constructor leaves the builder null, so onCreateView returns no view and
     * getVideoView keeps returning null.
     */
    public VideoFragment() {
        mMediaBuilder = null;
    }

    public VideoFragment(MediaBuilder mediaBuilder) {
        mMediaBuilder = mediaBuilder;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mMediaBuilder == null) return null;
        mContainer = new VideoContainer(mMediaBuilder, requireActivity());
        mContainer.setOnInitCallback(mInitCallback);
        return mContainer;
    }

    public void setOnInitCallback(Runnable callback) {
        mInitCallback = callback;
        if (mContainer != null) mContainer.setOnInitCallback(callback);
    }

    /**
     * Returns null until onCreateView has built a container.
     */
    public VideoView getVideoView() {
        return mContainer == null ? null : mContainer.getVideoView();
    }
}
