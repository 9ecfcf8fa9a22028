/*
 * Hosts a speaking-evaluation recorder panel in one of two layouts, chosen by recordType, and
 * connects its record view to an EvaluationManager and a host RecordCallback. The constructor
 * starts engine setup, and success enables whichever record view is bound at that moment.
 * inflateEngineLayout must run before init, which positions the panel from a CmdAudioScore and
 * creates a playback player for the new layout. The record view calls back through
 * RecordViewContainerCallback to start, stop or cancel evaluation and to play recordings. Results
 * pass through dispatchAudioScoreResult, which updates the view, plays a grade sound, caches
 * per-exercise results and counts, and uploads them.
 */
package com.valletix.evaluation.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.Player;
import com.valletix.evaluatekit.EvaluationManager;
import com.valletix.evaluatekit.EvaluationUtil;
import com.valletix.evaluatekit.SimpleEvaluationCallback;
import com.valletix.evaluatekit.constant.EvalConstants;
import com.valletix.evaluatekit.data.EvalResult;
import com.valletix.evaluatekit.data.EvaluationCoreType;
import com.valletix.evaluatekit.data.EvaluationEngineConfig;
import com.valletix.evaluatekit.data.EvaluationParam;
import com.valletix.evaluatekit.data.EvaluationServerType;
import com.valletix.evaluation.R;
import com.valletix.evaluation.bean.CmdAudioScore;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.DisplayUtilKt;
import com.valletix.logkit.LOG;
import com.valletix.utils.PermissionUtil;
import com.valletix.utils.SoundPoolUtils;
import com.valletix.utils.UserUtils;
import com.jalrorix.exoplayer.aduio.AudioCallBack;
import com.jalrorix.exoplayer.aduio.AudioPlayManager;

import java.lang.reflect.Field;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;

public class RecordViewContainer implements RecordViewContainerCallback, ViewTreeObserver.OnGlobalLayoutListener {


    public static final String RECORD_TYPE_NEW = "record_type_new";//使用新样式
    public static final String RECORD_TYPE_OLD = "record_type_old";//使用旧样式
    private static final String TAG = "RecordViewContainer";
    private static final boolean DEBUG = false;
    public static final String SOUND_START_RECORD = "sound_start_record";
    public static final String SOUND_STOP_RECORD = "sound_stop_record";

    public static final int MAX_EVALUATION_COUNT = 3;

    /**
     * Plays back the user's recording; created only for the new layout by initAudioPlayerIfNeed
     * and released in onViewDetached.
     */
    private AudioPlayManager audioPlayer;

    /**
     * Asset paths for the grade sound that playEvaluateAudio picks by score band.
     */
    public static final String SOUND_KEEP_TRYING = "wx_sounds/答题结果-口语评测-keep_trying.mp3";
    public static final String SOUND_RESULT_GOOD = "wx_sounds/答题结果-口语评测-Good.mp3";
    public static final String SOUND_RESULT_GREAT = "wx_sounds/答题结果-口语评测-Great.mp3";
    public static final String SOUND_RESULT_EXCELLENT = "wx_sounds/答题结果-口语评测-Excellent.mp3";

    private RecordCallback callback;
    private RecordView recordView;//老样式

    private FragmentActivity context;
    /**
     * Defaults to the old layout; only matters before the first inflateEngineLayout, since that
     * call caches which layout is bound.
     */
    private String recordType = RECORD_TYPE_OLD;
    private NewRecordView newRecordView;//新样式

