/*
 * Binds one audio row in a single-item list: cover image, title with a highlight for the current
 * audio, subtitle, an HTML-rendered tag and the download status icons. A full bind draws
 * everything and sets the row click to play. A partial bind with an Integer payload redraws only
 * the download state or only the highlight. Each holder's endless rotation animator follows the
 * loading icon's visibility and the row attaching to or detaching from the window.
 */
package com.valletix.playlist.binder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.valletix.extension.TextViewKtKt;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.playlist.R;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.listener.OnAudioClickListener;
import com.valletix.playlist.util.MusicUtil;
import com.valletix.playlist.widget.NBSoundView;
import com.valletix.logkit.LOG;

import java.util.List;

import org.json.JSONObject;

public class SingleAudioViewBinder extends ItemViewBinder<AudioInfo, SingleAudioViewBinder.AudioViewHolder> {
    /**
     * Receives play clicks, which are null-checked, and download clicks, which are called without
     * a check.
     */
    private final OnAudioClickListener onAudioClickListener;
    /**
     * Log tag for the tag parsing failure in the full bind.
     */
    private String TAG="SingleAudioViewBinder";

    public SingleAudioViewBinder(OnAudioClickListener onAudioClickListener) {
        this.onAudioClickListener = onAudioClickListener;
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_audio_single_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AudioViewHolder holder) {
        // Restarts the spinner for a row that comes back on screen mid-download, because detaching
        // cancelled it.
        if (holder.iv_loading.getVisibility() == View.VISIBLE) {
            holder.animator.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AudioViewHolder holder) {
        // Stops the endless animation while the row is off screen.
        if (holder.iv_loading.getVisibility() == View.VISIBLE) {
            holder.animator.cancel();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, @NonNull AudioInfo item) {
        // The default icon is shown while the cover loads and if loading fails.
        ImageLoaderKtKt.load(holder.iv_img, item.cover, request -> {
            request.setPlaceholderResId(R.drawable.default_icon);
            request.setErrorResId(R.drawable.default_icon);
            return null;
        });
        holder.tv_title.setText(item.title);
        updatePlayingState(holder, item);
        holder.tv_subtitle.setText(item.subtitle);

        // item.tag is parsed as a JSON object and rendered by htmlText. Any failure, such as text
        // that is not a JSON object, is logged and the tag text is cleared, so a recycled holder
        // never keeps the previous row's tag.
        try {
            TextViewKtKt.htmlText(holder.tv_tag,new JSONObject(item.tag),false);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.INSTANCE.e(TAG, "onBindViewHolder htmlText报错", e);
            holder.tv_tag.setText("");
        }

        updateDownloadState(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (onAudioClickListener != null) {
                onAudioClickListener.onAudioPlay(item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, @NonNull AudioInfo item, @NonNull List<?> payloads) {
        // Empty payloads mean a full rebind. Otherwise only the first payload is read, as an
        // Integer: 1 redraws the download state, 2 the playing state, and any other value does
        // nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            // 1: download state changed, 2: playing state changed
            int flag = (int) payloads.get(0);
            if (flag == 1) {
                updateDownloadState(holder, item);
            } else if (flag == 2) {
                updatePlayingState(holder, item);
            }
        }
    }

    private void updatePlayingState(@NonNull AudioViewHolder holder, @NonNull AudioInfo item) {
        // Only the title is recoloured here: the accent colour when the item's id equals
        // MusicUtil's current id (two nulls also count as equal), dark grey otherwise.
        String curAudioId = MusicUtil.getCurAudioId();
        if (TextUtils.equals(item.audioId, curAudioId)) {
            holder.tv_title.setTextColor(Color.parseColor("#00B9FF"));
        } else {
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void updateDownloadState(@NonNull AudioViewHolder holder, @NonNull AudioInfo item) {
        // Without download support, all four icons are hidden and the spinner is stopped.
        if (item.support_download) {
            // The animator is cancelled before branching, so only state 2 leaves the spinner
            // running on a recycled holder.
            holder.animator.cancel();
            // State 0 or 4 shows the download icon, 1 the wait icon, 2 the spinning loading icon,
            // and 3 the download and finish icons; other values leave every visibility unchanged.
            if (item.state == 0 || item.state == 4) {
                holder.iv_download.setVisibility(View.VISIBLE);
                holder.iv_finish.setVisibility(View.GONE);
                holder.iv_loading.setVisibility(View.GONE);
                holder.iv_wait.setVisibility(View.GONE);
            } else if (item.state == 1) {
                holder.iv_download.setVisibility(View.GONE);
                holder.iv_finish.setVisibility(View.GONE);
                holder.iv_loading.setVisibility(View.GONE);
                holder.iv_wait.setVisibility(View.VISIBLE);
            } else if (item.state == 2) {
                holder.iv_download.setVisibility(View.GONE);
                holder.iv_finish.setVisibility(View.GONE);
                holder.iv_loading.setVisibility(View.VISIBLE);
                holder.animator.start();
                holder.iv_wait.setVisibility(View.GONE);
            } else if (item.state == 3) {
                holder.iv_download.setVisibility(View.VISIBLE);
                holder.iv_finish.setVisibility(View.VISIBLE);
                holder.iv_loading.setVisibility(View.GONE);
                holder.iv_wait.setVisibility(View.GONE);
            }
            // The download listener is set only in state 0 and cleared in all others, so in state
            // 4 the visible icon does nothing when tapped.
            if (item.state == 0) {
                holder.iv_download.setOnClickListener(v -> onAudioClickListener.onAudioDownload(item));
            } else {
                holder.iv_download.setOnClickListener(null);
            }
        } else {
            holder.animator.cancel();
            holder.iv_download.setVisibility(View.GONE);
            holder.iv_finish.setVisibility(View.GONE);
            holder.iv_loading.setVisibility(View.GONE);
            holder.iv_wait.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views and its loading animator, which are created once and reused across
     * binds.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_img;
        final TextView tv_title;
        final NBSoundView nb_sound;
        final TextView tv_subtitle;
        final TextView tv_tag;
        final ImageView iv_download;
        final ImageView iv_finish;
        final ImageView iv_loading;
        final ImageView iv_wait;
        final ObjectAnimator animator;

        AudioViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            nb_sound = itemView.findViewById(R.id.nb_sound);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_finish = itemView.findViewById(R.id.iv_finish);
            iv_loading = itemView.findViewById(R.id.iv_loading);
            iv_wait = itemView.findViewById(R.id.iv_wait);
            // Turns from 0 to 360 degrees every 500 ms, linear and without end, which gives two
            // turns a second until cancelled.
            animator = ObjectAnimator.ofFloat(iv_loading, "rotation", 0f, 360f);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
