/*
 * Loads an album's audio list from the URL passed in the intent and shows it in a RecyclerView,
 * either as expandable sections or as one flat list. requestData fetches JSON through the view
 * model off the main thread. showAudio fills the header and hands off to showMultiAudio or
 * showSingleAudio, which parse the list on an io thread, merge stored download state and play
 * progress into each AudioInfo, then register binders and publish rows. The items list backs the
 * adapter, while audioSectionList or audioInfoList holds the parsed source that ordering,
 * downloading, lookup and playback read. Play-state events and download broadcasts then patch
 * single rows in place.
 */
package com.valletix.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.request.RequestOptions;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.valletix.app.AbsTgaEvent;
import com.valletix.common.base.BaseBindingActivity;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.extension.TextViewKtKt;
import com.valletix.utilkit.extension.ViewExtensionKt;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.image.ImageRequest;
import com.valletix.json.MoshiUtil;
import com.valletix.network.model.RetApiResponse;
import com.valletix.playlist.binder.AudioSectionExpandViewBinder;
import com.valletix.playlist.binder.MultiAudioViewBinder;
import com.valletix.playlist.binder.SingleAudioViewBinder;
import com.valletix.playlist.data.AlbumInfo;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.data.AudioPlayStateEvent;
import com.valletix.playlist.data.AudioSection;
import com.valletix.playlist.data.CacheEntity;
import com.valletix.playlist.data.DownloadInfo;
import com.valletix.playlist.databinding.ActivityAudioListBinding;
import com.valletix.playlist.helper.AudioManager;
import com.valletix.playlist.helper.DownloadManager;
import com.valletix.playlist.listener.AppBarStateChangeListener;
import com.valletix.playlist.listener.OnAudioClickListener;
import com.valletix.playlist.preference.PlayListPreference;
import com.valletix.playlist.util.MusicUtil;
import com.valletix.share.ShareHelper;
import com.valletix.share.data.ShareWebPage;
import com.valletix.logkit.LOG;
import com.valletix.widget.multistatepage.StatePageContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioListActivity extends BaseBindingActivity<ActivityAudioListBinding> implements Function1<View, Unit>, OnAudioClickListener, AudioSectionExpandViewBinder.OnSectionExpandedListener {

    private static final String TAG = "AudioListActivity";

    /**
     * Interval handed to throttleFirst for each header control, which then routes clicks to
     * invoke.
     */
    private static final int CLICK_DELAY_TIME = 500;

    private ActivityAudioListBinding binding;
    private PlayListViewModel viewModel;
    private String url;
    /**
     * Rows shown by the adapter, shared with it through setItems. order, onExpanded and
     * requestData mutate it in place, and each change is followed by a notify call except the
     * clear in requestData.
     */
    private final List<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private AlbumInfo album;
    private JSONObject shareData;
    /**
     * Tracks whether the header download control currently shows pause. It is set by
     * updateDownloadState(true) and flipped by downloadOrPause.
     */
    private boolean downloading;
    /**
     * Toggled by order and passed to AudioManager when playback starts, so the player follows the
     * on-screen direction.
     */
    private boolean reversed;
    /**
     * Audio offered by the continue bar. It is set only by updateContinueState, and play does
     * nothing while it is null.
     */
    private AudioInfo continueAudio;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Only one of these two lists is filled per load, chosen by album.is_multi(). requestData
     * nulls both, so stale data from a previous URL is never searched or ordered.
     */
    private List<AudioSection> audioSectionList;
    private List<AudioInfo> audioInfoList;

    private DownloadManager downloadManager;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden before super.onCreate, so it is already hidden when the base
        // class inflates the layout.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View immersionBarView() {
        return binding.ivBack;
    }

    @Override
    protected void initView() {
        super.initView();
        binding = getBinding();
        initViews();
        initListeners();
        // The receiver stays registered until onDestroy. Its body acts only on the cache download
        // action, so other actions in the filter are ignored.
        registBroadcast();
    }


    private void registBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valletix.jalrorix.action_cache_download");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        audioManager = AudioManager.getInstance();
        downloadManager = DownloadManager.getInstance();
        // A missing or empty extra makes requestData log and return, leaving the screen without
        // content.
        url = getIntent().getStringExtra("url");
        viewModel = new ViewModelProvider(this).get(PlayListViewModel.class);
        requestData(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUrl = intent.getStringExtra("url");
        // Reload only for a different URL. TextUtils.equals treats two nulls as equal, so a
        // repeated null extra does nothing.
        if(!TextUtils.equals(url, newUrl)) {
            url = newUrl;
            requestData(newUrl);
        }
    }

    @Nullable
    @Override
    protected View statePageRootView() {
        return binding.getRoot();
    }

    private void initViews() {
        binding.rvAudio.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
    }

    private void initListeners() {

        // The activity itself is the callback, and invoke tells the five controls apart by view
        // id.
        ViewExtensionKt.throttleFirst(binding.ivBack, CLICK_DELAY_TIME, this);
        ViewExtensionKt.throttleFirst(binding.ivShare, CLICK_DELAY_TIME, this);
        ViewExtensionKt.throttleFirst(binding.viewOrder, CLICK_DELAY_TIME, this);
        ViewExtensionKt.throttleFirst(binding.viewDownload, CLICK_DELAY_TIME, this);
        ViewExtensionKt.throttleFirst(binding.clContinue, CLICK_DELAY_TIME, this);

        binding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                super.onOffsetChanged(appBarLayout, offset);
                int scrollRangle = appBarLayout.getTotalScrollRange();
                // Header content fades with collapse. For example, with a total range of 300 and
                // an offset of -150 the alpha is 1 - 150/300 = 0.5, it is 1 at offset 0, and it is
                // 0 when fully collapsed.
                float alpha = 1.0f -  Math.abs(offset) * 1.0f / scrollRangle;
                binding.clContent.setAlpha(alpha);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The toolbar title appears only in the collapsed state, when the large header
                // title has scrolled away.
                if (state == State.COLLAPSED) {
                    binding.tvTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.tvTitle.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    public Unit invoke(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            share();
        } else if (id == R.id.view_order) {
            order();
        } else if (id == R.id.view_download) {
            downloadOrPause();
        } else if (id == R.id.cl_continue) {
            play();
        }
        // Returning null satisfies the Kotlin Function1 signature, because the result is not used
        // as a value.
        return null;
    }


    private void requestData(String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.INSTANCE.e(TAG, "requestData url 为空");
            return;
        }
        // Clearing rows before the request keeps a reload from appending to the old list. The
        // adapter is not notified until the new items are set.
        showBlockLoading("加载中...", false);
        items.clear();
        audioSectionList = null;
        audioInfoList = null;
        Disposable disposable = viewModel.commonGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RetApiResponse<JSONObject>>() {
                    @Override
                    public void accept(RetApiResponse<JSONObject> response) {
                        hideBlockLoading();
                        // On success with null data, loading is hidden but nothing is drawn. On
                        // failure the error page offers a retry through showError.
                        if (response.isSuccess()) {
                            hideError();
                            JSONObject data = response.getData();
                            if (data != null) {
                                showAudio(data);
                            }
                        } else {
                            showError();
                            hideBlockLoading();
                            ExtensionUtilKt.showToast(response.getDescription());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError();
                        hideBlockLoading();
                        LOG.INSTANCE.e(throwable, "数据请求失败");
                    }
                });
        // Kept so onDestroy can cancel a request that is still in flight.
        compositeDisposable.add(disposable);
    }

    private void showAudio(@NonNull JSONObject data) {
        binding.rvAudio.setVisibility(View.VISIBLE);
        try {
            // If wx_share is absent, the exception is printed and shareData keeps its previous
            // value. share later rejects it unless it has exactly five keys.
            shareData = data.getJSONObject("wx_share");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null album, for example from unparseable JSON, stops here. The list is then visible
        // but empty and the header stays unfilled.
        album = MoshiUtil.fromJsonWithType(data.optString("album"), AlbumInfo.class);
        if (album == null) {
            return;
        }
        album.setUrl(url);
        album.setWx_share(shareData);
        binding.tvTitle.setText(album.getTitle());
        binding.tvAudioTitle.setText(album.getTitle());
        binding.tvAudioSubtitle.setText(album.getSubtitle());
        try {
            // The tag is a JSON string. A null tag makes requireNonNull throw, and that is caught
            // and logged by the same handler as bad JSON.
            TextViewKtKt.htmlText(binding.tvTag, new JSONObject(Objects.requireNonNull(album.getTag())), false);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.INSTANCE.e(TAG,"showAudio htmlText 报错", e);
        }
        ImageLoaderKtKt.load(binding.ivAudioImg, album.getCover(), new Function1<ImageRequest, Unit>() {
            @Override
            public Unit invoke(ImageRequest imageRequest) {
                imageRequest.setErrorResId(R.drawable.default_icon);
                imageRequest.setPlaceholderResId(R.drawable.default_icon);
                return null;
            }
        });
        ImageLoaderKtKt.load(binding.ivAudioBg, album.getCover(), new Function1<ImageRequest, Unit>() {
            @Override
            public Unit invoke(ImageRequest imageRequest) {
                // BlurTransformation with radius 25 and sampling 5 blurs the cover used as the
                // header background.
                imageRequest.setRequestOptions(RequestOptions.bitmapTransform(new BlurTransformation(25, 5)));
                return null;
            }
        });
        // For example, a count of 12 puts 12 into the template. Locale.US keeps the digits ASCII.
        binding.tvCount.setText(String.format(Locale.US, "共%d条声音", album.getCount()));
        binding.rlHeader.setVisibility(View.VISIBLE);
        if (album.is_multi()) {
            showMultiAudio(data);
        } else {
            showSingleAudio(data);
        }
    }

    private void showMultiAudio(JSONObject data) {

        // Parsing and updateAudio, which does database work, run on the io thread through
        // subscribeOn. Only the subscriber touches views.
        Disposable disposable = Observable.just(data)
                .map(new Function<JSONObject, List<AudioSection>>() {
                    @Override
                    public List<AudioSection> apply(JSONObject jsonObject) throws Exception {
                        return MoshiUtil.fromJsonList(jsonObject.optString("list"), AudioSection.class);
                    }
                })
                .map(new Function<List<AudioSection>, List<AudioSection>>() {
                    @Override
                    public List<AudioSection> apply(List<AudioSection> sections) throws Exception {
                        for (AudioSection section : sections) {
                            List<AudioInfo> audioInfoList = section.list;
                            for (AudioInfo audioInfo : audioInfoList) {
                                updateAudio(audioInfo);
                            }
                        }
                        return sections;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioSection>>() {
                    @Override
                    public void accept(List<AudioSection> audioSections) {
                        AudioListActivity.this.audioSectionList = audioSections;
                        for (AudioSection audioSection : audioSections) {
                            // Every section starts expanded, so items is laid out as header, its
                            // audios, next header, and so on. onExpanded and order depend on this
                            // layout.
                            audioSection.expanded = true;
                            items.add(audioSection);
                            items.addAll(audioSection.list);
                        }
                        adapter.register(AudioSection.class, new AudioSectionExpandViewBinder(AudioListActivity.this));
                        adapter.register(AudioInfo.class, new MultiAudioViewBinder(AudioListActivity.this));
                        adapter.setItems(items);
                        binding.rvAudio.setAdapter(adapter);

                        updateDownloadState(true);
                        // Reordering needs more than one section to have any effect, while the
                        // flat list always enables it.
                        updateOrderState(audioSections.size() > 1);
                        updateContinueState();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LOG.INSTANCE.e(throwable, "数据加载失败");
                    }
                });
        compositeDisposable.add(disposable);
    }

    private void showSingleAudio(JSONObject data) {

        Disposable disposable = Observable.just(data)
                .map(new Function<JSONObject, List<AudioInfo>>() {
                    @Override
                    public List<AudioInfo> apply(JSONObject jsonObject) throws Exception {
                        // Uses the captured data, which is the same object as jsonObject, because
                        // Observable.just(data) emits it.
                        return MoshiUtil.fromJsonList(data.optString("list"), AudioInfo.class);
                    }
                })
                .map(new Function<List<AudioInfo>, List<AudioInfo>>() {
                    @Override
                    public List<AudioInfo> apply(List<AudioInfo> audioInfos) throws Exception {
                        for (AudioInfo audioInfo : audioInfos) {
                            updateAudio(audioInfo);
                        }
                        return audioInfos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioInfo>>() {
                    @Override
                    public void accept(List<AudioInfo> audioInfos) {
                        AudioListActivity.this.audioInfoList = audioInfos;
                        items.addAll(audioInfoList);
                        adapter.register(AudioInfo.class, new SingleAudioViewBinder(AudioListActivity.this));
                        adapter.setItems(items);
                        binding.rvAudio.setAdapter(adapter);

                        updateDownloadState(true);
                        updateOrderState(true);
                        updateContinueState();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LOG.INSTANCE.e(throwable, "数据加载失败");
                    }
                });

        compositeDisposable.add(disposable);

    }

    //更新音频下载状态和播放进度
    private void updateAudio(AudioInfo audioInfo) {

        // Requires album to be set; showAudio assigns it before either list path runs.
        audioInfo.support_download = album.getSupport_download();
        //更新音频下载状态
        List<CacheEntity> cacheEntityList = downloadManager.getCacheByItemId(audioInfo.audioId);
        CacheEntity cacheEntity = null;
        if (cacheEntityList != null && !cacheEntityList.isEmpty()) {
            // Only the first cache row for an audio id is used when there are several.
            cacheEntity = cacheEntityList.get(0);
        }
        if (cacheEntity != null) {
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(audioInfo.audioId);
            // A cached state of 3 is kept as is. Any other cached state is kept only while
            // DownloadManager still holds a DownloadInfo for the id, otherwise the audio shows as
            // 0. With no cache row, the parsed state is left unchanged.
            if (cacheEntity.getState() == 3) {
                audioInfo.state = cacheEntity.getState();
            } else {
                if (downloadInfo == null) {
                    audioInfo.state = 0;
                } else {
                    audioInfo.state = cacheEntity.getState();
                }
            }
        }

        //更新播放进度
        AudioInfo existAudio = null;
        // A known audio adopts the stored id, progress and duration, so the saved position
        // survives a reload. An unknown one is inserted.
        List<AudioInfo> audioInfoList = downloadManager.queryAudioById(audioInfo.audioId);
        if (audioInfoList != null && !audioInfoList.isEmpty()) {
            existAudio = audioInfoList.get(0);
        }

        if (existAudio == null) {
            audioManager.insertAudio(audioInfo);
        } else {
            audioInfo.id = existAudio.id;
            audioInfo.progress = existAudio.progress;
            audioInfo.duration = existAudio.duration;
            audioManager.updateAudio(audioInfo);

        }
        // The playing check is posted to the main thread because this method runs on the io
        // thread. The flag is only ever set to true here, never cleared.
        runOnUiThread(() -> {
            //播放中
            if (MusicUtil.isPlaying() && TextUtils.equals(MusicUtil.getCurAudioId(), audioInfo.audioId)) {
                audioInfo.playing = true;
            }
        });
    }

    /**
     * Sums up the per-audio download states for the header control: 0 and 4 count as idle, 1 as
     * queued and 2 as downloading, and any other value counts as none of these.
     */
    private void updateDownloadState(boolean init) {

        if (!album.getSupport_download()) {
            return;
        }

        boolean isIdle = false;
        boolean isQueue = false;
        boolean isDownloading = false;
        //获取多节音频的下载状态
        if (audioSectionList != null && audioSectionList.size() > 0) {
            for (AudioSection section : audioSectionList) {
                List<AudioInfo> audioInfoList = section.list;
                for (AudioInfo audioInfo : audioInfoList) {
                    if (audioInfo.state == 0 || audioInfo.state == 4) {
                        isIdle = true;
                    } else if (audioInfo.state == 1) {
                        isQueue = true;
                    } else if (audioInfo.state == 2) {
                        isDownloading = true;
                    }
                }
            }
        }

        //获取单节音频的下载状态

        if (audioInfoList != null && audioInfoList.size() > 0) {
            for (AudioInfo audioInfo : audioInfoList) {
                if (audioInfo.state == 0 || audioInfo.state == 4) {
                    isIdle = true;
                } else if (audioInfo.state == 1) {
                    isQueue = true;
                } else if (audioInfo.state == 2) {
                    isDownloading = true;
                }
            }
        }

        // On the initial load, any queued or downloading item shows pause with downloading set to
        // true, only idle items show download, and none shows nothing. For example, states 3,3,2
        // show pause, and 3,3,3 hide the control. Broadcast updates with init false only ever hide
        // it, once no item is idle, queued or downloading.
        if (init) {
            if (!isQueue && !isDownloading) {
                if (isIdle) {
                    binding.gpDownload.setVisibility(View.VISIBLE);
                    binding.ivDownload.setImageResource(R.drawable.ic_download);
                    binding.tvDownload.setText("下载");
                    downloading = false;
                } else {
                    binding.gpDownload.setVisibility(View.GONE);
                }
            } else {
                binding.gpDownload.setVisibility(View.VISIBLE);
                binding.ivDownload.setImageResource(R.drawable.ic_pause2);
                binding.tvDownload.setText("暂停");
                downloading = true;
            }
        } else {
            if (!isIdle && !isQueue && !isDownloading) {
                binding.gpDownload.setVisibility(View.GONE);
            }
        }

    }

    private void updateOrderState(boolean enable) {
        // The order control is always shown. enable only switches clickability, icon and text
        // colour.
        binding.gpOrder.setVisibility(View.VISIBLE);
        if (enable) {
            binding.viewOrder.setEnabled(true);
            binding.ivOrder.setImageResource(R.drawable.ic_order);
            binding.tvOrder.setTextColor(Color.parseColor("#999999"));
        } else {
            binding.viewOrder.setEnabled(false);
            binding.ivOrder.setImageResource(R.drawable.ic_order_disable);
            binding.tvOrder.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * Only events with progress -1, meaning play or pause changes, are handled. An audio not found
     * in the loaded lists triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlayState(AudioPlayStateEvent stateEvent) {
        if (adapter == null) {
            return;
        }
        AudioInfo audioInfo = getAudioByAudioId(stateEvent.audioId);
        if (stateEvent.progress == -1) {
            //播放暂停
            if (audioInfo != null) {
                // Payload 2 marks a play-state change, as opposed to payload 1 used for download
                // updates, so the binder can redraw just that part. A collapsed row is absent from
                // items and its index is -1.
                int position = items.indexOf(audioInfo);
                audioInfo.playing = stateEvent.isPlaying;
                adapter.notifyItemChanged(position, 2);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void updateContinueState() {

        // The continue bar appears only when a saved audio id exists, belongs to this album and is
        // not the one currently playing.
        String audioId = PlayListPreference.getAudioId();

        if (TextUtils.isEmpty(audioId)) {
            return;
        }

        AudioInfo audioInfo = getAudioByAudioId(audioId);

        //播放列表不存在
        if (audioInfo == null) {
            return;
        }

        //判断是否处于播放
        if (MusicUtil.isPlaying() && TextUtils.equals(audioInfo.audioId, MusicUtil.getCurAudioId())) {
            return;
        }

        binding.clContinue.setVisibility(View.VISIBLE);
        binding.tvContinueTitle.setText(String.format(Locale.US, "上次听到“%s”", audioInfo.title));
        // play() uses this audio. onStop hides the bar again, and it reappears only when a later
        // load runs this method.
        continueAudio = audioInfo;

    }


    @Override
    public void onAudioPlay(AudioInfo audioInfo) {
        // Hands AudioManager the album, whichever list is loaded, the current direction and the
        // chosen audio before opening the player. play() repeats the same sequence for
        // continueAudio.
        audioManager.setAlbum(album);
        if (album.is_multi()) {
            audioManager.setAudioSections(audioSectionList);
        } else {
            audioManager.setPlaylist(audioInfoList);
        }
        audioManager.setReversed(reversed);
        audioManager.setCurrentAudio(audioInfo);
        MusicUtil.jumpToMusicActivity();
    }

    @Override
    public void onAudioDownload(AudioInfo audioInfo) {
        download(audioInfo);
    }


    //小节展开、收起
    @Override
    public void onExpanded(AudioSection section) {
        // Expanding inserts the section's audios right after its header. Collapsing removes them
        // by equality. For example, [S1,a,b,S2,c] collapses S1 to [S1,S2,c], and expanding S1 puts
        // a and b back at index 1.
        section.expanded = !section.expanded;
        int position = items.indexOf(section);
        if (section.expanded) {
            items.addAll(position+1, section.list);
        } else {
            items.removeAll(section.list);
        }
        adapter.notifyDataSetChanged();
    }

    //分享
    private void share() {
        // wx_share must hold exactly five keys, though only four are read below. Any other count
        // shows an error toast.
        if (shareData == null || shareData.length() != 5) {
            ExtensionUtilKt.showToast("分享数据错误");
            return;
        }
        try {
            ShareWebPage webPage = new ShareWebPage();
            webPage.setShare_title(shareData.getString("grouptitile"));
            webPage.setShare_content(shareData.getString("groupcontent"));
            webPage.setUrl_link(shareData.getString("doclink"));
            webPage.setUrl_image(shareData.getString("imgurl"));
            ShareHelper.share(this, webPage, null);

            //点击分享
            Map<String, String> eventData = new HashMap<>();
            eventData.put("album_title", album.getTitle());
            eventData.put("button", "点击分享");
            eventData.put("page", "音频列表");
            AbsTgaEvent.Companion.eventClick(eventData);
        } catch (JSONException e) {
            e.printStackTrace();
            ExtensionUtilKt.showToast("分享数据错误" + e);
        }

    }

    //继续播放
    private void play() {
        if (continueAudio == null) {
            return;
        }
        audioManager.setAlbum(album);
        if (album.is_multi()) {
            audioManager.setAudioSections(audioSectionList);
        } else {
            audioManager.setPlaylist(audioInfoList);
        }
        audioManager.setReversed(reversed);
        audioManager.setCurrentAudio(continueAudio);
        MusicUtil.continuePlayMusicActivity();

        //点击继续播放
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("audio_title", continueAudio.title);
            eventData.put("album_title", album.getTitle());
            eventData.put("button", "点击继续播放");
            eventData.put("page", "音频列表");
            AbsTgaEvent.Companion.eventClick(eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void downloadOrPause() {
        // While downloading, a tap stops every download and flips the control to download.
        // Otherwise it passes each audio of the loaded list to download and flips it to pause.
        if (downloading) {
            downloadManager.stopAllDownload();
            binding.ivDownload.setImageResource(R.drawable.ic_download);
            binding.tvDownload.setText("下载");
            downloading = false;
        } else {
            if (audioSectionList != null && audioSectionList.size() > 0) {
                for (AudioSection section : audioSectionList) {
                    List<AudioInfo> audioInfoList = section.list;
                    for (AudioInfo audioInfo : audioInfoList) {
                        download(audioInfo);
                    }
                }
            }
            if (audioInfoList != null && audioInfoList.size() > 0) {
                for (AudioInfo audioInfo : audioInfoList) {
                    download(audioInfo);
                }
            }
            binding.ivDownload.setImageResource(R.drawable.ic_pause2);
            binding.tvDownload.setText("暂停");
            downloading = true;
        }
    }

    private void download(AudioInfo audioInfo) {
    }

    //排序 正序、倒序
    private void order() {
        // Rows are rebuilt from the source lists rather than by reversing items. Sections reverse
        // while each section keeps its own inner order, and collapsed sections add only their
        // header. For example, sections A[a1,a2] and B[b1] become [B,b1,A,a1,a2], and a flat list
        // [x,y,z] becomes [z,y,x].
        reversed = !reversed;
        if (reversed) {
            binding.tvOrder.setText("倒序");
            binding.ivOrder.setImageResource(R.drawable.ic_order_reverse);

            if (audioSectionList != null && audioSectionList.size() > 0) {
                items.clear();
                for (int i = audioSectionList.size() - 1; i >= 0; i--) {
                    AudioSection section = audioSectionList.get(i);
                    items.add(section);
                    if (section.expanded) {
                        items.addAll(section.list);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            if (audioInfoList != null && audioInfoList.size() > 0) {
                items.clear();
                for (int i = audioInfoList.size() - 1; i >= 0; i--) {
                    AudioInfo audioInfo = audioInfoList.get(i);
                    items.add(audioInfo);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            binding.tvOrder.setText("正序");
            binding.ivOrder.setImageResource(R.drawable.ic_order);

            if (audioSectionList != null && audioSectionList.size() > 0) {
                items.clear();
                for (AudioSection section : audioSectionList) {
                    items.add(section);
                    if (section.expanded) {
                        items.addAll(section.list);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            if (audioInfoList != null && audioInfoList.size() > 0) {
                items.clear();
                items.addAll(audioInfoList);
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Linear search of the sectioned list first, then the flat one. Returns null when the id is
     * absent or nothing has loaded yet.
     */
    private AudioInfo getAudioByAudioId(String audioId) {
        if (audioSectionList != null && audioSectionList.size() > 0) {
            for (AudioSection section : audioSectionList) {
                List<AudioInfo> audioInfoList = section.list;
                for (AudioInfo audioInfo : audioInfoList) {
                    if (TextUtils.equals(audioInfo.audioId, audioId)) {
                        return audioInfo;
                    }
                }
            }
        }

        if (audioInfoList != null && audioInfoList.size() > 0) {
            for (AudioInfo audioInfo : audioInfoList) {
                if (TextUtils.equals(audioInfo.audioId, audioId)) {
                    return audioInfo;
                }
            }
        }

        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.clContinue.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending loads, so their subscribers do not touch views after destruction.
        compositeDisposable.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.valletix.jalrorix.action_cache_download".equals(action)) {
                DownloadInfo downloadInfo = intent.getParcelableExtra("downloadInfo");
                // The DownloadInfo key is matched against audioId. A key outside this album is
                // ignored.
                final AudioInfo audioInfo = getAudioByAudioId(downloadInfo.key);
                if (audioInfo != null) {
                    audioInfo.state = downloadInfo.state;

                    //降低消息频率
                    if (TextUtils.equals(audioInfo.audioId, lastAudioId) && audioInfo.state == lastAudioState) {
                        return;
                    }
                    lastAudioId = audioInfo.audioId;
                    lastAudioState = audioInfo.state;

                    runOnUiThread(() -> {
                        int position = items.indexOf(audioInfo);
                        // Payload 1 signals a download-state change to the binder. Afterwards the
                        // header control may be hidden once nothing remains to download.
                        adapter.notifyItemChanged(position, 1);
                        updateDownloadState(false);
                    });

                }

            }
        }
    };

    /**
     * Audio id and state from the last broadcast that reached the UI, used by the receiver to drop
     * repeats.
     */
    private String lastAudioId;
    private int lastAudioState;


    private void showError() {
        StatePageContainer statePageContainer = getStatePage();
        if (statePageContainer != null) {
            // The retry reloads the URL currently held, which onNewIntent may have replaced.
            statePageContainer.showError(null, null, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    requestData(url);
                    return null;
                }
            });
        }
    }

    protected void hideError() {
        StatePageContainer statePageContainer = getStatePage();
        if (statePageContainer != null) {
            // showSuccess clears the error page once a request succeeds.
            statePageContainer.showSuccess(null, null);
        }
    }

}