    /**
     * Set once by inflateEngineLayout to whichever supplied layout matches recordType; later calls
     * reuse it.
     */
    public ConstraintLayout engineLayout;
    /**
     * True from the moment evaluation starts after permission is granted until success, stop or
     * cancel.
     */
    private boolean recording;
    /**
     * Last pixel height seen for the new record view; onGlobalLayout compares against it so the
     * host only hears of real changes.
     */
    private int recordViewHeight;
    private View engineLayoutOld;
    private View engineLayoutNew;
    private Map<String, Integer> soundIds;
    private SoundPool soundPool;
    /**
     * Saved-attempt count per exercise index, created lazily; read by evaluationCount.
     */
    private SparseIntArray evaluationCountArray;
    /**
     * Last result per exercise index, created lazily; restored into the view when init returns to
     * that exercise.
     */
    private SparseArray<EvalResult> evalArray;
    private EvaluationManager evaluationManager;
    /**
     * Exercise under which results are saved and looked up; taken from the command in init.
     */
    private int currentExerciseIndex;
    private CmdAudioScore cmd;

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public RecordViewContainer(View engineLayoutOld, View engineLayoutNew, FragmentActivity context, String langType) {
        this.engineLayoutOld = engineLayoutOld;
        this.engineLayoutNew = engineLayoutNew;
        this.context = context;
        initVoiceEngine(langType);
    }


    /**
     * Binds to the layout for recordType, registers this container as the record view's callback,
     * and returns the layout; later calls only show the cached layout. If recordType matches
     * neither constant, engineLayout stays null and null is returned.
     */
    public ConstraintLayout inflateEngineLayout() {

        if (TextUtils.isEmpty(recordType))
            LOG.INSTANCE.w(TAG, "You must be init recordType!!!");

        if (engineLayout != null) {
            showEngineLayout();
            return engineLayout;
        }
        if (RECORD_TYPE_NEW.equals(recordType)) {
            engineLayout = (ConstraintLayout) engineLayoutNew;
            newRecordView = engineLayout.findViewById(R.id.record_view);
            if (newRecordView != null) {
                newRecordView.setRecordViewContainerCallback(this);
            }
        } else if (RECORD_TYPE_OLD.equals(recordType)) {
            engineLayout = (ConstraintLayout) engineLayoutOld;
            recordView = engineLayout.findViewById(R.id.record_view);
            if (recordView != null) {
                recordView.setRecordViewContainerCallback(this);
            }
        }

        return engineLayout;
    }


    /**
     * Prepares the panel for one exercise: stores its index and command, restores any cached
     * result, applies alpha and a text-length timeout, then positions the layout. Returns without
     * change if no layout has been inflated or cmd is null.
     */
    public void init(Activity activity, CmdAudioScore cmd, RecordCallback callback) {
        if (engineLayout == null) {
            LOG.INSTANCE.w(TAG, "engineLayout is null!!!");
            return;
        }
        if (cmd == null) {
            LOG.INSTANCE.w(TAG, "cmd is null!!!");
            return;
        }
        currentExerciseIndex = cmd.exerciseIndex;
        this.cmd = cmd;
        if (newRecordView != null) {
            newRecordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            // getEvalResult uses the index just set, so a repeated exercise shows its earlier
            // result; null when none is cached.
            newRecordView.updateUI(getEvalResult());
        }

        setRecordCallback(callback);
        setBgAlpha(cmd.alpha);
        if (activity != null && newRecordView != null) {
            // Only the new view takes a timeout here.
            setRecordTimeoutMillis(calTimeOutMillis(cmd.content, cmd.type));
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) engineLayout.getLayoutParams();
        // The new layout is placed by a bottom margin taken as a fraction of usable screen height;
        // the old layout, or a layout without params, uses guideline percentages instead.
        if (RECORD_TYPE_NEW.equals(recordType) && layoutParams != null) {
            boolean statusBarAvailable = isNavBarShowing(activity);//判断导航栏是否显示
            int screenHeight = DisplayUtilKt.getScreenHeight(context);
            float bottomMargin = cmd.bottomMargin;
            if (statusBarAvailable) {
                screenHeight = screenHeight - getNavigationBarHeight(context);
            }
            // Example: a 2000 px screen with a 120 px navigation bar and bottomMargin 0.1 gives
            // floor(1880 * 0.1) = 188, stored as 187 because the bar is showing.
            int bm = (int) Math.floor(screenHeight * bottomMargin);

            layoutParams.bottomMargin = statusBarAvailable ? bm - 1 : bm;
            engineLayout.setLayoutParams(layoutParams);
        } else {


            // Guidelines are fractions of the parent: top and left come from topMargin and
            // leftMargin, bottom and right from the size percents, or the bottom from 1 -
            // bottomMargin for the new layout.
            ConstraintSet set = new ConstraintSet();
            set.clone(engineLayout);
            set.setGuidelinePercent(R.id.h_guideline1, cmd.topMargin);
            set.setGuidelinePercent(R.id.v_guideline1, cmd.leftMargin);
            set.setGuidelinePercent(R.id.h_guideline2, RECORD_TYPE_NEW.equals(recordType) ? 1 - cmd.bottomMargin : cmd.topMargin + cmd.heightPercent);
            set.setGuidelinePercent(R.id.v_guideline2, cmd.leftMargin + cmd.widthPercent);
            set.applyTo(engineLayout);
        }

        // Only the new layout plays back recordings; an existing player is kept.
        initAudioPlayerIfNeed(RECORD_TYPE_NEW.equals(recordType));

    }

