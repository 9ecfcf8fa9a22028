/*
 * Binds AudioInfo items to history rows in a MultiType list, showing a cover image, title, an
 * HTML-formatted tag, playback progress and a download indicator. A full bind runs all three state
 * updaters. A bind with integer payloads reruns only the matching ones (1 download state, 2
 * playing highlight, 3 progress), so one part of a row can be refreshed without reloading the
 * cover. Each holder owns an endlessly spinning animator for the loading icon, started and
 * cancelled as that icon is shown, hidden, attached or detached. A tap on a row goes to the
 * listener's play callback and a tap on the download icon to its download callback.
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
import java.util.Locale;

import org.json.JSONObject;

public class AudioHistoryViewBinder extends ItemViewBinder<AudioInfo, AudioHistoryViewBinder.AudioViewHolder> {

    String TAG = "AudioHistoryViewBinder";
    private final OnAudioClickListener onAudioClickListener;

    public AudioHistoryViewBinder(OnAudioClickListener onAudioClickListener) {
        this.onAudioClickListener = onAudioClickListener;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_audio_history, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(AudioViewHolder holder) {
        // A detached row's animator is cancelled in onViewDetachedFromWindow, so it must be
        // restarted here if the row returns with the loading icon still visible.
        if (holder.iv_loading.getVisibility() == View.VISIBLE) {
            holder.animator.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(AudioViewHolder holder) {
        if (holder.iv_loading.getVisibility() == View.VISIBLE) {
            holder.animator.cancel();
        }
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, AudioInfo item) {
        // Placeholder and error images are both default_icon, so a missing or failing cover still
        // shows an icon.
        ImageLoaderKtKt.load(holder.iv_img,item.cover,(request)->{
            request.setErrorResId(R.drawable.default_icon);
            request.setPlaceholderResId(R.drawable.default_icon);
            return null;
        });
        holder.tv_title.setText(item.title);

        // item.tag must be a JSON object string. If parsing fails, the error is logged and
        // tv_tag is cleared.
        try{
            TextViewKtKt.htmlText(holder.tv_tag, new JSONObject(item.tag), false);
        }catch (Exception e){
            e.printStackTrace();
            LOG.INSTANCE.e(TAG, "htmlText 报错", e);
            holder.tv_tag.setText(null);
        }

        updatePlayingState(holder, item);

        updateProgress(holder, item);

        updateDownloadState(holder, item);

        holder.itemView.setOnClickListener(view -> {
            if (onAudioClickListener != null) {
                onAudioClickListener.onAudioPlay(item);
            }
        });
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, final AudioInfo item, final List<?> payloads) {
        // An empty payload list means a full rebind; otherwise each payload is an Integer code,
        // and codes other than 1, 2 and 3 do nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            for (Integer payload : (List<Integer>) payloads) {
                if (payload == 1) updateDownloadState(holder, item);
                else if (payload == 2) updatePlayingState(holder, item);
                else if (payload == 3) updateProgress(holder, item);
            }
        }
    }

    private void updateProgress(AudioViewHolder holder, AudioInfo item) {
        // Zero or negative progress hides the label. For example, 45 shows 已播45% in blue and
        // exactly 100 shows 已播完 in grey; %% in the format emits a literal percent sign.
        if(item.progress>0){
            holder.tv_progress.setVisibility(View.VISIBLE);
            holder.tv_progress.setText(item.progress == 100 ? "已播完":String.format(Locale.US,"已播%d%%", item.progress));
            holder.tv_progress.setTextColor(Color.parseColor(item.progress == 100?"#999999":"#00B9FF"));
        }else{
            holder.tv_progress.setVisibility(View.GONE);
        }
    }

    private void updatePlayingState(AudioViewHolder holder, AudioInfo item) {
        String curAudioId = MusicUtil.getCurAudioId();
        // TextUtils.equals returns true when both values are null, so an item without an audioId
        // is highlighted whenever the current id is also null.
        if(TextUtils.equals(item.audioId,curAudioId)){
            holder.tv_title.setTextColor(Color.parseColor("#00B9FF"));
        }else{
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void updateDownloadState(AudioViewHolder holder, AudioInfo item) {
        if (item.support_download) {
            // Cancelled first so a recycled holder that was spinning for another item stops; only
            // state 2 starts it again below.
            holder.animator.cancel();
            // States 0 and 4 show only the download icon, 1 the wait icon, 2 the spinning loading
            // icon, and 3 the download icon with the finish mark; any other value leaves the icons
            // as they were.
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

            // Only state 0 accepts a download tap. Other states clear the listener so a recycled
            // row keeps no callback bound to an earlier item.
            if(item.state == 0){
                holder.iv_download.setOnClickListener(view -> {
                    onAudioClickListener.onAudioDownload(item);
                });
            }else{
                holder.iv_download.setOnClickListener(null);
            }

        } else {
            // Items without download support stop the animator and hide all four indicators.
            holder.animator.cancel();
            holder.iv_download.setVisibility(View.GONE);
            holder.iv_finish.setVisibility(View.GONE);
            holder.iv_loading.setVisibility(View.GONE);
            holder.iv_wait.setVisibility(View.GONE);
        }
    }

    static class AudioViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_img;
        final TextView tv_title;
        final NBSoundView nb_sound;
        final TextView tv_progress;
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
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_finish = itemView.findViewById(R.id.iv_finish);
            iv_loading = itemView.findViewById(R.id.iv_loading);
            iv_wait = itemView.findViewById(R.id.iv_wait);

            // One full turn every 500 ms at constant speed, repeated until cancelled.
            animator = ObjectAnimator.ofFloat(iv_loading, "rotation", 0f, 360f);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
