/*
 * Full-screen audio player screen. It reads the current track and album from the AudioManager
 * singleton, shows cover, title, times and a seek bar, and drives playback through the
 * AudioPlayManager held by MusicUtil. initPlayUI installs musicPlayCallBack as
 * MusicUtil.mMusicPlayCallBack and then hands the track to MusicUtil.setPlayUri; that callback
 * redraws the screen for a track and supplies the listener that moves the seek bar. User input
 * arrives through one throttled click handler (invoke), the seek bar listener, a touch area that
 * forwards nearby touches to the bar, and a fling detector that closes the page. Repeat mode, A-B
 * repeat state and times, and the sleep-timer choice and countdown live in MusicUtil static
 * fields, so they outlive this activity. EventBus carries state both ways: AudioPlayStateEvent
 * refreshes playlist rows, and play() and setNextPreStatus post AudioPlayEvent.
 */
package com.valletix.playlist;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.exoplayer2.Player;
import com.valletix.app.AbsTgaEvent;
import com.valletix.app.AppUtil;
import com.valletix.common.base.BaseBindingActivity;
import com.valletix.common.base.dialog.BaseDialog;
import com.valletix.common.base.dialog.CustomViewDialog;
import com.valletix.dialogkit.action.AnimAction;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.extension.ResourceKtKt;
import com.valletix.extension.TextViewKtKt;
import com.valletix.utilkit.extension.ViewExtensionKt;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.playlist.binder.AudioHistoryViewBinder;
import com.valletix.playlist.data.AlbumInfo;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.data.AudioPlayEvent;
import com.valletix.playlist.data.AudioPlayStateEvent;
import com.valletix.playlist.databinding.ActivityMusicPlayBinding;
import com.valletix.playlist.databinding.DialogBottomMusicListBinding;
import com.valletix.playlist.helper.AudioManager;
import com.valletix.playlist.listener.OnAudioClickListener;
import com.valletix.playlist.util.MusicUtil;
import com.valletix.screenadapt.ViewStateManager;
import com.valletix.share.ShareHelper;
import com.valletix.share.data.ShareWebPage;
import com.valletix.utils.DisplayUtilKt;
import com.valletix.logkit.LOG;
import com.jalrorix.exoplayer.aduio.AudioPlayManager;
import com.jalrorix.exoplayer.aduio.listener.AudioPlayerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements Function1<View, Unit> so the activity itself can be passed as the click callback to
 * throttleFirst; invoke then dispatches on the view id.
 */
public class MusicPlayActivity extends BaseBindingActivity<ActivityMusicPlayBinding> implements Function1<View, Unit> {

    private static final String TAG = "MusicPlayActivity";

    /**
     * One minute in milliseconds; the sleep-timer choices multiply it, e.g. 15 * 60000 = 900000
     * ms.
     */
    private static final long MINMILS = 60 * 1000L;
    /**
     * Interval in ms handed to throttleFirst for each control registered in initListeners.
     */
    private static final int CLICK_DELAY = 500;