    /**
     * Builds the engine with voice activity detection; a langType containing "_cn", such as
     * "word_cn", selects the cloud server, anything else the native one. langType must be
     * non-null.
     */
    private void initVoiceEngine(String langType) {
        showText("正在初始化，请稍候...");

        EvaluationServerType serverType = langType.contains("_cn") ? EvaluationServerType.CLOUD : EvaluationServerType.NATIVE;
        EvaluationEngineConfig config = new EvaluationEngineConfig.Builder()
                .userId(UserUtils.getUserId())
                .serverType(serverType)
                .useVad(true)
                .engineInitCallback((isSuccess, code, msg) -> {
                    if (isSuccess) {
                        setEnabled(true);
                    } else {
                        showText("初始化失败");
                    }
                }).build();

        evaluationManager = new EvaluationManager(context, config);
    }

    /**
     * Turns text length into a recording timeout in milliseconds: Chinese word and phrase types
     * allow one second per character, capped at 299 s; other types use the word-count formula in
     * calTextLength.
     */
    private long calTimeOutMillis(String content, String showType) {
        long timeout;
        if ("word_cn".equals(showType) || "phrases_cn".equals(showType)) {
            timeout = calCnTextLength(content);
            // Example: 350 characters give 350000 ms, which is cut to 299000.
            if (timeout > 299 * 1000) timeout = 299 * 1000;
        } else {
            timeout = calTextLength(content);
        }
        return timeout;
    }

    /**
     * Counts every char, including spaces and punctuation; null gives 0.
     */
    private long calCnTextLength(String cnContent) {
        if (cnContent == null) return 0;
        return cnContent.length() * 1000;
    }

    private long calTextLength(String content) {
        // Words are runs split on whitespace; the timeout is ceil(2 + 0.5 per word) seconds, so 5
        // words give ceil(4.5) = 5 s = 5000 ms. content must be non-null, and an empty or blank
        // string still splits into one element, giving 3000 ms.
        int number = content.trim().split("\\s+").length;
        int length = (int) Math.ceil(2.0 + number * 0.5);
        return length * 1000;
    }

    private void initAudioPlayerIfNeed(boolean isNewType) {
        LOG.INSTANCE.d(TAG, "initAudioPlayerIfNeed needAudioPlayer = " + isNewType + "; audioPlayer = " + audioPlayer);
        if (!isNewType || (audioPlayer != null))
            return;
        audioPlayer = AudioPlayManager.Companion.newInstance(false);
        // Passes false to the view only while the player is ready and playing, and true in every
        // other state.
        audioPlayer.setPlayerCallBack(new AudioCallBack() {
            @Override
            public void playStateChange(boolean isPlaying, int playbackState) {
                super.playStateChange(isPlaying, playbackState);
                // 3 is the player's ready state
                newRecordView.playRecordStateChanged(!(playbackState == Player.STATE_READY && isPlaying));
            }
        });

    }

