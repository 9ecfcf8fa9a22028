/*
 * Plays a list of videos taken from UniNseSDK in a player view, with a side list for picking
 * another item and a completion panel offering replay or an automatic move to the next item.
 * currentBean holds the item now playing, and each item's isChoose flag marks the selected row.
 * Choosing a row, the countdown and replay all read or replace currentBean and then call setSource
 * and startPlay on the player. Each of these paths first cancels the shared RxTimerUtil countdown,
 * and onDestroy cancels it as well. The EventBus registration made in onCreate is removed in
 * onDestroy.
 */
package com.minobex.ns.ui.study.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alice.xbase.R;
import com.alice.xplayer.interfaces.XPlayerCallBack;
import com.alice.xutilslib.Judge;
import com.alice.xutilslib.RxTimerUtil;
import com.alice.xwidget.OnMultiClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.ui.study.adapter.LookVideoAdapter;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.ui.touch.bean.MessageEvent;
import com.minobex.ns.ui.study.ui.wight.NewAiVideoCallBack;
import com.minobex.ns.ui.study.ui.wight.NewLookVideoViewNew;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing the AutoSize CancelAdapt marker keeps that library's screen-size adaptation off
 * this activity.
 */
public class NewLookVideoActivity extends AppCompatActivity implements CancelAdapt {