    /**
     * Assigned from getBinding() in initView; all view access below reads this field.
     */
    private ActivityMusicPlayBinding binding;
    /**
     * False until the first initPlayUI finishes; only that first call may adopt the player's
     * existing state instead of treating the track as freshly started.
     */
    private boolean hasInitPlayer = false;
    private PlayListViewModel viewModel;
    /**
     * Mirror of the player's playing flag, set by initPlayUI and play().
     */
    private boolean isPlaying;
    /**
     * True while the user drags the seek bar; playUpdate leaves the progress alone then, so the
     * thumb does not jump back under the finger.
     */
    private boolean isTracking;
    /**
     * elapsedRealtime of the last accepted seek; onStopTrackingTouch ignores a release within 100
     * ms of it.
     */
    private long mLastSeekEventTime;
    /**
     * Share payload taken from the track, else from the album; shareFun accepts it only with
     * exactly five entries.
     */
    private JSONObject shareData;
    /**
     * Sent as the page field of every analytics click event on this screen.
     */
    private final String pageName = "音频播放器全屏";
    private String albumTitle = "";
    private String audioTitle = "";
    /**
     * Holds the sleep-timer dialog from showAlermDialog; it and the playlist dialog are both
     * dismissed before either opens, so at most one shows.
     */
    private BaseDialog musicPlayModeDialog;
    private BaseDialog musicPlayListDialog;
    /**
     * Fed every touch from dispatchTouchEvent; only its onFling acts.
     */
    private GestureDetector gestureDetector;
    /**
     * Whether scrollMusicView is at offset 0; a downward fling closes the page only then, so
     * flinging inside scrolled content does not exit. Starts true because the view opens
     * unscrolled.
     */
    private boolean isTop = true;
    /**
     * Sleep-timer labels; the index is the value stored in MusicUtil.selectAlermPos and switched
     * on in showAlermDialog, so the order here must match that switch.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Adapter of the playlist dialog; set when that dialog is built and cleared when it is
     * cancelled, and updatePlayState checks it before notifying rows.
     */
    private MultiTypeAdapter adapter;
    /**
     * Read from the continuePlay extra; when true, the next initPlayUI seeks to the saved progress
     * and then clears it, so later track switches skip that seek.
     */
    private boolean continuePlaying = false;
    /**
     * The seek bar works in whole seconds: max is the duration in seconds, progress is seconds,
     * and both are multiplied by 1000 before reaching the player or formatTime.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The floating time label appears only for the user's own drags, not for progress set
            // by playUpdate or initPlayUI.
            if (fromUser && isTracking) {
                binding.tvSeekUserTime.setVisibility(View.VISIBLE);
                // Centres the label over the thumb: bar left + width * progress / max - half the
                // label width; e.g. bar at x 40, width 600, progress 30 of 120 gives 40 + 150 -
                // labelWidth / 2.
                float x = binding.musicSeekBar.getX() + binding.musicSeekBar.getWidth() * 1.0f * progress / seekBar.getMax() - binding.tvSeekUserTime.getWidth() / 2f;
                LOG.INSTANCE.d("--zkyml", "omusicSeekBar.x :" + x);
                binding.tvSeekUserTime.setX(x);
                binding.tvSeekUserTime.setText(MusicUtil.formatTime(binding.musicSeekBar.getProgress() * 1000L) + "/" + MusicUtil.formatTime(binding.musicSeekBar.getMax() * 1000L));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set before the drag's onProgressChanged calls so the label shows and playUpdate
            // stops moving the thumb.
            isTracking = true;
            LOG.INSTANCE.d("--zkyml", "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The label is hidden and tracking cleared on every release, even one the 100 ms guard
            // then ignores.
            binding.tvSeekUserTime.setVisibility(View.GONE);
            isTracking = false;


            // The monotonic clock keeps the 100 ms guard unaffected by wall-clock changes.
            long duration = SystemClock.elapsedRealtime();
            if ((duration - mLastSeekEventTime) > 100) {
                mLastSeekEventTime = duration;
                // Seconds on the bar become milliseconds for seekTo and formatTime.
                int progress = binding.musicSeekBar.getProgress() * 1000;
                LOG.INSTANCE.d("--zkyml", "stoptrack:" + progress);
                MusicUtil.getInstance().getAudioPlayManager().seekTo(progress);
                binding.tvCurrentTime.setText(MusicUtil.formatTime(progress));
                AudioInfo audio = AudioManager.getInstance().getCurrentAudio();
                if (audio != null) {
                    // Stores position as a percent of duration: e.g. 90000 ms into a 300 s track
                    // gives 90000 / 300000 * 100 = 30, which updateAudio records for the track.
                    audio.progress = (int) (progress / (binding.musicSeekBar.getMax() * 1000f) * 100);
                    AudioManager.getInstance().updateAudio(audio);
                }
            }
        }
    };

    /**
     * Installed as MusicUtil.mMusicPlayCallBack in initPlayUI; setInitPlayView redraws the screen
     * for a given track, and the two getters supply player listeners bound to this activity's
     * views.
     */
    private final MusicUtil.MusicPlayCallBack musicPlayCallBack = new MusicUtil.MusicPlayCallBack() {


        @Override
        public void setInitPlayView(final AudioInfo audio) {
            // The callback sits in a static MusicUtil field, so it may be reached after this
            // activity is destroyed; that case and a missing track are ignored.
            if (isDestroyed() || audio == null) return;
            // A new track always resets A-B repeat to its first state and hides both markers.
            MusicUtil.abMode = 0;
            binding.ivMusicAb.setImageResource(MusicUtil.abModeMips.get(MusicUtil.abMode));
            setAbDefaultStatus();
            //是否有金刚位
            if (!TextUtils.isEmpty(audio.source_description) && !TextUtils.isEmpty(audio.source_groupName) && !TextUtils.isEmpty(audio.source_image)) {
                binding.groupJg.setVisibility(View.VISIBLE);
                ImageLoaderKtKt.load(binding.ivJgQr, audio.source_image, request -> null);
                binding.tvJgDes.setText(audio.source_description);
                binding.tvJgName.setText(audio.source_groupName);
                binding.viewBgJg.setOnClickListener(v -> {
                    if (audio.source_action != null)
                        getCommand().handleCommand(audio.source_action, null);
                });
            } else {
                binding.groupJg.setVisibility(View.GONE);
            }

            // A light grey fill is shown at once and reused as placeholder and error image, so a
            // failed load leaves grey instead of the previous track's cover.
            final ColorDrawable drawable = new ColorDrawable(0xfff7f7f7);
            binding.ivbgblur.setImageDrawable(drawable);
            ImageLoaderKtKt.getBitmapByLoad(MusicPlayActivity.this, audio.getCover(), request -> {
                request.setErrorDrawable(drawable);
                request.setPlaceholderDrawable(drawable);
                return null;
            }, bitmap -> {
                if (bitmap == null) return null;
                // Square covers go into the blurred background view and ivCover is hidden; any
                // other shape shows in ivCover, leaving the background grey.
                if (bitmap.getWidth() == bitmap.getHeight()) {
                    binding.ivbgblur.setImageBitmap(bitmap);
                    binding.ivCover.setVisibility(View.GONE);
                } else {
                    binding.ivCover.setVisibility(View.VISIBLE);
                    binding.ivCover.setImageBitmap(bitmap);
                }

                return null;
            });
            binding.tvMusicTitle.setText(audio.getTitle());

            // While the player has not moved, shows the saved position; progress is a percent and
            // duration is seconds, so e.g. 40 * 300 * 1000 / 100 = 120000 ms.
            if (audio.progress > 0 && MusicUtil.getInstance().getAudioPlayManager().getCurrentPosition() == 0) {
                binding.tvCurrentTime.setText(MusicUtil.formatTime(audio.progress * audio.duration * 1000 / 100));
            }
            // Only while the player reports no duration does the stored duration set the total
            // time and the seek bar range and position.
            if (audio.duration > 0 && MusicUtil.getInstance().getAudioPlayManager().getDuration() <= 0) {
                binding.tvTotalTime.setText(MusicUtil.formatTime(audio.duration * 1000));
                binding.musicSeekBar.setMax((int) audio.duration);
                binding.musicSeekBar.setProgress((int) (audio.progress * audio.duration / 100));
                // Fills the current time only when the branch above left it empty.
                if (TextUtils.isEmpty(binding.tvCurrentTime.getText())) {
                    binding.tvCurrentTime.setText(MusicUtil.formatTime(audio.progress * audio.duration * 1000 / 100));
                }
            }

            // play_number is parsed as JSON for htmlText; a malformed value is logged and leaves
            // the count text unchanged.
            try {
                if (audio.play_number != null) {
                    LOG.INSTANCE.d("--zkyml>>播放量:" + audio.play_number);
                    TextViewKtKt.htmlText(binding.tvPlayConut, new JSONObject(audio.play_number), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LOG.INSTANCE.e(TAG, "musicPlayCallBack htmlText报错", e);
            }

            // Re-enables the repeat-mode button that setABMode disables in its B step, with the
            // enabled icon for the current mode.
            binding.ivMusicMode.setEnabled(true);
            binding.ivMusicMode.setImageResource(MusicUtil.repeatModeMips.get(MusicUtil.repeatMode));
            // Previous and next availability depends on the new current track, so it is recomputed
            // here.
            setNextPreStatus();
        }

        @Override
        public AudioPlayerListener getPlayCallBack() {
            // A fresh listener on each call; it only writes to views, so no playback state is kept
            // in it.
            return new AudioPlayerListener() {
                @Override
                public void playStateChange(boolean playWhenReady, int playbackState) {
                    // Ended, idle or not-to-play shows zky_pause_icon and ready-and-playing shows
                    // zky_play_icon, the same state-to-icon mapping initPlayUI and play() use.
                    if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE || !playWhenReady) {
                        binding.ivPlay.setImageResource(R.drawable.zky_pause_icon);
                    } else if (playbackState == Player.STATE_READY) {
                        binding.ivPlay.setImageResource(R.drawable.zky_play_icon);
                    }

                    // Clears the sleep-timer label whenever the selection is back at index 0.
                    if (MusicUtil.selectAlermPos == 0) {
                        binding.tvAlermTime.setText("");
                    }
                }

                @Override
                public void playUpdate(long currentTime, long bufferTime, long totalTime) {
                    // Positions arrive in ms and the bar counts seconds; progress is skipped
                    // during a drag but buffering is always shown.
                    if (!isTracking)
                        binding.musicSeekBar.setProgress((int) currentTime / 1000);
                    binding.musicSeekBar.setSecondaryProgress((int) (bufferTime / 1000));
                    binding.tvCurrentTime.setText(MusicUtil.formatTime(currentTime));
                }

                @Override
                public void playError(int errorCode) {

                }

                @Override
                public void onFocusChange(boolean granted) {

                }

                @Override
                public void speedChanged(float speed) {

                }
            };
        }

        @Override
        public Player.Listener getEventListener() {
            // Overrides nothing, so every Player.Listener default applies.
            return new Player.Listener() {

            };
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initView() {
        super.initView();
        binding = getBinding();
        // initUI may finish the activity when there is no current track; the calls after it still
        // run.
        initUI();
        initListeners();
        // 以横屏打开时同样调整布局
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutAdjust(getResources().getConfiguration());
        }
    }

    @Override
    protected void initData(@Nullable final Bundle savedInstanceState) {
        // Must be set before initPlayData, because initPlayUI calls reportPlayCount, which uses
        // viewModel.
        viewModel = new ViewModelProvider(this).get(PlayListViewModel.class);
        // Read before initPlayData because initPlayUI consumes and clears it.
        continuePlaying = getIntent().getBooleanExtra("continuePlay", false);
        initPlayData();
    }

    private void initListeners() {
        // Every control routes to invoke through throttleFirst with the same CLICK_DELAY.
        ViewExtensionKt.throttleFirst(binding.ivHide, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivShare, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivPlay, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivPre, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivNext, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivPreFif, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivNextFif, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivAlerm, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivMusicList, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivMusicMode, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.ivMusicAb, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.viewbg, CLICK_DELAY, this);
        ViewExtensionKt.throttleFirst(binding.tvBottomEnter, CLICK_DELAY, this);
        gestureDetector = new GestureDetector(this, onGestureListener);
        // Keeps isTop current so onFling only closes the page when the content is scrolled to the
        // top.
        binding.scrollMusicView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            isTop = scrollY == 0;
        });

        // bgSbar is a larger touch area: touches within 100 px above or below the seek bar's hit
        // rect are re-aimed at the bar so the thin bar is easy to grab.
        binding.bgSbar.setOnTouchListener((view, event) -> {
            Rect seekRect = new Rect();
            binding.musicSeekBar.getHitRect(seekRect);
            if (event.getY() >= seekRect.top - 100 && event.getY() <= seekRect.bottom + 100) {  //判断触摸点是否在进度条附近
                // Pins y to the bar's vertical centre and makes x relative to its left edge,
                // clamped to [0, width]; e.g. a touch 20 px left of the bar becomes x = 0.
                float y = seekRect.top + seekRect.height() / 2f;
                float x = event.getX() - seekRect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > seekRect.width()) {
                    x = seekRect.width();
                }
                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                return binding.musicSeekBar.onTouchEvent(me);
            }
            // Touches farther from the bar are not consumed.
            return false;
        });

