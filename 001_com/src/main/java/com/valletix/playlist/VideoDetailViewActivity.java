/*
 * Hosts a video playlist screen: it loads a list of video items from the "url" intent extra, plays
 * one of them in a TinyPlayer, and shows the rest in a RecyclerView under a header describing the
 * playing video. The fields currentItem, videoItems and items are shared by every handler. Each
 * change (load, item click, playback end, like, favorite, download broadcast) updates the
 * VideoItem flags, then calls parseJson to rebuild items and the header, notifyDataSetChanged to
 * redraw the list, and initCurrentItem to refresh the title and action bar. Network calls run on
 * the io scheduler and their results are handled on the main thread. Every subscription except the
 * one in ding goes into compositeDisposable, which onDestroy disposes.
 */
package com.valletix.playlist;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valletix.app.AppUtil;
import com.valletix.common.base.BaseBindingActivity;
import com.valletix.common.base.dialog.CommonDialog;
import com.valletix.common.extension.CommandExtensionsKt;
import com.valletix.common.router.service.ILoginService;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.extension.ResourceKtKt;
import com.valletix.utilkit.extension.ViewExtensionKt;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.media.core.TinyPlayer;
import com.valletix.media.event.PlayerStyle;
import com.valletix.media.player.PlayerListener;
import com.valletix.playlist.binder.GridVideoViewBinder;
import com.valletix.playlist.binder.SectionVideoBinder;
import com.valletix.playlist.data.CacheEntity;
import com.valletix.playlist.data.DownloadInfo;
import com.valletix.playlist.data.HeaderVideo;
import com.valletix.playlist.data.SectionVideo;
import com.valletix.playlist.data.Video;
import com.valletix.playlist.data.VideoData;
import com.valletix.playlist.data.VideoItem;
import com.valletix.playlist.databinding.ActivityVideoDetailViewBinding;
import com.valletix.playlist.helper.DownloadManager;
import com.valletix.playlist.helper.PlayListHelper;
import com.valletix.qrcode.QRScanActivity;
import com.valletix.utils.CameraUtil;
import com.valletix.utils.DisplayUtilKt;
import com.valletix.utils.ExecutorsKt;
import com.valletix.logkit.LOG;
import com.valletix.utils.NetworkUtil;
import com.valletix.utils.PermissionUtil;
import com.valletix.utils.UserUtils;
import com.valletix.widget.multistatepage.StatePageContainer;
import com.therouter.TheRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Implements the grid binder's item and download callbacks, and also Function1<View, Unit> so that
 * the activity itself can be passed to throttleFirst as the single click handler for every action
 * button.
 */
public class VideoDetailViewActivity extends BaseBindingActivity<ActivityVideoDetailViewBinding> implements GridVideoViewBinder.OnVideoItemClickLitener, Function1<View, Unit> {
    /**
     * Set to true once the user accepts the mobile-data dialog in startDownload, so later
     * downloads in this activity instance skip the dialog.
     */
    private boolean is4GDownloadAllowed;
    /**
     * Holds the list from the last VideoData processed by getData. Several methods use
     * VideoItem.getIndex() directly as a position in this list, so each item's index is expected
     * to equal its position.
     */
    private List<VideoItem> videoItems;
    /**
     * Set in initVideo from the current item's video, together with size, title and thumburl. Of
     * these, only title is read back, to label the player.
     */
    private int duration;
    /**
     * Stored as mType on every CacheEntity that startDownload creates.
     */
    public static final int DOWNLOAD_VIDEO = 2;
    private String url;
    private PlayListViewModel viewModel;
    private MultiTypeAdapter adapter;
    /**
     * Backing list of the adapter. parseJson clears it and refills it with one SectionVideo
     * followed by one VideoData.
     */
    private final List<Object> items = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ActivityVideoDetailViewBinding binding;
    /**
     * Stays null until the first successful load. getData uses that null to tell a first load,
     * which picks cur_index and starts playback, from a reload.
     */
    private VideoItem currentItem;
    private TinyPlayer tinyPlayer;
    private String title;
    private long size;
    private String thumburl;

    /**
     * Order matters: binding must be taken before adjustConstraint reads binding.rootView.
     * initViews must create the adapter before any data callback calls notifyDataSetChanged.
     */
    @Override
    protected void initView() {
        super.initView();
        binding = getBinding();
        // Lays out player and list for the orientation the activity starts in. Later changes are
        // handled in onConfigurationChanged.
        adjustConstraint(getResources().getConfiguration());

        preInit();
        initViews();
        initPlayer();
        initClick();
    }