    /**
     * Shows the layout only if it is not already visible, re-adds the layout listener that
     * hideEngineLayout removes, and reports the last known height to the host.
     */
    public void showEngineLayout() {
        LOG.INSTANCE.d(TAG, "showEngineLayout");
        if (engineLayout != null && engineLayout.getVisibility() != View.VISIBLE) {
            if (engineLayout != null)
                engineLayout.setVisibility(View.VISIBLE);

            if (newRecordView != null) {
                newRecordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            // callJsSizeChanged sends nothing while no height has been measured yet, because a 0
            // dp height is skipped.
            callJsSizeChanged();
        }
    }

    /**
     * Hiding also cancels any recording on the new view and stops height tracking until the layout
     * is shown again.
     */
    public void hideEngineLayout() {
        LOG.INSTANCE.d(TAG, "hideEngineLayout");
        if (engineLayout != null && engineLayout.getVisibility() != View.GONE) {
            if (engineLayout != null)
                engineLayout.setVisibility(View.GONE);
            if (newRecordView != null) {
                newRecordView.cancelRecord();
                newRecordView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Forwarded to every record view currently bound.
     */
    public void setEnabled(boolean enabled) {
        if (newRecordView != null) {
            newRecordView.setEnabled(enabled);
        }
        if (recordView != null) {
            recordView.setEnabled(enabled);
        }
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setBgAlpha(float alpha) {
        if (newRecordView != null) {
            newRecordView.setBgAlpha(alpha);
        }
        if (recordView != null) {
            recordView.setBgAlpha(alpha);
        }
    }

    public void showText(String text) {
        if (newRecordView != null) {
            newRecordView.showText(text);
        }
        if (recordView != null) {
            recordView.showText(text);
        }
    }

    public void setRecordTimeoutMillis(long timeoutMillis) {
        if (newRecordView != null) {
            newRecordView.setRecordTimeoutMillis(timeoutMillis);
        }
    }

    public void setVolume(int volume) {
        if (newRecordView != null) {
            newRecordView.setVolume(volume);
        }
        if (recordView != null) {
            recordView.setVolume(volume);
        }
    }

    /**
     * Routes a finished evaluation: the new view shows the score, with stars according to
     * cmd.show_star, and a grade sound plays; the old view is told to stop. Only the new layout
     * caches the result and uploads it under the current exercise index.
     */
    public void dispatchAudioScoreResult(EvalResult result) {
        if (newRecordView != null) {
            newRecordView.onAudioScoreResult(result, cmd.show_star);
            playEvaluateAudio(result);
        }

        if (recordView != null) {
            recordView.stop();
        }

        /*新样式则缓存结果*/
        if (needSaveEvalResult()) {
            saveEvalResult(result);
            uploadEvalResult(result, currentExerciseIndex);
        }
    }

    private void playEvaluateAudio(EvalResult result) {
        if (result == null) return;
        float score = result.getScore();
        // Bands: 90 and up is Excellent, 70 up to 90 is Great, 60 up to 70 is Good, and below 60
        // is Keep trying; e.g. 75 picks the Great sound.
        String assetAudio = score >= 90 ? RecordViewContainer.SOUND_RESULT_EXCELLENT :
                (score >= 70 ? RecordViewContainer.SOUND_RESULT_GREAT :
                        (score >= 60 ? RecordViewContainer.SOUND_RESULT_GOOD :
                                RecordViewContainer.SOUND_KEEP_TRYING));
        // Playback failures are only logged, so result handling carries on.
        try {
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(assetAudio);
        } catch (Exception e) {
            LOG.INSTANCE.e(TAG, "Failed to playEvaluateAudio,e : " + e.toString());
        }
    }

    private boolean needSaveEvalResult() {
        return RECORD_TYPE_NEW.equals(recordType);
    }

    /**
     * Replaces the exercise's earlier result and raises its attempt count; a missing count reads
     * as 0, so the first save stores 1.
     */
    private void saveEvalResult(EvalResult result) {
        if (evalArray == null) {
            evalArray = new SparseArray<>();
        }
        evalArray.put(currentExerciseIndex, result);

        if (evaluationCountArray == null) {
            evaluationCountArray = new SparseIntArray();
        }
        int count = evaluationCountArray.get(currentExerciseIndex);
        evaluationCountArray.put(currentExerciseIndex, count + 1);
    }

    private EvalResult getEvalResult() {
        if (evalArray != null) {
            try {
                return evalArray.get(currentExerciseIndex);
            } catch (Exception e) {
                LOG.INSTANCE.e(TAG, "Failed to getEvalResult, e = " + e);
            }
        }
        return null;
    }

    /**
     * Stamps the index onto the result before passing it to the host; nothing is sent when no
     * callback is set.
     */
    private void uploadEvalResult(EvalResult result, int exerciseIndex) {
        if (callback != null) {
            result.setExerciseIndex(exerciseIndex);
            callback.uploadEvalResult(result, exerciseIndex);
        }
    }

    /**
     * Converts the pixel height to dp, rounded to nearest; e.g. 300 px at density 2.0 gives 150
     * dp. A zero result or a missing callback sends nothing.
     */
    private void callJsSizeChanged() {
        int dipHeight = px2dip(context, recordViewHeight);
        LOG.INSTANCE.d(TAG, "callJsSizeChanged recordViewHeight = " + recordViewHeight + "--" + dipHeight);
        if (callback != null && dipHeight != 0) {
            callback.onSizeChanged(dipHeight);
        }
    }


    /**
     * Host hooks: recording lifecycle, JSON result and upload, size reports in dp, and a pause
     * request made before recording playback.
     */
    public interface RecordCallback {
        void start();

        void stop();

        void cancel(boolean userCancel);

        void sendJSCommand(String jsonString);

        void uploadEvalResult(EvalResult result, final int exerciseIndex);

        void onSizeChanged(int height);

        void onPause();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Pauses the host through onPause, then plays the file; does nothing when no player exists, as
     * with the old layout. Expects a callback to be set.
     */
    @Override
    public void requestPlayRecord(String filePath) {
        if (audioPlayer != null) {
            callback.onPause();
            audioPlayer.play(Uri.parse(filePath));
        }
    }

    /**
     * Clearing play-when-ready before stop keeps the player from resuming on its own.
     */
    @Override
    public void requestStopPlayRecord() {
        if (audioPlayer != null) {
            callback.onPause();
            audioPlayer.setPlayWhenReady(false);
            audioPlayer.stop();
        }
    }

    @Override
    public boolean isRecordPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }


    /**
     * Attempts saved for the current exercise, or 0 if none; only saves made under the new layout
     * are counted.
     */
    @Override
    public int evaluationCount() {
        if (evaluationCountArray != null) {
            return evaluationCountArray.get(currentExerciseIndex);
        }
        return 0;
    }

    /**
     * Plays the bundled start or stop chime through the shared sound pool.
     */
    @Override
    public void requestPlaySound(boolean isStart) {
        int soundResID = isStart ? R.raw.start_record : R.raw.stop_record;
        SoundPoolUtils.getInstance().playImmediatelyWithResource(soundResID);
    }


    /**
     * Evaluation starts only after the record-audio permission is granted; on denial nothing
     * happens and recording stays false. Core and server types come from the command text and from
     * whether cmd.type is English, and the timeout comes from EvaluationUtil, not
     * calTimeOutMillis.
     */
    @Override
    public void startRecord() {

        PermissionUtil.INSTANCE.requestPermission(context, "android.permission.RECORD_AUDIO", isSuccess -> {
            if (isSuccess) {
                callback.start();

                String audioText = cmd.content;
                boolean englishCoreType = EvalConstants.isEnglishType(cmd.type);
                Pair<EvaluationCoreType, EvaluationServerType> evaluationType = EvaluationUtil.Companion.getEvaluationTypeByShowText(audioText, audioText, englishCoreType);
                long timeoutMillis = EvaluationUtil.Companion.calTextLength(audioText);
                EvaluationParam param = new EvaluationParam.Builder()
                        .text(audioText)
                        .evaluationText(audioText)
                        .evalType(evaluationType.getFirst())
                        .serverType(evaluationType.getSecond())
                        .timeOutMillis(timeoutMillis)
                        .evaluationCallback(new SimpleEvaluationCallback() {
                            // recording is cleared and the host told to stop before the null
                            // check, so an incomplete result still ends the session; only a
                            // complete result re-enables the views, is dispatched, and is sent to
                            // the host as JSON.
                            @Override
                            public void onSuccess(EvalResult result, JSONObject srcJsonResult) {
                                super.onSuccess(result, srcJsonResult);
                                recording = false;
                                callback.stop();
                                if (result == null || srcJsonResult == null) {
                                    return;
                                }
                                setEnabled(true);
                                dispatchAudioScoreResult(result);
                                callback.sendJSCommand(MoshiUtil.toJsonWithType(result, EvalResult.class));
                            }

                            @Override
                            public void onVolume(int volume) {
                                super.onVolume(volume);
                                setVolume(volume);
                            }
                        }).build();
                evaluationManager.startEval(param);
                // Set after startEval returns, inside the permission callback.
                recording = true;
            }

        });
    }

    /**
     * Unlike cancelRecord, this does not notify the host.
     */
    @Override
    public void stopRecord() {
        evaluationManager.stopEval();
        recording = false;
    }

    /**
     * Tells the host whether the user triggered the cancel.
     */
    @Override
    public void cancelRecord(boolean userCancel) {
        evaluationManager.cancelEval();
        if (callback != null) {
            callback.cancel(userCancel);
        }
        recording = false;
    }

    /**
     * Releases the player and clears its callback so a later init can create a new one, then
     * releases the shared sound pool.
     */
    @Override
    public void onViewDetached() {
        LOG.INSTANCE.i(TAG, "onViewDetached");
        if (audioPlayer != null) {
            audioPlayer.releasePlayer();
            audioPlayer.setPlayerCallBack(null);
            audioPlayer = null;
        }

        SoundPoolUtils.getInstance().release();
    }


    /**
     * Runs on every layout pass while registered; the host is told only when the new view's height
     * differs from the last one seen.
     */
    @Override
    public void onGlobalLayout() {
        if (newRecordView != null) {
            int newRecordViewHeight = newRecordView.getHeight();
            if (newRecordViewHeight != recordViewHeight) {
                LOG.INSTANCE.d(TAG, "onGlobalLayout recordViewHeight : " + newRecordViewHeight);
                recordViewHeight = newRecordViewHeight;
                callJsSizeChanged();
            }
        }
    }

    /**
     * Looks up the platform navigation_bar_height dimension by name and returns 0 when the
     * resource is absent; this is the configured size whether or not the bar is shown.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Judges whether the navigation bar is visible by comparing the window's visible frame height
     * with the screen height, and returns false if the window cannot be read. For the brand value
     * checked here, any difference from the full screen counts as shown; otherwise only an exact
     * match with screen minus both bars does.
     */
    private boolean isNavBarShowing(Activity context) {
        Rect rect = new Rect();
        try {
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (Exception e) {
            return false;
        }
        int getWindowVisibleDisplayFrameBottom = rect.height();

        int screenHeight = DisplayUtilKt.getScreenHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        int navBarHeight = getNavigationBarHeight(context);
        if ("360".equals(Build.BRAND)) {
            return getWindowVisibleDisplayFrameBottom != screenHeight;
        } else {
            // Example: a 2000 px screen with a 60 px status bar and 120 px navigation bar counts
            // as shown only for an 1820 px frame.
            return getWindowVisibleDisplayFrameBottom == (screenHeight - statusBarHeight - navBarHeight);
        }
    }

    /**
     * Reads status_bar_height from the platform's internal dimension class by reflection, and
     * falls back to 25 dp in pixels when that throws or yields 0.
     */
    private int getStatusBarHeight(Context context) {
        int h = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            h = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (h == 0) {
            h = dp2px(context, 25f);
        }
        return h;
    }

    /**
     * Rounds to the nearest pixel; e.g. 25 dp at density 3.0 gives 75.5, truncated to 75 px.
     */
    private int dp2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