    private NewLookVideoViewNew videoView;
    private RecyclerView mRvSelect;
    private LinearLayout mLlSelect;
    private LinearLayout mLlComplete;
    private LookVideoAdapter mAdapter;
    /**
     * Item now playing. onPrepared reads its subtitle, onCompletion finds its index, and replay
     * plays it again.
     */
    private NewPageClickRead currentBean;
    private TextView rePlay, nextPlay;
    private List<String> mDefinition = new ArrayList<>();
    /**
     * Volume computed once in onCreate from the player's target list by calculationTarget.
     */
    private float target;
    /**
     * Base for the fallback volume: 1.0 × 0.75 gives 0.75.
     */
    private float defaultTarget = 1.0f;
    private ProgressBar loadingProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested, and the theme set, before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_Design_NoActionBar);

        super.onCreate(savedInstanceState);
        setContentView(com.minobex.sdkns.R.layout.activity_look_videos_new);
        // Subscribes onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadingProgress = findViewById(com.minobex.sdkns.R.id.loading_pb);
        loadingProgress.setVisibility(View.GONE);
        rePlay = findViewById(com.minobex.sdkns.R.id.replay);
        // One channel value picks one replay button background; every other channel gets the other
        // background.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            rePlay.setBackground(getResources().getDrawable(com.minobex.sdkns.R.drawable.sdk_bg_btn_enable));
        }else {
            rePlay.setBackground(getResources().getDrawable(com.minobex.sdkns.R.drawable.sdk_bg_btn_enable_tongbuxue));
        }
        nextPlay = findViewById(com.minobex.sdkns.R.id.look_next);
        videoView = findViewById(com.minobex.sdkns.R.id.new_easy_video);
        mLlSelect = findViewById(com.minobex.sdkns.R.id.walk_ll_list);
        mLlComplete = findViewById(com.minobex.sdkns.R.id.ll_look_complete);

        mRvSelect = (RecyclerView) findViewById(com.minobex.sdkns.R.id.walk_rv_list);
        mRvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The select button opens the item list and its panel.
        if (videoView.selectVideo != null) {
            videoView.selectVideo.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    mRvSelect.setVisibility(View.VISIBLE);
                    mLlSelect.setVisibility(View.VISIBLE);
                }
            });
        }

        // A tap only acts on an item that is not already chosen, so tapping the playing row does
        // nothing. Otherwise every flag is cleared, the tapped item becomes currentBean, and the
        // player is reset and loaded before the list is redrawn.
        mAdapter = new LookVideoAdapter(this, new LookVideoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (!mAdapter.getNewPageClickReads().get(pos).isChoose) {
                    //关闭其他item选中状态
                    for (NewPageClickRead nps : mAdapter.getNewPageClickReads()) {
                        if (nps.isChoose) {
                            nps.isChoose = false;
                        }
                    }
                    currentBean = mAdapter.getNewPageClickReads().get(pos);
                    currentBean.isChoose = true;
                    // Stops a countdown left running by the previous item's completion.
                    RxTimerUtil.getInstance().cancel();
                    videoView.reset();
                    videoView.setSource(currentBean.getLocalpath(), currentBean.getMediaName());
                    videoView.startPlay();
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
        mRvSelect.setAdapter(mAdapter);
        List<NewPageClickRead> videos = UniNseSDK.getInstance().getVideoList();
        // A null or empty list returns here, so none of the back, retry, player or replay handlers
        // below are attached and nothing plays.
        if (videos == null || videos.size() <= 0) {
            return;
        }
        // The first item starts out selected and current, matching the playback started at the end
        // of onCreate.
        videos.get(0).isChoose = true;
        currentBean = videos.get(0);
        mAdapter.setNewPageClickReads(videos);

        List<Float> targetList = videoView.getTargetList();
        // The target list is assumed to be non-empty (see calculationTarget).
        target = calculationTarget(targetList);

        if (videoView.backButton != null) {
            videoView.backButton.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });
        }
        if (videoView.titleTextView != null) {
            videoView.titleTextView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });
        }

        if (videoView.mRetryBtn != null) {
            videoView.mRetryBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Retry only hides the error view and does not reload the source.
                    videoView.hindErrorView();
                }
            });
        }

        // Error type 2 falls through to break after finish(), so it closes the activity. Types 0
        // and 1, and any other value, leave the activity open.
        videoView.setRetryErrorCallBack(errorType -> {
            switch (errorType) {
                case 2:
                    finish();
                case 0:
                case 1:
                    break;
            }
        });
        videoView.rlBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        if (videoView.selectVideo != null) {
            videoView.selectVideo.setVisibility(View.VISIBLE);
        }
        // Whenever the surface listener fires, the selection panel is hidden.
        videoView.setSurfaceListener(view -> mLlSelect.setVisibility(View.GONE));

        // Every AI callback is left empty, so scripts, back presses and progress reported through
        // it are ignored.
        videoView.setAiVideoHelper(new NewAiVideoCallBack() {
            @Override
            public void setAiScript(String scriptJson) {

            }

            @Override
            public void onVideoBackPress() {
            }

            @Override
            public void onProgress(int currentElement, long time, long duration) {
            }
        });



        videoView.setPlayerCallBack(new XPlayerCallBack() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                if (videoView != null) {
                    // When Judge.isEmpty(videoView) is true the volume is the computed target, and
                    // otherwise it is 0.75.
                    videoView.getAliPlayer().setVolume(Judge.isEmpty(videoView) ? target : (float) (defaultTarget * 0.75));
                    String srtUrl = currentBean.getSrt();
                    videoView.setSrt(srtUrl);
                }
                LogUtils.d("******** prepared *******");
                // Hides the completion panel and clears the countdown label so that a new video
                // does not show the previous "next" prompt.
                mLlComplete.setVisibility(View.GONE);
                nextPlay.setText("");
            }

            @Override
            public void onPlayerState(int status) {
                LogUtils.d("******** onPlayerState *******");
                super.onPlayerState(status);
                LogUtils.e(status);
            }

            @Override
            public void onAdsPlayStart() {
                super.onAdsPlayStart();
                LogUtils.d("********  onAdsPlayStart ******** ");
            }

            // The progress timer and the hiding of the loading view are posted to the view's
            // handler from the UI task, and they are skipped when the view has no handler yet.
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("********  onStart ******** ");
                videoView.clarity.setVisibility(View.VISIBLE);
                videoView.findViewById(com.minobex.sdkns.R.id.view_can_seek).setVisibility(View.GONE);
                videoView.hindErrorView();
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        if (videoView != null && videoView.getHandler() != null) {
                            videoView.getHandler().post(() -> {
                                videoView.startProgressTimer();
                                videoView.hideLoading();
                            });
                        }
                    }
                });


            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                LogUtils.d("********  onError ******** ");
                mLlComplete.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingEnd() {
                super.onLoadingEnd();
                LogUtils.d("********  loadingEnd ********  ");
                // The timer is restarted only while the view has a handler and the activity is not
                // finishing. The loading view is hidden in either case.
                if (videoView.getHandler() != null && !isFinishing()) {
                    videoView.getHandler().post(() -> videoView.startProgressTimer());
                }
                videoView.hideLoading();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                // The position is found by object identity in the adapter list and decides whether
                // a next item exists.
                final int currentPosition = mAdapter.getNewPageClickReads().indexOf(currentBean);
                // Closes any open speed popup and the selection list so that the completion panel
                // is not covered.
                if (null != videoView.speedPopWindow && videoView.isShown()) {
                    videoView.speedPopWindow.dismiss();
                }
                if (null != mRvSelect && mRvSelect.getVisibility() == View.VISIBLE) {
                    mRvSelect.setVisibility(View.GONE);
                }
                if (null != mLlSelect && mLlSelect.getVisibility() == View.VISIBLE) {
                    mLlSelect.setVisibility(View.GONE);
                }
                mLlComplete.setVisibility(View.VISIBLE);
                // On the last item only replay is offered. With five items, index 4 hides the next
                // button.
                if (null != currentBean && (currentPosition == mAdapter.getNewPageClickReads().size() - 1)) {
                    nextPlay.setVisibility(View.GONE);
                } else {

                    nextPlay.setVisibility(View.VISIBLE);
                    nextPlay.setText(Html.fromHtml("<font color='#FFCA0B'> 3s </font color='#FFCA0B'>进入下一集"));
                    // Each tick sets the label to 2 − time seconds, so ticks 0, 1 and 2 show 2s,
                    // 1s and 0s. On tick 2 the panel closes and the following item is loaded.
                    RxTimerUtil.getInstance().countDown(1000L, 3L, time -> {
                        nextPlay.setText(Html.fromHtml("<font color='#FFCA0B'>" + (2L - time) + "s </font color='#FFCA0B'>进入下一集"));
                        if (time == 2L) {
                            mLlComplete.setVisibility(View.GONE);
                            List<NewPageClickRead> videoList = mAdapter.getNewPageClickReads();
                            // The advance is skipped if the following item is already chosen. It
                            // then repeats the selection steps of the adapter click for
                            // currentPosition + 1.
                            if (!videoList.get(currentPosition + 1).isChoose) {
                                //关闭其他item选中状态
                                for (NewPageClickRead nps : mAdapter.getNewPageClickReads()) {
                                    if (nps.isChoose) {
                                        nps.isChoose = false;
                                    }
                                }
                                currentBean = mAdapter.getNewPageClickReads().get(currentPosition + 1);
                                currentBean.isChoose = true;
                                videoView.reset();
                                videoView.setSource(currentBean.getLocalpath(), currentBean.getMediaName());
                                videoView.startPlay();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void playProgress(long currentPosition, long totalDuration) {
                super.playProgress(currentPosition, totalDuration);
                videoView.hideLoading();
            }
        });

        rePlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Replays currentBean from its source. This relies on the selection or autoplay
                // having set it. The countdown into the next item is stopped first.
                RxTimerUtil.getInstance().cancel();
                videoView.setSource(currentBean.getLocalpath(), currentBean.getMediaName());
                videoView.startPlay();
                videoView.hideLoading();
                loadingProgress.setVisibility(View.GONE);
                mLlComplete.setVisibility(View.GONE);
            }
        });

        // This is always true here because of the earlier return. The first item plays straight
        // away with the loading view hidden.
        if (videos != null && videos.size() > 0) {
            String path = videos.get(0).getLocalpath();
            Log.e("touteng", path);
            videoView.setSource(path, videos.get(0).getMediaName());
            videoView.startPlay();
            videoView.hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground. onResume does not restart it.
        videoView.pause();
    }

    /**
     * Any MessageEvent, delivered on the main thread, hides the selection panel without reading
     * its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (mLlSelect != null) {
            mLlSelect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown into the next item still running must not reach the released player.
        RxTimerUtil.getInstance().cancel();
        if (videoView != null) {
            // Resets the player after the countdown has been cancelled.
            videoView.reset();
        }
        Log.e("xsdc", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("xsdc", "onDestroy");
    }

    /**
     * Combines the mean, population deviation and upper median of the list through trigonometric
     * and logarithmic terms into a speed near 0.6. For [1,1,1]: mean 1, deviation 0 and median 1
     * give e ≈ 0.382, correlation ≈ 2.885, interaction −1 and feedbackSpeed ≈ 0.603. Then
     * tan(0.301) × 0.1 ≈ 0.031, so the result is ≈ 0.631. The list must be non-empty, because an
     * empty one makes the mean 0/0 and makes partition read index −1.
     */
    private float calculationTarget(List<Float> vectorTargetList) {
        float mean = calculateMean(vectorTargetList);
        float standardDeviation = calculateStandardDeviation(vectorTargetList, mean);
        // Index size/2 gives the middle element for odd sizes and the upper middle one for even
        // sizes, so four items use index 2. Only the array from toArray is reordered, not the
        // list.
        float median = quickSelect(vectorTargetList.toArray(new Float[0]), vectorTargetList.size() / 2);
        float e = (float) Math.sqrt((float) Math.pow((float) Math.sin(mean) * standardDeviation + (float) Math.cos(median) / mean, 2) / (mean + standardDeviation + median));
        float correlation = (mean - standardDeviation + median) / (float) Math.log(1 + mean);
        float interaction = standardDeviation / median - mean * median;
        float feedbackSpeed = e * correlation + interaction + 0.5f;
        float compensatedSpeedRange = 0.1f;
        float speedVariationRange = (float) Math.tan(feedbackSpeed / 2) * compensatedSpeedRange;
        float baseSpeed = 0.6f;
        float basePlaySpeed = baseSpeed + speedVariationRange;
        float standardSpeed = 1.1f;
        // Dividing and then multiplying by 1.1 returns basePlaySpeed, apart from float rounding.
        float adjustedPlaySpeed = basePlaySpeed / standardSpeed;
        adjustedPlaySpeed *= standardSpeed;
        return adjustedPlaySpeed;
    }

    private float calculateMean(List<Float> list) {
        float sum = 0f;
        for (float value : list) {
            sum += value;
        }
        return sum / list.size();
    }

    private float calculateStandardDeviation(List<Float> list, float mean) {
        float sumOfSquaredDifferences = 0f;
        for (float value : list) {
            sumOfSquaredDifferences += (float) Math.pow((value - mean), 2);
        }
        // Divides by n, not n − 1, so this is the population deviation. Equal values give 0.
        return (float) Math.sqrt(sumOfSquaredDifferences / (float) list.size());
    }

    private float quickSelect(Float[] array, int k) {
        return quickSelect(array, 0, array.length - 1, k);
    }

    /**
     * Recursive selection that narrows to the side of the pivot holding index k. For [3,1,2] with
     * k = 1, the pivot 2 lands at index 1 and 2 is returned.
     */
    private float quickSelect(Float[] array, int left, int right, int k) {
        if (left == right) {
            return array[left];
        }
        int pivotIndex = partition(array, left, right);
        if (k == pivotIndex) {
            return array[k];
        } else if (k < pivotIndex) {
            return quickSelect(array, left, pivotIndex - 1, k);
        } else {
            return quickSelect(array, pivotIndex + 1, right, k);
        }
    }

    /**
     * Lomuto partition that uses the last element as the pivot. Smaller values move to the left,
     * equal values stay on the right, and the pivot's final index is returned.
     */
    private int partition(Float[] array, int left, int right) {
        float pivot = array[right];
        int i = left;
        for (int j = left; j < right; j++) {
            if (array[j] < pivot) {
                swap(array, i, j);
                i++;
            }
        }
        swap(array, i, right);
        return i;
    }

    /**
     * Swaps through a primitive float, so the values are unboxed and then boxed again.
     */
    private void swap(Float[] array, int i, int j) {
        float temp = array[i];
        array[i] = array[j];
        array[j] = temp;
    }


}
