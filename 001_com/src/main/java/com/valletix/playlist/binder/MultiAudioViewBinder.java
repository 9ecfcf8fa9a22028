/*
 * Binds one audio row in a multi-part list: page number, title, duration, a highlight for the
 * current audio and a set of download status icons. A full bind draws everything and sets the row
 * click to play. A partial bind, driven by an Integer payload, redraws only the download state or
 * only the highlight. Each holder owns an endless rotation animator for the loading icon. The
 * animator is started and cancelled with the icon's visibility and with the row attaching to or
 * detaching from the window.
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
import com.valletix.playlist.R;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.listener.OnAudioClickListener;
import com.valletix.playlist.util.MusicUtil;
import com.valletix.playlist.widget.NBSoundView;
import com.valletix.utils.DateUtil;

import java.util.List;
import java.util.Locale;

public class MultiAudioViewBinder extends ItemViewBinder<AudioInfo, MultiAudioViewBinder.AudioViewHolder> {
    /**
     * Receives play clicks, which are null-checked, and download clicks, which are called
     * directly.
     */
    private final OnAudioClickListener onAudioClickListener;

    public MultiAudioViewBinder(OnAudioClickListener onAudioClickListener) {
        this.onAudioClickListener = onAudioClickListener;
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_audio_multi_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AudioViewHolder holder) {
        // A row scrolled back into view while still downloading resumes spinning, since detaching
        // cancelled the animator.
        if (holder.iv_loading.getVisibility() == View.VISIBLE) {
            holder.animator.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AudioViewHolder holder) {
        if (holder.iv_loading.getVisibility() == View.VISIBLE) {
            holder.animator.cancel();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, @NonNull AudioInfo item) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        holder.tv_page.setText(String.format(Locale.US, "第%d页", item.index));
        holder.tv_title.setText(item.title);
        // duration is in seconds and is multiplied as a long, so 125 becomes 125000 ms with no int
        // overflow before formatting.
        holder.tv_time.setText(DateUtil.INSTANCE.getFormatTimeHMS(item.duration * 1000L));
        updatePlayingState(holder, item);
        updateDownloadState(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (onAudioClickListener != null) {
                onAudioClickListener.onAudioPlay(item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, @NonNull AudioInfo item, @NonNull List<?> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is read,
        // cast to Integer, and values other than 1 and 2 change nothing.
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
        // The row is highlighted when its id matches the id MusicUtil reports as current;
        // TextUtils.equals also counts two nulls as equal.
        String curAudioId = MusicUtil.getCurAudioId();
        if (TextUtils.equals(item.audioId, curAudioId)) {
            // The playing row gets the same accent colour on page and title, while other rows get
            // two different greys.
            holder.tv_page.setTextColor(Color.parseColor("#00B9FF"));
            holder.tv_title.setTextColor(Color.parseColor("#00B9FF"));
        } else {
            holder.tv_page.setTextColor(Color.parseColor("#666666"));
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void updateDownloadState(@NonNull AudioViewHolder holder, @NonNull AudioInfo item) {
        // Rows without download support hide all four status icons and stop the spinner.
        if (item.support_download) {
            // The animator is cancelled first so a recycled holder stops spinning unless state 2
            // below restarts it.
            holder.animator.cancel();
            // State 0 or 4 shows the download icon, 1 the wait icon, 2 the spinning loading icon,
            // and 3 the download and finish icons together; any other value changes no visibility.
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
            // Only state 0 makes the download icon clickable; in state 4 the icon is visible but
            // its listener is cleared, as in every other state.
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
     * Holds the row's views and the loading animator for the whole lifetime of the holder.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_page;
        final TextView tv_title;
        final NBSoundView nb_sound;
        final TextView tv_time;
        final ImageView iv_download;
        final ImageView iv_finish;
        final ImageView iv_loading;
        final ImageView iv_wait;
        final ObjectAnimator animator;

        AudioViewHolder(View itemView) {
            super(itemView);
            tv_page = itemView.findViewById(R.id.tv_page);
            tv_title = itemView.findViewById(R.id.tv_title);
            nb_sound = itemView.findViewById(R.id.nb_sound);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_finish = itemView.findViewById(R.id.iv_finish);
            iv_loading = itemView.findViewById(R.id.iv_loading);
            iv_wait = itemView.findViewById(R.id.iv_wait);
            // Rotates from 0 to 360 degrees in 500 ms, linear and repeating forever, which gives
            // two turns a second until cancelled.
            animator = ObjectAnimator.ofFloat(iv_loading, "rotation", 0f, 360f);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
