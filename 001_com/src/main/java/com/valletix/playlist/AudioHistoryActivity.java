/*
 * Shows the audio play history as a scrolling list, with a header row for each section followed by
 * its audio rows. Data comes once from the AudioManager singleton and is flattened into one item
 * list for a MultiTypeAdapter. After that, two sources refresh single rows: a local broadcast
 * carrying download state, and an EventBus play state event. Both find the row by audio id and
 * redraw it with a payload. Tapping play hands the chosen audio back to AudioManager and opens the
 * music screen.
 */
package com.valletix.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.valletix.common.base.BaseBindingActivity;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.playlist.binder.AudioHistoryViewBinder;
import com.valletix.playlist.binder.AudioSectionViewBinder;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.data.AudioPlayStateEvent;
import com.valletix.playlist.data.AudioSection;
import com.valletix.playlist.data.DownloadInfo;
import com.valletix.playlist.databinding.ActivityAudioHistoryBinding;
import com.valletix.playlist.helper.AudioManager;
import com.valletix.playlist.listener.AppBarStateChangeListener;
import com.valletix.playlist.listener.OnAudioClickListener;
import com.valletix.playlist.util.MusicUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioHistoryActivity extends BaseBindingActivity<ActivityAudioHistoryBinding>
        implements OnAudioClickListener {
    /**
     * Flat list in display order: a section object, then that section's audios, then the next
     * section. Row indexes for notifyItemChanged come from this list.
     */
    private final List<Object> items = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MultiTypeAdapter adapter;
    private ActivityAudioHistoryBinding binding;
    private List<AudioSection> audioSections;
    private AudioManager audioManager;
    /**
     * Remembers the last id and state sent on to the list so a repeated broadcast can be skipped.
     */
    private String lastAudioId;
    private int lastAudioState;
    /**
     * Updates a row's download state from the cache download broadcast. The row is found by
     * matching downloadInfo.key against audioId.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.valletix.jalrorix.action_cache_download".equals(action)) {
                DownloadInfo downloadInfo = intent.getParcelableExtra("downloadInfo");
                AudioInfo audio = getAudioByAudioId(downloadInfo.key);
                if (audio != null) {
                    audio.state = downloadInfo.state;
                    // Only an exact repeat of the previous update is skipped. A1, A1 skips the
                    // second; A1, B1, A1 redraws all three, because only one id and state is
                    // remembered.
                    if (TextUtils.equals(audio.audioId, lastAudioId) && audio.state == lastAudioState)
                        return;
                    lastAudioId = audio.audioId;
                    lastAudioState = audio.state;
                    // The row redraw is posted to the UI thread, and indexOf works because items
                    // holds the same AudioInfo objects as audioSections.
                    runOnUiThread(() -> {
                        int index = items.indexOf(audio);
                        adapter.notifyItemChanged(index, 3);
                    });
                }
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        binding = getBinding();
        initViews();
        initListeners();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        audioManager = AudioManager.getInstance();
        audioSections = AudioManager.getInstance().getHistorySections();
        // With no history there is nothing to show, so the screen closes at once and the receiver
        // is never registered.
        if (audioSections == null || audioSections.size() == 0) {
            ExtensionUtilKt.showToast("数据错误");
            finish();
            return;
        }
        for (AudioSection audioSection : audioSections) {
            items.add(audioSection);
            items.addAll(audioSection.list);
        }
        adapter.setItems(items);
        binding.rvAudio.setAdapter(adapter);
        // Registered only after items and adapter are set, so any broadcast that arrives finds a
        // filled list.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.valletix.jalrorix.action_cache_download"));
    }

    private void initViews() {
        adapter = new MultiTypeAdapter();
        adapter.register(AudioSection.class, new AudioSectionViewBinder());
        adapter.register(AudioInfo.class, new AudioHistoryViewBinder(this));
        binding.rvAudio.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initListeners() {
        binding.ivBack.setOnClickListener(view -> finish());
        binding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                // Fades the large title as the bar collapses: with a scroll range of 200 and an
                // offset of -50, alpha is 1 - 50/200 = 0.75, and it is 0 when fully collapsed.
                float alpha = 1.0f - (Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
                binding.tvTitle2.setAlpha(alpha);
                binding.tvTip.setAlpha(alpha);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The small title appears only when the bar is fully collapsed, taking over from
                // the faded large title.
                binding.tvTitle.setVisibility(state == State.COLLAPSED ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onAudioDownload(AudioInfo audio) {
    }

    private void download(AudioInfo audio) {
    }

    @Override
    public void onAudioPlay(AudioInfo audio) {
        // The history list is loaded into AudioManager before the current audio is set, so the
        // music screen starts from this list.
        audioManager.initHistoryData();
        audioManager.setCurrentAudio(audio);
        MusicUtil.jumpToMusicActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlayState(AudioPlayStateEvent event) {
        if (adapter == null) {
            return;
        }
        AudioInfo audio = getAudioByAudioId(event.audioId);
        if (event.progress == -1) {
            if (audio != null) {
                int index = items.indexOf(audio);
                adapter.notifyItemChanged(index, 2);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (audio != null) {
            int index = items.indexOf(audio);
            adapter.notifyItemChanged(index, 3);
        }
    }

    /**
     * Linear search through every section; returns the first audio whose id matches, or null when
     * there are no sections or no match.
     */
    private AudioInfo getAudioByAudioId(String audioId) {
        if (audioSections != null && audioSections.size() > 0) {
            for (AudioSection audioSection : audioSections) {
                for (AudioInfo audioInfo : audioSection.list) {
                    if (TextUtils.equals(audioInfo.audioId, audioId)) {
                        return audioInfo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver when the screen closes, so broadcasts no longer reach the
        // adapter.
        compositeDisposable.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