    /**
     * One player instance serves the whole screen. initVideo and onItemClick switch sources on it
     * instead of creating new players.
     */
    private void initPlayer() {
        tinyPlayer = new TinyPlayer(this);
        binding.playerView.setPlayer(tinyPlayer, PlayerStyle.PlayerStyleNormal);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The same extra is read again in ding, to report which list failed to load.
        url = getIntent().getStringExtra("url");
        viewModel = new ViewModelProvider(this).get(PlayListViewModel.class);

        getData();
    }

    @Nullable
    @Override
    protected View statePageRootView() {
        return binding.getRoot();
    }


    /**
     * Keeps the screen on during playback and listens for download progress broadcasts sent
     * through LocalBroadcastManager.
     */
    private void preInit() {
        //保持屏幕常亮的出现
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valletix.jalrorix.action_cache_download");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with the unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Re-runs the layout for the new orientation. Setting the adapter again makes the RecyclerView
     * drop and recreate its rows, so they are rebuilt for the new widths.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustConstraint(newConfig);
        adapter.setItems(items);
        binding.rvVideo.setAdapter(adapter);
    }

    /**
     * In portrait the player spans the full width and the list sits between video_header and
     * bottom_layout. In landscape the player sits on the left and the list fills the right-hand
     * side, top to bottom.
     */
    private void adjustConstraint(Configuration configuration) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootView);
        constraintSet.connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        // A width of 0 is MATCH_CONSTRAINT in ConstraintLayout. In portrait the player therefore
        // stretches between its start and end constraints.
        int width = 0;
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            constraintSet.connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.rv_video, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.rv_video, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.rv_video, ConstraintSet.TOP, R.id.video_header, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.rv_video, ConstraintSet.BOTTOM, R.id.bottom_layout, ConstraintSet.TOP);
        } else {
            // Leaves 400dp for the list beside the player. On a 2400x1080 screen where 400dp is
            // 1100px, the player gets 2400 - 1100 = 1300px. Taking the max of width and height
            // keeps the long side whatever the reported orientation.
            width = Math.max(DisplayUtilKt.getScreenWidth(this), DisplayUtilKt.getScreenHeight(this)) - (int) ResourceKtKt.dp2px(this, 400);
            constraintSet.connect(R.id.player_view, ConstraintSet.END, R.id.rv_video, ConstraintSet.START);
            constraintSet.connect(R.id.rv_video, ConstraintSet.START, R.id.player_view, ConstraintSet.END);
            constraintSet.connect(R.id.rv_video, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.rv_video, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.rv_video, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }

        constraintSet.applyTo(binding.rootView);

        updateWidth(binding.playerView, width);
    }

    /**
     * Writes a pixel width into the view's ConstraintLayout params. This has to run after applyTo,
     * because applyTo also rewrites the layout params.
     */
    private void updateWidth(View view, int width) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * VideoData rows are drawn by GridVideoViewBinder, which calls back into this activity for
     * clicks and downloads. SectionVideo rows are drawn by SectionVideoBinder.
     */
    private void initViews() {

        adapter = new MultiTypeAdapter();
        adapter.register(VideoData.class, new GridVideoViewBinder(this));
        adapter.register(SectionVideo.class, new SectionVideoBinder());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvVideo.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to items, so refills done by parseJson show up after
        // notifyDataSetChanged.
        adapter.setItems(items);
        binding.rvVideo.setAdapter(adapter);
    }


    /**
     * Loads the playlist and sets currentItem. It is also the retry action of the error page and
     * the step that runs after login. A non-success response and a thrown error both report
     * through playUnknownError, show the error page and hide the loading block.
     */
    private void getData() {
        showBlockLoading("加载中...", false);
        Disposable disposable = viewModel.getVideoList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        hideError();
                        // If getData() is null, requireNonNull throws inside the success consumer.
                        // RxJava then routes the exception to the throwable handler below.
                        List<VideoData> data_list = Objects.requireNonNull(response.getData()).getData_list();
                        // Each entry overwrites videoItems and currentItem, so when the response
                        // holds several entries the last one decides the final state.
                        for (VideoData videoData : data_list) {
                            videoItems = videoData.getList();
                            // A null list hides the loading block and returns at once, skipping
                            // this entry and any entries after it.
                            if (videoItems == null) {
                                LOG.INSTANCE.i("视频列表数据为空");
                                hideBlockLoading();
                                return;
                            }
                            // Resets the download flag on every freshly loaded item.
                            for (VideoItem videoItem : videoItems) {
                                videoItem.setDownloadEnable(false);
                            }
                            // First load: the server's cur_index picks the item to mark as playing
                            // and to start. For example, cur_index 2 plays the third item. The
                            // index must be a valid position in the list.
                            if (currentItem == null) {
                                int cur_index = videoData.getCur_index();
                                videoItems.get(cur_index).setPlaying(true);
                                currentItem = videoItems.get(cur_index);
                                Video video = currentItem.getVideo();
                                String videoUrl = video == null ? "" : video.getVideo_url();
                                initVideo(videoUrl);
                            } else {
                                // Reload, for example after login: the old item's index selects
                                // the fresh object at the same position. Playback is not
                                // restarted.
                                currentItem = videoItems.get(currentItem.getIndex());
                                currentItem.setPlaying(true);
                            }
                            parseJson();
                            adapter.notifyDataSetChanged();
                            initCurrentItem();
                            // The loading block stays up for another 400 ms after the list has
                            // been redrawn.
                            ExecutorsKt.uiThreadDelay((long) 400, () -> {
                                hideBlockLoading();
                                return null;
                            });
                        }
                    } else {
                        playUnknownError();
                        showError();
                        hideBlockLoading();
                        ExtensionUtilKt.showToast(response.getDescription());
                    }
                }, throwable -> {
                    playUnknownError();
                    showError();
                    hideBlockLoading();
                    LOG.INSTANCE.e(throwable, "数据请求失败");
                });

        compositeDisposable.add(disposable);
    }

    @Override
    public Unit invoke(View view) {
        int id = view.getId();
        if (id == R.id.share_icon || id == R.id.share_text) {
            //分享不做处理
        } else if (id == R.id.dian_zan || id == R.id.dian_zan_text) {
            if (UserUtils.isRealLogin()) {
                // A video the user has already liked is skipped, so a like request is sent at most
                // once per like state.
                if (!currentItem.getThumb()) {
                    dianzan();
                }
            } else {
                goLogin();
            }
        } else if (id == R.id.download_icon || id == R.id.download_text) {
            // Items whose state is 3 are skipped. onVideoDownload applies the same check for list
            // rows.
            if (currentItem.getState() != 3) {
                startDownload(currentItem);
            }
        } else if (id == R.id.collect_icon || id == R.id.collect_text) {
            if (UserUtils.isRealLogin()) {
                // Removing a favorite asks for confirmation first. Adding one sends the request at
                // once.
                if (currentItem.getFavorite()) {
                    new CommonDialog.Builder(this)
                            .setTitle("示例应用友情提示")
                            .setContent("确认要取消收藏该消息吗？")
                            .setLeftButton("取消", null)
                            .setRightButton("确认", (dialog, view1) -> {
                                shoucang();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                return null;
                            })
                            .show();
                } else {
                    shoucang();
                }
            } else {
                goLogin();
            }
        } else if (id == R.id.ke_fu || id == R.id.ke_fu_text) {
            if (UserUtils.isLogin()) {
                CommandExtensionsKt.openKefu(this);
            } else {
                goLogin();
            }
        } else if (id == R.id.back) {
            finish();
        }
        return null;
    }

    /**
     * Each view ignores further clicks for 500 ms after one is accepted, so a double tap cannot
     * send two like or favorite requests.
     */
    private void initClick() {
        ViewExtensionKt.throttleFirst(binding.shareIcon, 500, this);
        ViewExtensionKt.throttleFirst(binding.shareText, 500, this);
        ViewExtensionKt.throttleFirst(binding.dianZan, 500, this);
        ViewExtensionKt.throttleFirst(binding.dianZanText, 500, this);
        ViewExtensionKt.throttleFirst(binding.downloadIcon, 500, this);
        ViewExtensionKt.throttleFirst(binding.downloadText, 500, this);
        ViewExtensionKt.throttleFirst(binding.collectIcon, 500, this);
        ViewExtensionKt.throttleFirst(binding.collectText, 500, this);

        ViewExtensionKt.throttleFirst(binding.keFu, 500, this);
        ViewExtensionKt.throttleFirst(binding.keFuText, 500, this);
        ViewExtensionKt.throttleFirst(binding.back, 500, this);
    }

    /**
     * Builds a CacheEntity for the item and records it in DownloadManager. A null video shows a
     * toast and stops before anything is stored. Without a network connection only a toast is
     * shown. On Wi-Fi the entry is stored at once. On mobile data the user is asked first, unless
     * they already agreed in this activity.
     */
    private void startDownload(@NonNull VideoItem videoItem) {
        CacheEntity entity = new CacheEntity();
        entity.setItemid(videoItem.getContent_id());
        Video video = videoItem.getVideo();
        if (video == null) {
            ExtensionUtilKt.showToast("数据为空，无法下载");
            return;
        }
        entity.setTitle(video.getVideo_title());
        entity.setSubtitle(video.getVideo_description());
        entity.setPlayurl(video.getVideo_url());
        entity.setThumburl(video.getVideo_coverImage());
        entity.setMediatype("video");
        entity.setChangetime("201712130908");
        entity.setToken("210112130908");
        // With no album id the item is its own parent. Otherwise the album id, name and thumbnail
        // group it with its siblings.
        if (video.getAlbum_id() == null || TextUtils.equals(video.getAlbum_id(), "")) {
            //说明videoItem是最小粒度
            entity.setParentid(videoItem.getContent_id());
            entity.setParenttitle(video.getVideo_title());
            entity.setParentthumb(video.getVideo_coverImage());
        } else {
            entity.setParentid(video.getAlbum_id());
            entity.setParenttitle(video.getAlbum_name());
            entity.setParentthumb(video.getAlbum_thumb());
        }
        entity.setDuration(String.valueOf(video.getDuration()));
        entity.setState(1);
        entity.setProgress(0);
        entity.setMType(DOWNLOAD_VIDEO);
        // Converts bytes to MB with one decimal, rounded half up. For example, 1,572,864 bytes
        // gives 1.5 and is stored as "1.5", while 1,677,721 bytes gives 1.5999994 and is stored as
        // "1.6".
        float size = video.getSize() / 1024.0F / 1024.0F;
        entity.setSize(new BigDecimal(size).setScale(1, RoundingMode.HALF_UP).floatValue() + "");
        // The target path is derived from the album id and content id. initVideo later looks the
        // file up by the same two keys.
        entity.setFilePath(PlayListHelper.getAudioFile(video.getAlbum_id(), videoItem.getContent_id()).getAbsolutePath());

        // Only the first cached entry with the same item id is considered.
        List<CacheEntity> cacheList = DownloadManager.getInstance().getCacheByItemId(entity.getItemid());
        CacheEntity existedCacheEntity = null;
        if (cacheList != null && !cacheList.isEmpty()) {
            existedCacheEntity = cacheList.get(0);
        }

        // Existing entry: on Wi-Fi, one in state 3 is replaced by deleting it and adding the new
        // entity. Entries in any other state are left as they are before download runs.
        if (existedCacheEntity != null) {
            if (NetworkUtil.isNetworkConnected()) {
                if (NetworkUtil.isWifi()) {
                    if (existedCacheEntity.getState() == 3) {
                        DownloadManager.getInstance().deleteCache(existedCacheEntity);
                        DownloadManager.getInstance().addCache(entity);
                        ExtensionUtilKt.showToast("添加下载任务成功");
                    }
                    //wifi可以下载
                    download(videoItem);
                } else {
                    //弹框是否允许4g下载
                    if (!is4GDownloadAllowed) {
                        // Copied into a final local so the dialog lambda can read it.
                        CacheEntity finalExistedCacheEntity = existedCacheEntity;
                        new CommonDialog.Builder(this)
                                .setTitle("提示")
                                .setContent("当前正在使用移动流量，是否继续下载？")
                                .setRightButton("继续", (dialog, view) -> {
                                    // Records the consent before continuing, so later downloads on
                                    // mobile data skip this dialog.
                                    is4GDownloadAllowed = true;
                                    if (finalExistedCacheEntity.getState() == 3) {
                                        // On mobile data an existing entry in state 3 is
                                        // overwritten with updateCache, while the Wi-Fi branch
                                        // uses deleteCache followed by addCache.
                                        DownloadManager.getInstance().updateCache(entity);
                                        ExtensionUtilKt.showToast("添加下载任务成功");
                                    }

                                    download(videoItem);

                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    return null;
                                }).setLeftButton("取消", null)
                                .show();
                    } else {
                        if (existedCacheEntity.getState() == 3) {
                            DownloadManager.getInstance().updateCache(entity);
                            ExtensionUtilKt.showToast("添加下载任务成功");
                        }
                        download(videoItem);
                    }
                }
            } else {
                ExtensionUtilKt.showToast("当前无网络");
            }
        } else {
            // No cached entry yet: the new entity is added once a network is available, after
            // consent when on mobile data.
            if (NetworkUtil.isNetworkConnected()) {
                if (NetworkUtil.isWifi()) {
                    ExtensionUtilKt.showToast("添加下载任务成功");
                    DownloadManager.getInstance().addCache(entity);
                    //wifi可以下载
                    download(videoItem);
                } else {
                    //弹框是否允许4g下载
                    if (!is4GDownloadAllowed) {
                        // Nothing is stored if the user taps cancel, because only the continue
                        // button adds the entity.
                        new CommonDialog.Builder(this)
                                .setTitle("提示")
                                .setContent("当前正在使用移动流量，是否继续下载？")
                                .setRightButton("继续", (dialog, view) -> {
                                    is4GDownloadAllowed = true;
                                    ExtensionUtilKt.showToast("添加下载任务成功");
                                    DownloadManager.getInstance().addCache(entity);
                                    download(videoItem);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    return null;
                                }).setLeftButton("取消", null)
                                .show();
                    } else {
                        ExtensionUtilKt.showToast("添加下载任务成功");
                        DownloadManager.getInstance().addCache(entity);
                        download(videoItem);
                    }
                }
            } else {
                ExtensionUtilKt.showToast("当前无网络");
            }
        }
        // Runs right after the dialog is shown, before the user answers, so it reflects the state
        // before any consent-path change.
        initCurrentItem();
    }

    /**
     * In fullscreen, back leaves fullscreen and keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        if (binding.playerView.isFullScreen()) {
            binding.playerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides both status and navigation bars on top of the base immersion setup.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Disposing stops pending callbacks from touching currentItem and the views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Download request from a list row. State 3 rows are skipped, as for the download button.
     */
    @Override
    public void onVideoDownload(@NonNull VideoItem video) {
        if (video.getState() != 3) {
            startDownload(video);
        }
    }

    /**
     * Makes the tapped item current. Playback switches only if the item was not already playing
     * and has a non-empty URL.
     */
    @Override
    public void onItemClick(VideoItem video) {
        currentItem = video;
        // Plays the network URL here. The local-file lookup is done only in initVideo.
        if (!video.isPlaying() && video.getVideo() != null) {
            String videoUrl = video.getVideo().getVideo_url();
            if (!TextUtils.isEmpty(videoUrl)) {
                tinyPlayer.playVideo(videoUrl);
            }
        }
        // Leaves exactly one item flagged as playing: the one whose index matches the tapped item.
        for (VideoItem videoItem : videoItems) {
            videoItem.setPlaying(videoItem.getIndex() == video.getIndex());
        }

        parseJson();
        adapter.notifyDataSetChanged();
        initCurrentItem();
    }
    /**
     * Does nothing when no ILoginService is registered. After a successful login the next action
     * reloads the list, so per-user flags such as like and favorite are fetched again.
     */
    public void goLogin() {
        ILoginService loginService = TheRouter.get(ILoginService.class);
        if (loginService != null) {
            loginService.login(null, action -> {
                action.setNextAction(() -> {
                   getData();
                   return null;
                });
               return null;
            });
        }
    }
    /**
     * Starts the first video. It prefers a downloaded file when DownloadManager finds one for the
     * album and content id, and otherwise streams the URL. It also attaches the auto-advance
     * listener and reports one view to the server.
     */
    private void initVideo(String videoUrl) {

        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Uri uri;
        // Both the album id and the content id must be non-empty for the file lookup. Otherwise
        // the URL is used as it is.
        if (currentItem.getVideo() != null && !TextUtils.isEmpty(currentItem.getVideo().getAlbum_id()) && !TextUtils.isEmpty(currentItem.getContent_id())) {
            File downloadFile = DownloadManager.getInstance().getDownloadFile(this, currentItem.getVideo().getAlbum_id(), currentItem.getContent_id());
            uri = (downloadFile != null) ? Uri.fromFile(downloadFile) : Uri.parse(videoUrl);
        } else {
            uri = Uri.parse(videoUrl);
        }

        String videoUri = uri.toString();
        if (currentItem != null && currentItem.getVideo() != null) {
            duration = currentItem.getVideo().getDuration();
            size = currentItem.getVideo().getSize();
            title = currentItem.getVideo().getVideo_title();
            thumburl = currentItem.getVideo().getVideo_coverImage();
        }
        binding.playerView.setTitle(title);
        // Starts from position 0. The false flag is passed through to TinyPlayer unchanged.
        tinyPlayer.playVideo(videoUri, false);
        tinyPlayer.seekTo(0);
        // This listener is added on each call to initVideo. getData calls initVideo only while
        // currentItem is null, that is, on first load.
        tinyPlayer.addListener(new PlayerListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                PlayerListener.super.onPlaybackStateChanged(playbackState);
                // 4：播放结束
                if (playbackState == 4) {
                    // Moves to the item at index + 1 if one exists. On the last item currentItem
                    // stays put and nothing new plays.
                    if (currentItem.getIndex() + 1 < videoItems.size()) {
                        currentItem = videoItems.get(currentItem.getIndex() + 1);
                        //播放下一首单曲
                        if (!currentItem.isPlaying()) {
                            // A next item without a video or without a URL becomes current without
                            // starting playback.
                            String videoUrl = currentItem.getVideo() == null ? "" : currentItem.getVideo().getVideo_url();
                            if (!TextUtils.isEmpty(videoUrl)) {
                                tinyPlayer.playVideo(videoUrl);
                            }
                            initCurrentItem();
                        }
                    }
                    // Re-flags the list so that only the new current item counts as playing before
                    // the list is rebuilt.
                    for (VideoItem videoItem : videoItems) {
                        videoItem.setPlaying(videoItem.getIndex() == currentItem.getIndex());
                    }

                    parseJson();
                    adapter.notifyDataSetChanged();
                    initCurrentItem();
                }
            }
        });
        // Counts a view for the item chosen on first load. Items reached by click or auto-advance
        // are not reported here.
        pushVideoNum();
    }

    /**
     * 统计入口
     */
    public void pushVideoNum() {
        // Sends a read count for the current item. On failure the server's description is shown if
        // the response carries data. Network errors are only logged.
        String host = AppUtil.getBaseHttpsHost();
        String url = host + "/diary/ct_read?object_type=" + currentItem.getContent_type() + "&object_id=" + currentItem.getContent_id();
        Disposable disposable = viewModel.commonGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        JSONObject data = response.getData();
                        if (data != null) {
                            ExtensionUtilKt.showToast(data.getString("description"));
                        }
                    }
                }, throwable -> {
                    LOG.INSTANCE.e(throwable, "pushVideoNum 数据请求失败");
                });

        compositeDisposable.add(disposable);
    }

    /**
     * 统计分享数量
     */
    public void pushShareNum() {
        // Sends a share count. On success it copies count_share into the current item and
        // refreshes the action bar either way.
        String host = AppUtil.getBaseHttpsHost();
        String url = host + "/diary/ct_share?object_type=" + currentItem.getContent_type() + "&object_id=" + currentItem.getContent_id();
        Disposable disposable = viewModel.commonGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    JSONObject data = response.getData();
                    if (response.isSuccess()) {
                        if (data != null) {
                            int number = data.getInt("count_share");
                            currentItem.setShare_count(number + "");
                            // Writes currentItem back into its slot by index. This relies on index
                            // equal to position, and the list size does not change.
                            videoItems.remove(currentItem.getIndex());
                            videoItems.add(currentItem.getIndex(), currentItem);
                        }
                    } else {
                        if (data != null) {
                            ExtensionUtilKt.showToast(data.getString("description"));
                        }
                    }

                    initCurrentItem();
                }, throwable -> {
                    LOG.INSTANCE.e(throwable, "pushShareNum 数据请求失败");
                });

        compositeDisposable.add(disposable);
    }

    /**
     * Sends a like for the current item. On success it marks the item as liked with the server's
     * count, then refreshes both the action bar and the list.
     */
    private void dianzan() {
        String host = AppUtil.getBaseHttpsHost();
        String url = host + "/diary/ct_praise?object_type=" + currentItem.getContent_type() + "&object_id=" + currentItem.getContent_id();
        Disposable disposable = viewModel.requestPraise(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.isSuccess()) {
                        int number = data.getCount_praise();
                        // After this, invoke skips further like clicks for the item.
                        currentItem.setThumb(true);
                        currentItem.setThumb_count(number + "");
                        videoItems.remove(currentItem.getIndex());
                        videoItems.add(currentItem.getIndex(), currentItem);
                    } else {
                        ExtensionUtilKt.showToast(data.getDescription());
                    }

                    initCurrentItem();
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    LOG.INSTANCE.e(throwable, "点赞失败");
                });

        compositeDisposable.add(disposable);
    }

    /**
     * 点击收藏
     */
    private void shoucang() {
        // The server reply decides the new favorite state, so the same request serves both adding
        // and removing.
        String host = AppUtil.getBaseHttpsHost();
        // The title is URL-encoded into object_path. An item without a video sends an empty path.
        String url = host + "/diary/ct_favorite?obj_type=" + currentItem.getCtype() + "&object_id=" + currentItem.getContent_id() + "&fav_type=" + currentItem.getContent_type()
                + "&object_path=" + (currentItem.getVideo() == null ? "" : Uri.encode(currentItem.getVideo().getVideo_title()));
        Disposable disposable = viewModel.commonGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the retcodes UNFAVORITE, FAVORITE and FAIL change anything. Any other
                    // value only triggers the refresh below.
                    String retCode = response.getRetcode();
                    if (TextUtils.equals(retCode, "UNFAVORITE")) {
                        currentItem.setFavorite(false);
                        videoItems.remove(currentItem.getIndex());
                        videoItems.add(currentItem.getIndex(), currentItem);
                    } else if (TextUtils.equals(retCode, "FAVORITE")) {
                        currentItem.setFavorite(true);
                        videoItems.remove(currentItem.getIndex());
                        videoItems.add(currentItem.getIndex(), currentItem);
                        ExtensionUtilKt.showToast("已收藏");
                    } else if (TextUtils.equals(retCode, "FAIL")) {
                        ExtensionUtilKt.showToast("收藏失败");
                    }

                    initCurrentItem();
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    LOG.INSTANCE.e(throwable, "收藏失败");
                });

        compositeDisposable.add(disposable);
    }


    /**
     * 获取到二维码上的token，向集合平台扫码是否成功
     */
    public void scanResult(HeaderVideo headerVideo, String token) {
        // Appends the scanned token with "&", so qr_res_url is expected to already carry a query
        // string.
        String url = headerVideo.getQr_res_url() + "&token=" + token;
        LOG.INSTANCE.e("scanResult: url = " + url);
        Disposable disposable = viewModel.commonGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LOG.INSTANCE.e("scanResult", "result=" + response);
                    ExtensionUtilKt.showToast(response.getDescription());
                }, throwable -> {
                    LOG.INSTANCE.e("扫码失败" + throwable);
                });

        compositeDisposable.add(disposable);
    }

    /***
     * 数据请求失败时发送钉钉消息
     */
    public void playUnknownError() {
        ding();
    }

    /**
     * Posts a JSON message to DING_HOOK_C via jsonPost on the io scheduler. The result is only
     * logged, and the subscription is not added to compositeDisposable.
     */
    private void ding() {
        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
                    JSONObject dd = new JSONObject();
                    // With no current item, the message text carries the user id, device brand,
                    // model and the list URL from the intent. Otherwise an empty JSON object is
                    // posted.
                    if (currentItem == null) {
                        dd.put("msgtype", "text");
                        JSONObject child = new JSONObject();
                        child.put("content", "用户id: " + UserUtils.getUserId() + "\n" +
                                "品牌: " + Build.BRAND + "\n" +
                                "型号: " + Build.MODEL + "\n" +
                                "视频出错url: " + getIntent().getStringExtra("url") + "\n");
                        dd.put("text", child);
                        emitter.onNext(dd);
                    } else {
                        emitter.onNext(new JSONObject());
                    }
                    emitter.onComplete();
                }
        ).flatMap(object -> viewModel.jsonPost(DING_HOOK_C, object)).subscribeOn(Schedulers.io()).subscribe(jsonObject -> LOG.INSTANCE.d("发送钉消息", jsonObject.toString()), throwable -> LOG.INSTANCE.e(throwable, "发送钉消息"));
    }

    /**
     * Rebuilds items and the header from videoItems and currentItem. Callers must call
     * notifyDataSetChanged afterwards. currentItem must be non-null.
     */
    public void parseJson() {
        // Like and share counts are cleared and favorite_count is shown. initCurrentItem, which
        // callers run next, hands the item to PlayListHelper.
        binding.dianZanNum.setText("");
        binding.shareNum.setText("");
        binding.collectNum.setText(currentItem.getFavorite_count());
        items.clear();
        SectionVideo sectionVideo = new SectionVideo();
        if (currentItem.getVideo() != null) {
            sectionVideo.setTitle(currentItem.getVideo().getAlbum_name());
        }
        HeaderVideo headerVideo = new HeaderVideo();
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).isPlaying()) {
                Video video = videoItems.get(i).getVideo();
                if (video != null) {
                    headerVideo.setVideo_title(video.getVideo_title());
                    headerVideo.setVideo_description(video.getVideo_description());
                }
                headerVideo.setPlay_count(videoItems.get(i).getPlay_count());
                headerVideo.setSource_type(videoItems.get(i).getSource_type());
                headerVideo.setSource_description(videoItems.get(i).getSource_description());
                headerVideo.setSource_image(videoItems.get(i).getSource_image());
                headerVideo.setSource_groupName(videoItems.get(i).getSource_groupName());
                headerVideo.setQr_res_url(videoItems.get(i).getQr_res_url());
            }
        }

        VideoData videoData = new VideoData();
        // With one item or fewer, the VideoData is added without a list.
        if (videoItems.size() > 1) {
            videoData.setList(videoItems);
        }
        // The header is taken from the item flagged as playing. If several were flagged, the last
        // one wins. If none was flagged, it shows empty text and a play count of "0".
        updateHeader(headerVideo);
        items.add(sectionVideo);
        items.add(videoData);
    }

    /**
     * Fills the header views, and also sets tvInfo's listener, which captures this headerVideo. A
     * later scan therefore uses the qr_res_url of the video shown when the header was last built.
     */
    private void updateHeader(HeaderVideo headerVideo) {
        if (headerVideo.getPlay_count() == null) {
            binding.videoHeader.tvPlayNum.setText("0");
        } else {
            binding.videoHeader.tvPlayNum.setText(headerVideo.getPlay_count());
        }
        binding.videoHeader.tvTitle.setText(headerVideo.getVideo_title());
        binding.videoHeader.tvPlayContent.setText(headerVideo.getVideo_description());
        // Tapping the info view explains the desktop flow. On continue it asks for the camera
        // permission and opens the QR scanner, whose callback passes the token to scanResult.
        binding.videoHeader.tvInfo.setOnClickListener(view -> new CommonDialog.Builder(this)
                .setTitle("电脑观看")
                .setContent("请在电脑端使用谷歌浏览器访问i.videohub.example，点击继续，扫描电脑网页上的二维码观看视频")
                .setLeftButton("取消", null)
                .setRightButton("继续", (dialog, dialogView) -> {
                    // The dialog is dismissed whether or not the permission is granted.
                    PermissionUtil.INSTANCE.requestPermission(this, Manifest.permission.CAMERA, granted -> {
                        if (granted) {
                            Intent intent = new Intent(this, QRScanActivity.class);
                            QRScanActivity.Companion.setCallBack(token -> {
                                scanResult(headerVideo, token);
                                return null;
                            });
                            startActivity(intent);
                        } else {
                            ExtensionUtilKt.showToast("需要您先开启相机权限");
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                    return null;
                })
                .show());
        // Without a source image, a single text line shows the description. With one, a layout
        // shows the image, description and group name, and the image falls back to
        // video_scan_default on error.
        if (headerVideo.getSource_image() == null || headerVideo.getSource_image().equals("")) {
            binding.videoHeader.tvTipsLayout.setVisibility(View.GONE);
            binding.videoHeader.tvTips.setVisibility(View.VISIBLE);
            binding.videoHeader.tvInfo.setVisibility(View.VISIBLE);
            binding.videoHeader.tvTips.setText(headerVideo.getSource_description());
        } else {
            binding.videoHeader.tvTipsLayout.setVisibility(View.VISIBLE);
            binding.videoHeader.tvTips.setVisibility(View.GONE);
            binding.videoHeader.tvInfo.setVisibility(View.VISIBLE);
            binding.videoHeader.tvTips2.setText(headerVideo.getSource_description());
            binding.videoHeader.tvTips3.setText(headerVideo.getSource_groupName());
            ImageLoaderKtKt.load(binding.videoHeader.scanIcon, headerVideo.getSource_image(), request -> {
                request.setErrorResId(R.drawable.video_scan_default);
                request.setPlaceholderResId(R.drawable.video_scan_default);
                return null;
            });
        }
        // Runs last, so on devices that cannot scan it overrides the earlier VISIBLE settings on
        // tvInfo.
        if (!CameraUtil.isDeviceSupportScanner(this)) {
            binding.videoHeader.tvInfo.setVisibility(View.GONE);
            LOG.INSTANCE.d("HeaderVideoBinder", "不支持扫码，隐藏");
        }
    }

    /**
     * Labels the player with the current title, or an empty string when the item has no video,
     * then hands the binding and item to PlayListHelper to refresh the rest.
     */
    public void initCurrentItem() {
        String title = currentItem.getVideo() == null ? "" : currentItem.getVideo().getVideo_title();
        binding.playerView.setTitle(title);
        PlayListHelper.initCurrentItem(binding, currentItem);
    }

    private void download(VideoItem video) {
    }

    /**
     * Reacts to download progress broadcasts. The connectivity action falls through with no
     * effect.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "android.net.conn.CONNECTIVITY_CHANGE":
                        break;
                    case "com.valletix.jalrorix.action_cache_download":
                        DownloadInfo downloadInfo = intent.getParcelableExtra("downloadInfo");
                        // Finds the item by the broadcast's key. Broadcasts for items not in the
                        // current list are ignored.
                        VideoItem videoItem = PlayListHelper.getVideoItem(videoItems, downloadInfo.key);
                        if (videoItem != null) {
                            videoItem.setState(downloadInfo.state);
                            // Copies the state onto every item sharing that index, then rebuilds
                            // and redraws so the list and action bar show the new state.
                            for (VideoItem item : videoItems) {
                                if (item.getIndex() == videoItem.getIndex()) {
                                    item.setState(downloadInfo.state);
                                }
                            }
                            parseJson();
                            adapter.notifyDataSetChanged();
                            initCurrentItem();
                        }
                        break;
                }
            }
        }
    };

    /**
     * The error page's retry action calls getData again. Nothing is shown when the base activity
     * has no state page.
     */
    private void showError() {
        StatePageContainer statePageContainer = getStatePage();
        if (statePageContainer != null) {
            statePageContainer.showError(null, null, () -> {
                getData();
                return null;
            });
        }
    }

    /**
     * Switches the state page back to content. It is called at the start of each successful load.
     */
    protected void hideError() {
        StatePageContainer statePageContainer = getStatePage();
        if (statePageContainer != null) {
            statePageContainer.showSuccess(null, null);
        }
    }


    /**
     * Webhook endpoint that ding posts its JSON message to.
     */
    public static final String DING_HOOK_C = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN";
}
