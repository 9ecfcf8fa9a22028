/*
 * Plays one video full screen in landscape. onCreate keeps the screen on, takes audio focus and
 * locks the orientation. initVideoFragment then reads the title, URI and auto-play flag from the
 * launching intent, wraps them in a MediaBuilder and places a VideoFragment into the layout's
 * video_fragment container. Audio focus is held from creation until onDestroy releases it, and the
 * same listener object is used for both calls so the system can match them.
 */
package com.valletix.feature.aiclass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.fragment.VideoFragment;
import com.jalrorix.exoplayer.video.model.MediaBuilder;

import me.jessyan.autosize.internal.CancelAdapt;

public class VideoPlayerActivity extends AppCompatActivity implements CancelAdapt {

    private static final String TAG = "VideoPlayerActivity";

    private VideoFragment mVideoFragment;
    private boolean autoPlay;
    private String url;

    // audio manager used to request and abandon audio focus
    private AudioManager mAm;
    /**
     * Only a permanent loss (AUDIOFOCUS_LOSS) gives focus back; transient losses and other changes
     * are only logged.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            focusChange -> {
                Log.d(TAG, "audio focus change: " + focusChange);
                if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
                    abandonFocus();
                }
            };
    /**
     * Returns true only when the system grants AUDIOFOCUS_GAIN on the music stream.
     */
    private boolean requestFocus(){
        return mAm.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
    /**
     * Passes the same listener instance that requestFocus registered, which is how AudioManager
     * identifies the request to drop.
     */
    private int abandonFocus(){
        return mAm.abandonAudioFocus(audioFocusChangeListener);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAm = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // mAm must be assigned on the line above first, because requestFocus dereferences it.
        requestFocus();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.activity_video_play);

        // initVideoFragment commits a transaction into R.id.video_fragment, so setContentView has
        // to run first or the container would not exist.
        initVideoFragment();

        // Gives the fragment container an opaque background colour behind the video.
        findViewById(R.id.video_fragment).setBackgroundColor(0xff000000);

    }

    private void initVideoFragment() {
        Intent intent = getIntent();
        // Missing extras fall back to false for auto_play and to null for title and video_uri.
        autoPlay = intent.getBooleanExtra("auto_play", false);
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("video_uri");

        MediaBuilder media = new MediaBuilder.Builder()
                .setType(0)
                .setUri(url)
                .setTitle(title)
                .setAutoPlay(autoPlay)
                .setThumbnail(null)
                .build();
        // Kept in a field so the init callback below can reach the fragment's video view.
        mVideoFragment = new VideoFragment(media);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.video_fragment, mVideoFragment,"video_fragment")
                .commit();

        // The video view is only requested after the fragment reports initialization, so the state
        // listener is attached inside this callback and guarded against a null view.
        mVideoFragment.setOnInitCallback(() -> {
            if(mVideoFragment.getVideoView() != null) {
                mVideoFragment.getVideoView().setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {

                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the focus taken in onCreate, whether or not a focus loss already released it.
        abandonFocus();
    }


}
