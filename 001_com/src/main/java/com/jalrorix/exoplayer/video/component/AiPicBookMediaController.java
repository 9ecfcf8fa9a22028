/*
 * Extends the standard controller with its own layout, a centre play button that toggles playback
 * and a back button that calls handleBack. The play button hides while playing, preparing or
 * buffering and shows in every other state. Each touch first goes to every registered consumer,
 * then through normal dispatch.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.valletix.player.R;
import com.jalrorix.exoplayer.video.base.BaseVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of the AI picture book pages: a play button in the middle and a back button. While a
 * touch is on the video, the consumers (the page curl) are told not to take it.
 */
public class AiPicBookMediaController extends StandardMediaController {

    public final List<Consumer<Boolean>> consumerList = new ArrayList<>();
    private final ImageView mPlayButton;

    public AiPicBookMediaController(Context context) {
        this(context, null);
    }

    public AiPicBookMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayButton = findViewById(R.id.iv_play);
        // Either view may be missing from the layout, so each is wired only when found.
        if (mPlayButton != null) {
            mPlayButton.setOnClickListener(v -> {
                if (mControlWrapper != null) mControlWrapper.togglePlay();
            });
        }
        View back = findViewById(R.id.back);
        if (back != null) back.setOnClickListener(v -> handleBack());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_layout_ai_pic_book_controller;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        if (mPlayButton != null) {
            mPlayButton.setVisibility(playState == BaseVideoView.STATE_PLAYING || playState == BaseVideoView.STATE_PREPARING
                    || playState == BaseVideoView.STATE_BUFFERING ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Consumers get false while a gesture is under way (DOWN, MOVE and other actions) and true
        // when it ends with UP or CANCEL; the event still reaches the children whatever they do.
        boolean parentMayTake = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        for (Consumer<Boolean> consumer : consumerList) {
            consumer.accept(parentMayTake);
        }
        return super.dispatchTouchEvent(ev);
    }
}