        // A countdown already running in MusicUtil keeps writing its remaining time into this
        // screen's label.
        if (MusicUtil.reserveCountTime > 0) {
            MusicUtil.tvSetTextCallBack = tvtime -> binding.tvAlermTime.setText(tvtime);
        }

    }

    /**
     * Maps each throttled control's id to its action; viewbg and tvBottomEnter both open the album
     * list. Returns null in place of a Unit value.
     */
    @Override
    public Unit invoke(final View view) {
        int id = view.getId();
        if (id == R.id.ivHide) {
            finish();
        } else if (id == R.id.ivShare) {
            shareFun();
        } else if (id == R.id.ivPlay) {
            play();
        } else if (id == R.id.ivPre) {
            playPre();
        } else if (id == R.id.ivNext) {
            playNext();
        } else if (id == R.id.ivPreFif) {
            prefifPlay();
        } else if (id == R.id.ivNextFif) {
            nextfifPlay();
        } else if (id == R.id.ivAlerm) {
            showAlermDialog();
        } else if (id == R.id.ivMusicList) {
            showMusicListDialog();
        } else if (id == R.id.ivMusicMode) {
            switchPlayMode();
        } else if (id == R.id.ivMusicAb) {
            setABMode();
        } else if (id == R.id.viewbg || id == R.id.tvBottomEnter) {
            jumpToAudioList();
        }
        return null;
    }

    private void initUI() {
        // In landscape the blurred cover starts at 280 by 280 px; layoutAdjust later resizes it
        // through adjustSize.
        if (DisplayUtilKt.screenIsHorizontal(this)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivbgblur.getLayoutParams();
            layoutParams.width = 280;
            layoutParams.height = 280;
            binding.ivbgblur.setLayoutParams(layoutParams);
        }
        AudioInfo info = AudioManager.getInstance().getCurrentAudio();
        // Without a current track nothing can be shown, so the screen toasts and finishes.
        if (info == null) {
            ExtensionUtilKt.showToast("数据错误");
            finish();
            return;
        }
        // Share data comes from the track first, then the album; the share button is hidden when
        // neither supplies it.
        shareData = info.wx_share;
        audioTitle = info.title;
        AlbumInfo album = AudioManager.getInstance().getAlbum();
        if (album != null) {
            albumTitle = album.getTitle();
            if (shareData == null) {
                shareData = album.getWx_share();
            }
            // The album strip shows only when AudioManager holds an album.
            binding.groupAlbum.setVisibility(View.VISIBLE);
            ImageLoaderKtKt.load(binding.ivBottomImg, album.getCover(), request -> null);
            binding.tvBottomTitle.setText(album.getTitle());
            binding.tvBottomDes.setText(album.getSubtitle());
        } else {
            binding.groupAlbum.setVisibility(View.GONE);
        }
        binding.ivShare.setVisibility(shareData == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutAdjust(newConfig);
    }

    private void layoutAdjust(final Configuration newConfig) {
        // factor is the screen height over width as these helpers report it; only in landscape is
        // the base size multiplied by it, e.g. a factor of 0.5 halves it.
        float factor = DisplayUtilKt.getScreenHeight(MusicPlayActivity.this) / (float) DisplayUtilKt.getScreenWidth(MusicPlayActivity.this);
        int marginMin = ResourceKtKt.getPxWithDp(this, R.dimen.music_ivbgblur_size1);

        int[] ids = new int[]{R.id.clBottom, R.id.music_seek_bar};
        // 调整UI比例
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // Portrait: top margins come from dimension resources, the seek bar gets equal side
            // margins, and the mode and list buttons lose theirs.
            new ViewStateManager(this, 1.25f).refreshUI(binding.getRoot(), ids);
            updateMarginTop(ResourceKtKt.getPxWithDp(this, R.dimen.music_ivbgblur_martop), binding.ivbgblur);
            updateMarginTop(ResourceKtKt.getPxWithDp(this, R.dimen.music_ivmusictitle_martop), binding.tvMusicTitle);
            updateMarginTop(ResourceKtKt.getPxWithDp(this, R.dimen.music_seekbar_margintop), binding.musicSeekBar);
            updateMarginTop(ResourceKtKt.getPxWithDp(this, R.dimen.music_ivplay_martop), binding.ivPlay);
            // 调节seekbar 左右margin
            int margSeekbar = ResourceKtKt.getPxWithDp(this, R.dimen.music_seekbar_marghor);
            updateMargin(margSeekbar, margSeekbar, binding.musicSeekBar);
            // 调节mode list 左右margin
            updateMargin(0, 0, binding.ivMusicMode);
            updateMargin(0, 0, binding.ivMusicList);

        } else {// 横屏时
            // Landscape: fixed pixel top margins, and side margins from 180 dp; the seek bar is
            // inset by twice that on each side, while the mode and list buttons are inset by it on
            // their outer side only.
            new ViewStateManager(this, 0.8f).refreshUI(binding.getRoot(), ids);
            updateMarginTop(10, binding.ivbgblur);

            updateMarginTop(20, binding.tvMusicTitle);
            updateMarginTop(10, binding.musicSeekBar);
            updateMarginTop(70, binding.ivPlay);
            // 调节seekbar 左右margin 左右一致
            int margWidth = (int) ResourceKtKt.dp2px(this, 180);
            updateMargin(margWidth * 2, margWidth * 2, binding.musicSeekBar);
            // 调节mode list 左右margin
            updateMargin(margWidth, 0, binding.ivMusicMode);
            updateMargin(0, margWidth, binding.ivMusicList);
            marginMin = (int) (marginMin * factor);
        }
        // The card, the blurred background and the cover are kept square at the same size.
        adjustSize(marginMin, binding.viewBgCard);
        adjustSize(marginMin, binding.ivbgblur);
        adjustSize(marginMin, binding.ivCover);
    }

    /**
     * Casts to ConstraintLayout params, so the view must sit directly in a ConstraintLayout;
     * setLayoutParams reapplies them so the change is laid out.
     */
    private void updateMarginTop(final int top, final View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same ConstraintLayout precondition as updateMarginTop; sets left and right margins together.
     */
    private void updateMargin(final int left, final int right, final View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Makes the view square at size px; same ConstraintLayout precondition.
     */
    private void adjustSize(int size, View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Clears first so a repeated call does not duplicate the labels; their order matches the
     * switch in showAlermDialog.
     */
    private void initPlayData() {
        items.clear();
        items.add("不开启");
        items.add("播完当前音频后停止");
        items.add("15分钟后停止");
        items.add("30分钟后停止");
        items.add("60分钟后停止");
        // Attached before initPlayUI sets progress; those programmatic changes carry fromUser
        // false, so no label appears.
        binding.musicSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        initPlayUI();
    }

    /**
     * Runs on open and on each track change (playlist tap, previous, next, new intent): draws the
     * stored progress, reports a play, installs the callback, then passes the track to
     * MusicUtil.setPlayUri.
     */
    private void initPlayUI() {
        final AudioInfo audio = AudioManager.getInstance().getCurrentAudio();
        if (audio == null) {
            ExtensionUtilKt.showToast("数据错误");
            finish();
            return;
        }
        // Bar range in seconds and progress from the stored percent, e.g. 25 percent of 200 s
        // gives 50.
        binding.musicSeekBar.setMax((int) audio.duration);
        binding.musicSeekBar.setProgress((int) (audio.progress * audio.duration / 100));
        binding.tvCurrentTime.setText(MusicUtil.formatTime(audio.progress * audio.duration * 1000 / 100));
        LOG.INSTANCE.i("initPlayUI: downnloadUrl = " + audio.getDownloadUrl());

        this.audioTitle = audio.title;
        reportPlayCount(audio);
        // Installed before setPlayUri, so the callback is already in place when the track is
        // handed over.
        MusicUtil.mMusicPlayCallBack = musicPlayCallBack;

        //当前音频已在播放器中时，沿用播放器状态，不重新初始化
        if (!hasInitPlayer && MusicUtil.getInstance().getAudioPlayManager().getPlaybackState() != null
                && (MusicUtil.getInstance().getAudioPlayManager().getPlaybackState() == Player.STATE_READY ||
                MusicUtil.getInstance().getAudioPlayManager().getPlaybackState() == Player.STATE_IDLE) &&
                TextUtils.equals(MusicUtil.getCurAudioId(), audio.audioId)) {
            // Adopts the live player state only on the first call, with the player ready or idle
            // and already holding this track's id: icon from playWhenReady and times from the
            // player. Otherwise the track is treated as playing.
            Boolean playWhenReady = MusicUtil.getInstance().getAudioPlayManager().getPlayWhenReady();
            if (playWhenReady != null && playWhenReady) {
                binding.ivPlay.setImageResource(R.drawable.zky_play_icon);
                isPlaying = true;
            } else {
                isPlaying = false;
                binding.ivPlay.setImageResource(R.drawable.zky_pause_icon);
            }
            long duration = MusicUtil.getInstance().getAudioPlayManager().getDuration();
            long progress = MusicUtil.getInstance().getAudioPlayManager().getCurrentPosition();
            binding.musicSeekBar.setProgress((int) (progress / 1000));
            binding.tvCurrentTime.setText(MusicUtil.formatTime(progress));
            binding.tvTotalTime.setText(MusicUtil.formatTime(duration));
        } else {
            isPlaying = true;
            binding.ivPlay.setImageResource(R.drawable.zky_play_icon);
        }
        // Reached in both branches, so the track is always handed to MusicUtil, even when the
        // player state was adopted.
        MusicUtil.setPlayUri(audio);
        if (continuePlaying) {
            // Seeks to the saved percent in ms, e.g. 50 * 240 * 1000 / 100 = 120000 ms for 50
            // percent of 240 s.
            MusicUtil.getInstance().getAudioPlayManager().seekTo(audio.progress * audio.duration * 1000 / 100);
        }
        continuePlaying = false;
        // From here on, later calls always take the branch that treats the track as newly playing.
        hasInitPlayer = true;
    }


    //上报播放量
    private void reportPlayCount(final AudioInfo audio) {
        // Builds a GET with the content type and id as query parameters; it runs on the io
        // scheduler, the response is only logged on the main thread, and errors are printed.
        String url = AppUtil.getBaseHttpsHost() + "/diary/ct_read?object_type=" + audio.content_type + "&object_id=" + audio.content_id;
        viewModel.commonGet(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LOG.INSTANCE.d("--zkyml:上传播放量>>", response.toString());
                }, Throwable::printStackTrace).isDisposed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default closing transition with music_exit_anim.
        overridePendingTransition(0, R.anim.music_exit_anim);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch before the children without consuming it, so a fling is
        // noticed even over scrolling content.
        if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Nullable
    private AudioInfo getAudioByAudioId(final List<AudioInfo> audios, final String audioId) {
        for (AudioInfo audio : audios) {
            if (TextUtils.equals(audio.audioId, audioId)) {
                return audio;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlayState(AudioPlayStateEvent event) {
        List<AudioInfo> audios = AudioManager.getInstance().getPlaylist();
        if (audios == null || audios.size() <= 0)
            return;
        if (musicPlayListDialog != null && musicPlayListDialog.isShowing() && adapter != null) {
            AudioInfo audio = getAudioByAudioId(audios, event.audioId);
            if (audio == null) return;
            int position = adapter.getItems().indexOf(audio);
            if (event.progress == -1) {
                adapter.notifyItemChanged(position, 2);
            } else {
                adapter.notifyItemChanged(position, 3);
            }
        }
    }

    // 下滑手势关闭页面
    private final GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            if ((e2.getY() - e1.getY()) > 200 && Math.abs(e2.getX() - e1.getX()) < 300) {
                if (isTop) {
                    onBackPressed();
                    return true;
                }
            }
            return false;
        }
    };

    //显示音频列表对话框
    private void showMusicListDialog() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("button", "点击播放列表");
        params.put("page", pageName);
        AbsTgaEvent.Companion.eventClick(params);

        if (musicPlayModeDialog != null) musicPlayModeDialog.dismiss();
        if (musicPlayListDialog != null) musicPlayListDialog.dismiss();
        musicPlayListDialog = new CustomViewDialog.Builder<DialogBottomMusicListBinding>(this)
                .bindingLayout(DialogBottomMusicListBinding::inflate)
                .setCanceledOnTouchOutside(true)
                .setAnimStyle(AnimAction.Companion.getANIM_BOTTOM())
                .setGravity(Gravity.BOTTOM)
                .setWidth(-1)
                .setDataConvertListener((dialog, dialogBinding) -> {
                    dialogBinding.dialogList.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
                    adapter = new MultiTypeAdapter();
                    adapter.register(AudioInfo.class, new AudioHistoryViewBinder(new OnAudioClickListener() {
                        @Override
                        public void onAudioPlay(final AudioInfo audio) {
                            // Tapping the current track does nothing; another track becomes
                            // current, initPlayUI starts it and the dialog closes.
                            if (!TextUtils.equals(AudioManager.getInstance().getCurrentAudio().getAudioId(), audio.getAudioId())) {
                                AudioManager.getInstance().setCurrentAudio(audio);
                                initPlayUI();
                                musicPlayListDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAudioDownload(final AudioInfo audio) {

                        }
                    }));
                    TextView tvOrder = dialogBinding.tvOrder;

                    // A copy of the playlist backs the adapter, so the order toggle can refill it
                    // in place and call notifyDataSetChanged.
                    final List<AudioInfo> items = new ArrayList<>();
                    List<AudioInfo> audios = AudioManager.getInstance().getPlaylist();
                    if (audios != null && audios.size() > 0) {
                        items.addAll(audios);
                        adapter.setItems(items);
                        dialogBinding.dialogList.setAdapter(adapter);
                        // The order button is disabled when the playlist is empty.
                        tvOrder.setEnabled(true);
                    } else {
                        tvOrder.setEnabled(false);
                    }
                    // When the list is already reversed, the order label and icon are set to match
                    // as the dialog opens.
                    if (AudioManager.getInstance().isReversed()) {
                        tvOrder.setText("倒序");
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_order_reverse, null);
                        if (drawable != null) {
                            // setCompoundDrawables draws with the bounds already on the drawable,
                            // so they are set first from its minimum size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvOrder.setCompoundDrawables(null, drawable, null, null);
                        }
                    }
                    tvOrder.setOnClickListener(v -> {
                        // Flips the order in AudioManager, updates label and icon, then refills
                        // the copy from the reordered playlist.
                        AudioManager.getInstance().setReversed(!AudioManager.getInstance().isReversed());
                        if (AudioManager.getInstance().isReversed()) {
                            tvOrder.setText("倒序");
                            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_order_reverse, null);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvOrder.setCompoundDrawables(null, drawable, null, null);
                            }
                        } else {
                            tvOrder.setText("正序");
                            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_order, null);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvOrder.setCompoundDrawables(null, drawable, null, null);
                            }
                        }
                        items.clear();
                        items.addAll(AudioManager.getInstance().getPlaylist());
                        adapter.notifyDataSetChanged();
                    });
                    dialogBinding.ivCloseDialog.setOnClickListener(v -> dialog.dismiss());
                })
                .create();
        musicPlayListDialog.show();
        // Cancelling the dialog clears adapter, so updatePlayState stops notifying it.
        musicPlayListDialog.addOnCancelListener(dialog -> adapter = null);

    }


    //定时关闭
    private void showAlermDialog() {
        if (musicPlayModeDialog != null) musicPlayModeDialog.dismiss();
        if (musicPlayListDialog != null) musicPlayListDialog.dismiss();
        // Index 0 turns the timer off, 1 stops after the current track, and 2 to 4 start a 15, 30
        // or 60 minute countdown.
        musicPlayModeDialog = MusicUtil.showMusicAlermDialog(this, items, MusicUtil.selectAlermPos, selectAlermPos -> {
            MusicUtil.selectAlermPos = selectAlermPos;
            // Any earlier countdown value is cleared before the new choice sets one.
            MusicUtil.reserveCountTime = 0L;
            HashMap<String, Object> params = new HashMap<>();
            params.put("clock_name", items.get(selectAlermPos));
            params.put("button", "点击定时");
            params.put("page", pageName);
            AbsTgaEvent.Companion.eventClick(params);
            switch (selectAlermPos) {
                case 1:
                    binding.tvAlermTime.setText("播完本条");
                    break;
                case 2:
                    MusicUtil.reserveCountTime = MINMILS * 15;
                    break;
                case 3:
                    MusicUtil.reserveCountTime = MINMILS * 30;
                    break;
                case 4:
                    MusicUtil.reserveCountTime = MINMILS * 60;
                    break;
                default:
                    binding.tvAlermTime.setText("");
            }
            // Only timed choices start the countdown, with the label kept current through
            // tvSetTextCallBack.
            if (MusicUtil.reserveCountTime > 0) {
                MusicUtil.tvSetTextCallBack = tvtime -> binding.tvAlermTime.setText(tvtime);
                MusicUtil.startReserveCountTime();
            }
            musicPlayModeDialog.dismiss();
        });
        musicPlayModeDialog.show();
    }

    //快进15s
    private void nextfifPlay() {
        // Skips 15 s ahead, clamped to one second before the end: at 290 s of 300 s, 305 s becomes
        // 299 s. Does nothing while the duration is unknown.
        long cpos = MusicUtil.getInstance().getAudioPlayManager().getCurrentPosition();
        long duration = MusicUtil.getInstance().getAudioPlayManager().getDuration();
        if (duration <= 0) return;
        long newpos = cpos + 15 * 1000L;
        if (newpos > duration) newpos = duration - 1000;
        binding.musicSeekBar.setProgress((int) (newpos / 1000));
        MusicUtil.getInstance().getAudioPlayManager().seekTo(newpos);
        binding.tvCurrentTime.setText(MusicUtil.formatTime(newpos));
        // Re-applies the current playWhenReady, so a paused player stays paused and a playing one
        // keeps playing; null counts as false.
        Boolean playWhenReady = MusicUtil.getInstance().getAudioPlayManager().getPlayWhenReady();
        MusicUtil.getInstance().getAudioPlayManager().setPlayWhenReady(playWhenReady != null && playWhenReady);
    }

    //后退15s
    private void prefifPlay() {
        // Moves back 15 s, clamped to 1 ms when that goes below zero; e.g. at 10 s the target
        // becomes 1 ms.
        long cpos = MusicUtil.getInstance().getAudioPlayManager().getCurrentPosition();
        long newpos = cpos - 15 * 1000L;
        if (newpos < 0) newpos = 1;
        binding.musicSeekBar.setProgress((int) (newpos / 1000));
        MusicUtil.getInstance().getAudioPlayManager().seekTo(newpos);
        binding.tvCurrentTime.setText(MusicUtil.formatTime(newpos));
        Boolean playWhenReady = MusicUtil.getInstance().getAudioPlayManager().getPlayWhenReady();
        MusicUtil.getInstance().getAudioPlayManager().setPlayWhenReady(playWhenReady != null && playWhenReady);
    }

    //分享音频
    private void shareFun() {
        // Needs exactly five entries; four are read by key, and a missing key throws
        // JSONException, caught below with a toast.
        if (shareData == null || shareData.length() != 5) return;
        try {
            ShareWebPage shareWebPage = new ShareWebPage();
            shareWebPage.setShare_title(shareData.getString("grouptitile"));
            shareWebPage.setShare_content(shareData.getString("groupcontent"));
            shareWebPage.setUrl_link(shareData.getString("doclink"));
            shareWebPage.setUrl_image(shareData.getString("imgurl"));
            ShareHelper.share(this, shareWebPage, null);

            HashMap<String, Object> params = new HashMap<>();
            params.put("audio_title", audioTitle);
            params.put("album_title", albumTitle);
            params.put("button", "点击分享");
            params.put("page", pageName);
            AbsTgaEvent.Companion.eventClick(params);
        } catch (Exception e) {
            e.printStackTrace();
            ExtensionUtilKt.showToast("分享数据错误");
        }

    }

    //AB复读
    private void setABMode() {
        // Three-step cycle on MusicUtil.abMode: 0 marks A at the current position, 1 marks B,
        // locks the repeat-mode button and jumps back to A, 2 clears both. abMode then advances,
        // wrapping at the size of abModeMips.
        final AudioPlayManager manager = MusicUtil.getInstance().getAudioPlayManager();
        if (manager == null) return;
        // Fraction of the track played, e.g. 60000 / 240000 = 0.25, used to place the marker along
        // the bar.
        float progressPer = manager.getCurrentPosition() * 1.0f / manager.getDuration();
        float x;

        if (MusicUtil.abMode == 0) {
            binding.ivDoA.setVisibility(View.VISIBLE);
            // The A marker's right edge sits on the position, whereas the B marker below puts its
            // left edge there.
            x = binding.musicSeekBar.getX() + binding.musicSeekBar.getWidth() * progressPer - binding.ivDoA.getWidth();
            MusicUtil.abMode_start_time = manager.getCurrentPosition();
            LOG.INSTANCE.d("--zkyml", "omusicSeekBar.x :" + x);
            binding.ivDoA.setX(x);
        } else if (MusicUtil.abMode == 1) {
            binding.ivDoB.setVisibility(View.VISIBLE);
            binding.ivMusicMode.setEnabled(false);
            binding.ivMusicMode.setImageResource(MusicUtil.repeatModeDisMips.get(MusicUtil.repeatMode));
            x = binding.musicSeekBar.getX() + binding.musicSeekBar.getWidth() * progressPer;
            MusicUtil.abMode_end_time = manager.getCurrentPosition();
            LOG.INSTANCE.d("--zkyml", "omusicSeekBar.x :" + x);
            binding.ivDoB.setX(x);
            manager.seekTo(MusicUtil.abMode_start_time);
            ExtensionUtilKt.showToast("已切换至复读模式");
            HashMap<String, Object> params = new HashMap<>();
            params.put("audio_title", audioTitle);
            params.put("album_title", albumTitle);
            params.put("button", "AB复读");
            params.put("page", pageName);
            AbsTgaEvent.Companion.eventClick(params);
        } else {
            setAbDefaultStatus();
        }
        MusicUtil.abMode++;
        MusicUtil.abMode %= MusicUtil.abModeMips.size();
        binding.ivMusicAb.setImageResource(MusicUtil.abModeMips.get(MusicUtil.abMode));
    }


    /**
     * -1 marks both A-B times as unset; markers are hidden but keep their layout space.
     */
    private void setAbDefaultStatus() {
        MusicUtil.abMode_start_time = -1;
        MusicUtil.abMode_end_time = -1;
        binding.ivDoA.setVisibility(View.INVISIBLE);
        binding.ivDoB.setVisibility(View.INVISIBLE);
    }

    //切换播放模式
    private void switchPlayMode() {
        // Cycles MusicUtil.repeatMode, wrapping at the size of repeatModeMips; only mode 2 turns
        // on looping in AudioManager.
        MusicUtil.repeatMode++;
        MusicUtil.repeatMode %= MusicUtil.repeatModeMips.size();
        AudioManager.getInstance().setLoop(MusicUtil.repeatMode == 2);
        binding.ivMusicMode.setImageResource(MusicUtil.repeatModeMips.get(MusicUtil.repeatMode));

        HashMap<String, Object> params = new HashMap<>();
        params.put("audio_title", audioTitle);
        params.put("album_title", albumTitle);
        switch (MusicUtil.repeatMode) {
            case 0:
                ExtensionUtilKt.showToast("已切换至顺序播放");
                params.put("button", "顺序播放");
                break;
            case 1:
                ExtensionUtilKt.showToast("已切换至单曲循环");
                params.put("button", "单曲循环");
                break;
            case 2:
                ExtensionUtilKt.showToast("已切换至列表循环");
                params.put("button", "列表循环");
                break;
            default:
                params.put("button", "顺序播放");
        }
        params.put("page", pageName);
        AbsTgaEvent.Companion.eventClick(params);
        // Mode 2 enables both previous and next, so the buttons are re-evaluated after every
        // change.
        setNextPreStatus();
    }

    //跳转到播放列表
    private void jumpToAudioList() {
        String url = "";
        AlbumInfo album = AudioManager.getInstance().getAlbum();
        // Acts only when the album has a URL: opens AudioListActivity with it and closes this page
        // through onBackPressed so the exit animation plays.
        if (album != null && !TextUtils.isEmpty(album.getUrl())) {
            url = album.getUrl();
            Intent intent = new Intent(this, AudioListActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            onBackPressed();
        }
    }

    //播放暂停
    private void play() {
        Boolean playWhenReady = MusicUtil.getInstance().getAudioPlayManager().getPlayWhenReady();
        Integer playbackState = MusicUtil.getInstance().getAudioPlayManager().getPlaybackState();
        Integer repeatMode = MusicUtil.getInstance().getAudioPlayManager().getRepeatMode();

        // When paused at the end with the player's repeat mode 0, rewinds to 0 first; a player
        // left in the ended state would not play again.
        if (playWhenReady != null && playbackState != null && repeatMode != null &&
                !playWhenReady && playbackState == Player.STATE_ENDED && repeatMode == 0) {
            MusicUtil.getInstance().getAudioPlayManager().seekTo(0);
        }

        MusicUtil.getInstance().getAudioPlayManager().playPause();
        // Reads the state back after toggling instead of inverting it, then posts an
        // AudioPlayEvent with 3 or 2 and sets the matching icon.
        isPlaying = MusicUtil.getInstance().getAudioPlayManager().isPlaying();
        EventBus.getDefault().post(new AudioPlayEvent(isPlaying ? 3 : 2, 1003));
        binding.ivPlay.setImageResource(isPlaying ? R.drawable.zky_play_icon : R.drawable.zky_pause_icon);
    }

    //播放上一曲
    private void playPre() {
        // At the start of the list nothing changes; otherwise the previous track becomes current
        // and is started.
        final AudioInfo audioInfo = AudioManager.getInstance().getPreAudio();
        if (audioInfo != null) {
            AudioManager.getInstance().setCurrentAudio(audioInfo);
            initPlayUI();
        }
    }

    //播放下一曲
    private void playNext() {
        // At the end of the list nothing changes; otherwise the next track becomes current and is
        // started.
        final AudioInfo audioInfo = AudioManager.getInstance().getNextAudio();
        if (audioInfo != null) {
            AudioManager.getInstance().setCurrentAudio(audioInfo);
            initPlayUI();
        }
    }

    //更新上下曲按钮的状态
    private void setNextPreStatus() {

        // 列表循环时，有上下音频
        if (MusicUtil.repeatMode == 2) {
            binding.ivNext.setImageResource(R.drawable.zky_next_music);
            binding.ivNext.setEnabled(true);
            binding.ivPre.setImageResource(R.drawable.zky_pre_music);
            binding.ivPre.setEnabled(true);
        } else {
            AudioInfo audioInfo = AudioManager.getInstance().getNextAudio();
            binding.ivNext.setImageResource(audioInfo == null ? R.drawable.zky_next_music_dis : R.drawable.zky_next_music);
            binding.ivNext.setEnabled(audioInfo != null);

            audioInfo = AudioManager.getInstance().getPreAudio();
            binding.ivPre.setImageResource(audioInfo == null ? R.drawable.zky_pre_music_dis : R.drawable.zky_pre_music);
            binding.ivPre.setEnabled(audioInfo != null);

            EventBus.getDefault().post(new AudioPlayEvent(binding.ivNext.isEnabled() ? 9 : 7, 1003));
            EventBus.getDefault().post(new AudioPlayEvent(binding.ivPre.isEnabled() ? 8 : 6, 1003));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redraws only when there is no current track or it differs from the player's; a missing
        // track lets initPlayUI toast and finish.
        AudioInfo info = AudioManager.getInstance().getCurrentAudio();
        // 当前音频与播放器中的音频不一致时刷新界面
        if (info == null || !TextUtils.equals(info.getAudioId(), MusicUtil.getCurAudioId())) {
            initPlayUI();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls MusicUtil.destroyPlayer after super, so the shared player is torn down whenever
        // this activity is destroyed.
        MusicUtil.destroyPlayer();
    }

}
