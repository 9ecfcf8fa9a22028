/*
 * Runs a scene dialogue lesson: a video plays while a list of sentences follows it, and in
 * read-aloud mode the video stops at each sentence the user must read so SdkXSoe can score the
 * speech. onProgressListener watches the playback position and calls startTimer, which either
 * starts a countdown plus evaluation or, in preview, replays the saved recording. Both paths end
 * in a delayed gotoNext, which seeks to the next sentence. The music stream is muted around each
 * seek and restored on a later progress tick through the isAllCharactersPlay and
 * isAloneCharactersPlay flags, with the last audible level kept in SharedPreferences under
 * "currentVolume". needGonext, isPrev and whether tvSpeak and tvPrev are selected decide which
 * branch each callback takes.
 */
package com.minobex.ns.ui.study.ui.scene;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JZUserAction;
import cn.jzvd.Jzvd;
import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.alice.xbase.mvp.utils.DialogUtils;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.animation.PlayerAdapter;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.animation.PlayerFragment;
import com.minobex.ns.ui.study.ui.animation.player.MinobexPlayer;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.CustomItemDecoration;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XmlUtils;
import com.minobex.ns.utils.permission.PermissionFail;
import com.minobex.ns.utils.permission.PermissionSuccess;
import com.minobex.ns.utils.permission.PermissionUtil;
import com.minobex.ns.widget.dialog.NsDialogHelp;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;

import java.util.HashMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SPlayerFragment extends PlayerFragment{
    /**
     * Delayed runnables and SOE callbacks read this field when they run, so they act on whatever
     * sentence is current at that moment, not the one current when they were scheduled.
     */
    private int currentIndex = 0;//朗读跟读语音识别当前播放的index
    /**
     * Checked when a delayed gotoNext is posted and again inside the runnable, so setting it false
     * during the wait (cancel button, single-sentence speak) stops the advance.
     */
    private boolean needGonext =true;//语音识别是否需要自动下一跳
    public boolean isPrev=false;//是否是预览
    private  boolean isAllCharactersPlay =false;//是否是全部角色播放
    private  boolean isAloneCharactersPlay =false;//是否是单独角色播放
    private long seekToLengthPre=-1;//操作seekto之前的seektolength;

    private boolean isItemClick=false;//item点击不需要自动播放录音
    /**
     * getCharacterPosition only assigns this on a match, so it keeps its previous value (initially
     * -1) when no sentence has the role.
     */
    private  int characterPosition=-1;//当前角色最后一句的index
    /**
     * Cleared after the first preview, so the hint toast appears once per fragment instance.
     */
    private boolean isPreviewFirst = true;
    /**
     * millisInFuture sizes the CountDownTimer. millisInFuturef holds the same value as a float so
     * onTick divides without long truncation. setMillisInFutureLength always sets both together.
     */
    private long millisInFuture=10*1000;
    private float  millisInFuturef=10*1000;


    TextView tvSpeak;//朗读
    TextView tvPrev;//预览
    TextView tvTranslate;//翻译
    TextView tvRecord;//录音
    RelativeLayout rlSpeak;//语音识别
    CircleProgressBar circleProgressBar;//语音识别进度
    TextView tvCancel;//交互
    ImageButton ivBack;
    LinearLayout llTop;

    private AudioLoader audioLoader;
    private AudioManager audioManager;
    /**
     * Music-stream level to restore after this fragment mutes the stream; refreshed by saveSound
     * and by gotoNext before each mute.
     */
    private int currentVolume;

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_scene_player;
    }


    /**
     * Looks up the views, routes button clicks to onClick, builds the sentence adapter with its
     * scroll listener, creates an initial 10-second timer and registers the two player callbacks.
     */
    @Override
    public void initWidget(View view) {
        audioManager =(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        recyclerView = view.findViewById(R.id.recyclerView);
        jzvdStd = view.findViewById(R.id.videoplayer);
        tvSpeak = view.findViewById(R.id.tv_speak);
        tvPrev = view.findViewById(R.id.tv_prev);
        tvTranslate = view.findViewById(R.id.tv_translate);
        tvRecord = view.findViewById(R.id.tv_record);
        rlSpeak = view.findViewById(R.id.rl_speak);
        circleProgressBar = view.findViewById(R.id.cp_progress);
        tvCancel = view.findViewById(R.id.tv_cancel);
        llTop = view.findViewById(R.id.ll_top);
        ivBack = view.findViewById(R.id.iv_back22);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        tvSpeak.setOnClickListener(this);
        tvPrev.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        circleProgressBar.setOnClickListener(this);

        adapter =new PlayerAdapter(mContext,this,0);
        adapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnScrollListener(new RecyclerViewListener());
        recyclerView.setAdapter(adapter);

        audioLoader =new AudioLoader();
        // Built here with the default length, so cancelTimer and onDestroy find a timer even
        // before any sentence has been started.
        setCountDownTimer();

        // At the end of playback cancel() is called and the reading panel is hidden, so no
        // read-aloud run stays open after the last frame.
        MinobexPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                // 6：播放结束
                if(type ==6){
                    cancel();
                    rlSpeak.setVisibility(View.GONE);
                }
            }
        });



        // Player states 1 and 2 stop any recording playback and clear its highlighted row through
        // notifyAudio.
        jzvdStd.setVideoStateInterface(new Jzvd.VideoStateInterface() {
            @Override
            public void VideoState(int state) {
                if (state==1||state==2) notifyAudio();
            }
        });
    }

    /**
     * -1 tells the adapter that no row is playing a recording; stopping AudioLoader keeps a
     * recording from continuing while the video changes state.
     */
    public void notifyAudio() {
        if(adapter!=null) {
            adapter.setSelectRecordPlayIndex(-1);
            adapter.notifyMyDataSetChanged();
        }
        audioPause();
    }

    /**
     * 播放当前句的录音，播完后跳下一句
     */
    public void startPlayAudio(){
        // Plays the current sentence's recording in preview. gotoNext muted the music stream
        // before calling startTimer, so these two calls restore the saved level first. When
        // playback completes, the player's audio-loader flag is cleared and, 500 ms later,
        // gotoNext advances from currentIndex as read at that moment.
        setAllPlayStreamVolume();
        setAlonePlayStreamVolume();
            audioLoader.play(respVideoWords.getSentenceList().get(currentIndex).getRecordFilePath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    jzvdStd.setAudioLoader(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoNext(currentIndex,false);
                        }
                    },500);
                }
            });
    }

    /**
     * Called from onCreate. It sets the SDK user to the current SDK user id and starts an
     * evaluation of the fixed text "hello" whose callbacks discard every result. Its only effects
     * are therefore those of SdkXSoe.start itself, and any exception is printed and ignored.
     */
    public void preLoadSoe() {
        try {
            SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with(""+ UniNseSDK.getInstance().getSdkUserid() ));
            HashMap<String,Object> extra ;
            extra = new HashMap<String,Object>(10);
            extra.put("forceRecord",true);
            extra.put("needSoundIntensity",true);

            extra.put("needRequestParamsInResult", true);
            extra.put("needAttachAudioUrlInResult", true);

            SdkXSoe.getInstance().start(getActivity(), SdkXEvaluationParam.with("hello", 100,4,5,"", extra), new SdkXSoeEvaluationCallback() {
                @Override
                public void onVolumeChanged(int volLevel) {

                }

                @Override
                public void success(String input) {

                }
                @Override
                public void error(SdkXSoeError error) {
                }

                @Override
                public void onEvaluationData(SOEEvaluationResult data) {

                }

                @Override
                public void onEvaluationData(String data) {

                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.切换当前角色所有的text
     * 2.计算输入长度，计算时间
     * 3.加载单句，准备soe
     */
    public void startTimer(){
        // Starts the current sentence. The text sizes the countdown first, because
        // setMillisInFutureLength replaces the timer object that timer.start uses below.
        String text = respVideoWords.getSentenceList().get(currentIndex).getNetText();
        setMillisInFutureLength(text);
        seekToRecycleViewByIndex(currentIndex);

        //大于等于1时滚动到上一句
        int position;
        // The scroll target is one row before the current sentence, clamped at row 0. For example,
        // currentIndex 3 scrolls to row 2 and currentIndex 0 scrolls to row 0.
        if(currentIndex >= 1){
            position=currentIndex-1;
            moveToPosition(position);
        }
        else {
            position=currentIndex;
            moveToPosition(position);
        }


        // In preview mode (tvPrev selected) the stored recording is replayed after a 1-second
        // delay instead of being evaluated, and no countdown starts.
        if(tvPrev.isSelected()){
            jzvdStd.setAudioLoader(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayAudio();
                }
            },1000);
        }else {
            // The countdown and the SOE session start together; when the countdown finishes,
            // onFinish reaches cancelTimer, which stops the SDK.
            timer.start();
            try {
                SimpleToast.show("请朗读");
                showLoading();
                SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with(""+ UniNseSDK.getInstance().getSdkUserid() ));
                HashMap<String,Object> extra ;
                extra = new HashMap<String,Object>(10);
                extra.put("forceRecord",true);
                extra.put("needSoundIntensity",true);
                extra.put("needRequestParamsInResult", true);
                extra.put("needAttachAudioUrlInResult", true);
                // Captured so the result callback can log how long the SDK took, in milliseconds,
                // from start to result.
                Long starttime = System.currentTimeMillis();

                SdkXSoe.getInstance().start(getActivity(), SdkXEvaluationParam.with(text, 100,4,5,"", extra), new SdkXSoeEvaluationCallback() {
                    @Override
                    public void onVolumeChanged(int volLevel) {

                    }

                    @Override
                    public void success(String input) {
                        hideLoading();
                        Log.e("soe", "测评成功");
                    }
                    @Override
                    public void error(SdkXSoeError error) {
                        // On error the sentence gets no score. In a continuous run the next
                        // sentence follows 2 s later; in a single-sentence run (needGonext false)
                        // the panel closes and the run is cancelled.
                        hideLoading();
                        Log.e("soe", "error" + error.desc + error.code);
                        if (needGonext) new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (needGonext) gotoNext(currentIndex,false);
                            }
                        }, 2000);
                        else {
                            rlSpeak.setVisibility(View.GONE);
                            cancel();
                        }
                    }

                    @Override
                    public void onEvaluationData(SOEEvaluationResult data) {

                    }

                    @Override
                    public void onEvaluationData(String json){
                        Log.e("soe", "测评结束");
                        Log.e("xSoebackTime",(System.currentTimeMillis()-starttime)+"");
                        // A null payload, or one that contains both "error" and "errId", is
                        // treated as a failed evaluation and handled like error().
                        if (json== null || (json.contains("error") && json.contains("errId"))){
                            if (needGonext) new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (needGonext) gotoNext(currentIndex,false);
                                }
                            }, 2000);
                            else {
                                rlSpeak.setVisibility(View.GONE);
                                cancel();
                            }

                        }else {
                            RespVoiceRecord recordData = JSON.parseObject(json, RespVoiceRecord.class);
                            // When the parsed result is missing nothing is stored, but the run
                            // still advances or closes below.
                            if (recordData.getResult()!=null){
                                // Score, local recording path and word details go onto the
                                // sentence bean, so the adapter row shows them and preview's
                                // startPlayAudio can play getRecordFilePath.
                                RespVideoWords.SentenceListBean item=  respVideoWords.getSentenceList().get(currentIndex) ;
                                item.setScore(recordData.getResult().getOverall());
                                item.setRecordFilePath(recordData.getRecordLocalPath());
                                item.setWords(recordData.getResult().getWords());
                                item.setHasResult(true);
                                adapter.notifyItemChanged(currentIndex);

                                // The stored record is looked up by book, unit title, scene type
                                // and sentence uuid. It is replaced only when the new overall
                                // score is higher, and no row is inserted when none exists.
                                // Example: stored 80 and new 75 leaves it unchanged; new 90
                                // updates both score and path.
                                VoiceRecord vRecord = DBManager.get().getVoiceRecordDao().queryScore(bookId, respBookCatalog.getTitle(),
                                        StudyTypeEnum.SCENE.getCode(),item.getUuid());

                                if (vRecord!=null ){
                                    if (recordData.getResult().getOverall()>vRecord.getScore()){
                                        vRecord.setScore( recordData.getResult().getOverall());
                                        vRecord.setPath(recordData.getRecordLocalPath());
                                        DBManager.get().getVoiceRecordDao().update(vRecord);
                                    }
                                }
                            }

                            if (needGonext) new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (needGonext)gotoNext(currentIndex,false);
                                }
                            }, 2000);
                            else {
                                rlSpeak.setVisibility(View.GONE);
                                cancel();
                            }
                        }
                    }



                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The word count is one more than XmlUtils.getSpaceCount(text). Up to 15 words gives 10 s, 16
     * to 30 gives 20 s, and more gives 30 s; for example, a 20-word sentence gets 20000 ms. Null
     * text keeps the previous length. The timer is rebuilt in every case.
     */
    public void setMillisInFutureLength(String text) {
        if (text != null) {
            int wordCount = XmlUtils.getSpaceCount(text)+1;

            if (wordCount <= 15) {
               millisInFuture=10*1000;
               millisInFuturef=10*1000;
            } else if (wordCount <= 30) {
                millisInFuture=20*1000;
                millisInFuturef=20*1000;
            }  else if (wordCount > 30) {
                millisInFuture=30*1000;
                millisInFuturef=30*1000;
            }
        }
        setCountDownTimer();
    }


    private CountDownTimer timer;

    public void setCountDownTimer() {
        if (timer != null) timer.cancel();
        // Ticks every 100 ms for the chosen length; each call cancels the old timer first, so two
        // countdowns never drive the ring at once.
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
               // The ring shows the elapsed share. With a 10 s timer and 7500 ms left, 7500 /
               // 10000f * 100 = 75, so the bar shows 25.
               int progress = (int)((millisUntilFinished / millisInFuturef)*100);
                circleProgressBar.setProgress(100 - progress);

            }

            @Override
            public void onFinish() {
                // A time-out takes the same cancelTimer path as a manual stop from the progress
                // ring.
                cancelTimer();
            }
        };

    }

    /**
     * Restores the volume first through saveSound. Taps are ignored during preview; otherwise the
     * audio-loader flag and seek marker are reset and any recording playback stops before the base
     * class handles the tap.
     */
    @Override
    public void onItemClick(View view, int position,long duration) {
        //item点击不需要自动播放录音
        saveSound();
        if(!isPrev){
            //预览对话中不可点击item
            isItemClick=true;
            jzvdStd.setAudioLoader(false);
            resetSeekToLengthPre();
            notifyAudio();
            super.onItemClick(view, position,duration);
        }
    }


    /**
     * Advances to sentence index+1. With cancel true it only calls cancelTimer and returns. When
     * roleIndex is -1 the user reads every sentence; otherwise only sentences whose roleId matches
     * roleIndex are read, and the others are played through.
     */
    public void gotoNext(int index,boolean cancel) {
        try {
            if (cancel) {
                cancelTimer();
                return;
            }
                if (roleIndex == -1) {
                //语音识别限制Item序号加1
                    currentIndex = index+1;
                // Past the last sentence, the video seeks to the last sentence's end plus
                // mStartTime and plays. After 700 ms the panel closes and preview and speak modes
                // end. Example: with 5 rows, index 4 gives currentIndex 5 > 4.
                if (currentIndex>adapter.getCount()-1 ) {
                    isSeekTo =true;
                    jzvdStd.pause();
                    seekToPlayer(respVideoWords.getSentenceList().get(currentIndex - 1).getEndDuration()+mStartTime);
                    jzvdStd.startVideo();
                    jzvdStd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSeekToLengthPre();
                            isRusumePlay=false;
                            jzvdStd.Resume();
                            rlSpeak.setVisibility(View.GONE);
                            if (isPrev) cancelPreviewConversation();
                            if(tvSpeak.isSelected()) tvSpeak.setSelected(false);
                        }
                    }, 700);
                } else {
                    // Seeks 200 ms into the next sentence. After 500 ms the audible volume is
                    // saved and the stream muted, then isAllCharactersPlay is set so the next
                    // progress tick pauses the video and restores the volume while evaluation
                    // starts.
                    isSeekTo =true;
                    seekToPlayer(respVideoWords.getSentenceList().get(currentIndex).getStartDuration()+200);
                    jzvdStd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This local shadows the field and holds a volume level, not a
                            // sentence index; the field currentIndex is untouched here.
                            int currentIndex=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            // Skipped when this fragment already muted the stream, so a 0 level
                            // never overwrites the saved volume.
                            if(!isSetVolumeSilence){
                                SharedPreferencesUtils.setInt(mContext,"currentVolume",currentIndex);
                                SPlayerFragment.this.currentVolume=currentIndex;
                            }
                            setPlayStreamVolume(0);
                            isAllCharactersPlay =true;
                            isRusumePlay=false;

                            jzvdStd.pause();
                            jzvdStd.Resume();
                            startTimer();
                        }
                    }, 500);
                }
            }


            else {
                 currentIndex = index+1;
                int chapterSize=respVideoWords.getSentenceList().size();
                // Sets the lead time. Sentences shorter than 500 ms use 30 ms for both mtime
                // (detection window before the start) and mStartTime (seek offset); longer ones
                // use 300 ms. Example: start 12000 and end 12400 give 400 ms, so the seek goes to
                // 12030.
                if(currentIndex<chapterSize){
                    RespVideoWords.SentenceListBean sent =  respVideoWords.getSentenceList().get(currentIndex);
                    long durations=sent.getEndDuration()-sent.getStartDuration();
                    if(durations<500){
                        mtime=30;
                        mStartTime=30;
                    }else {
                        mtime=300;
                        mStartTime=300;
                    }
                }
                int tempIndex=currentIndex;
                long startTime= currentIndex<=adapter.getCount()-1? respVideoWords.getSentenceList().get(tempIndex).getStartDuration()+mStartTime:0;
                // Beyond the last row, the target becomes the end of sentence index plus
                // mStartTime, which is the end of the dialogue.
                if (tempIndex>adapter.getCount()-1){
                    //跳到结尾时间点和播放链接
                    resetSeekToLengthPre();
                    startTime =respVideoWords.getSentenceList().get(index).getEndDuration()+mStartTime;
                }
                // From the role's last sentence onward the speak button is deselected, which marks
                // this as the role's final turn.
                if(index>=getCharacterPosition() && tvSpeak.isSelected()) tvSpeak.setSelected(false);
                isSeekTo =true;
                jzvdStd.pause();
                seekToPlayer(startTime);
                // After 200 ms: if the next sentence belongs to the role, the video plays with
                // isAllCharactersPlay set and evaluation starts at once. Otherwise it plays with
                // isAloneCharactersPlay set, so a progress tick restores the volume and
                // onProgressListener later stops at the role's next sentence.
                jzvdStd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This local index is a volume level and shadows the method parameter.
                        int  index=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if(!isSetVolumeSilence){
                            SharedPreferencesUtils.setInt(mContext,"currentVolume",index);
                            SPlayerFragment.this.currentVolume=index;
                        }
                        setPlayStreamVolume(0);

                        //跳转后播放：下个点是本角色则开始识别，否则单独播放
                        if(tempIndex<chapterSize &&
                                StringUtils.equals( respVideoWords.getSentenceList().get(tempIndex).getRoleId(),
                                        ""+roleIndex)){

                                    isRusumePlay=false;
                                    isAllCharactersPlay =true;
                                    jzvdStd.startVideo();
                                    startTimer();

                        }else {
                                    isRusumePlay=true;
                                    isAloneCharactersPlay =true;
                                    jzvdStd.startVideo();
                        }
                    }
                }, 200);
            }
        }catch (Exception e){
            // On any failure, for example an index outside the sentence list, the video resumes
            // and the panel is hidden instead of staying paused.
            e.printStackTrace();
            jzvdStd.Resume();
            rlSpeak.setVisibility(View.GONE);
        }
    }


    public void setPlayStreamVolume(int index) {
        // Records whether this fragment muted the stream (level 0), so that saveSound and gotoNext
        // do not treat that 0 as the user's own volume.
        if (index == 0) {
            isSetVolumeSilence = true;
        } else {
            isSetVolumeSilence = false;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Resets the ring to 0 and stops both the SDK session and the countdown. Exceptions are
     * printed and swallowed so the caller's UI steps still run.
     */
    public void cancelTimer(){
        try {
            circleProgressBar.setProgress(0);
            SdkXSoe.getInstance().stop();
            if (this.timer != null) this.timer.cancel();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Scans the whole list and returns the last index whose roleId text equals roleIndex. For
     * example, roles 1,2,1,2 with roleIndex 1 give 2.
     */
    public int getCharacterPosition(){
        for (int i = 0; i < respVideoWords.getSentenceList().size(); i++) {
            if(StringUtils.equals(respVideoWords.getSentenceList().get(i).getRoleId(),
                    ""+ roleIndex)){
                characterPosition=i;
            }
        }
        return characterPosition;
    }

    /**
     * First index that onProgressListener scans from. It is moved past each handled sentence, so a
     * position still inside that sentence cannot trigger it again.
     */
    private  int progressPosition=0;
    private boolean isAllCharactersPlayItem=false;
    private boolean isSetVolumeSilence=false;
    /**
     * Receives the playback position. It restores the volume first, and when a seek or resume is
     * pending it lets the base class handle this position once. When gotoNext has just set
     * isAllCharactersPlay, the tick only moves progressPosition past the current sentence.
     * Otherwise, while playing, it looks for the first sentence from progressPosition whose window
     * holds the position.
     */
    @Override
    protected void onProgressListener(long position) {
        // The flag is copied before setAllPlayStreamVolume clears it, so this tick still knows
        // that gotoNext just sought.
        isAllCharactersPlayItem =isAllCharactersPlay;
        setAllPlayStreamVolume();
        setAlonePlayStreamVolume();
        if (respVideoWords == null || CollectionUtils.isEmpty(respVideoWords.getSentenceList())) return;
        if (isSeekTo ||isRusumePlay) {
            super.onProgressListener(position);
            isSeekTo = false;
        }

        // In all-sentence speak mode after the first sentence, gotoNext drives each step, so
        // detection by position is skipped.
        if(roleIndex==-1 && currentIndex>0 && tvSpeak.isSelected()) return;

        if (isAllCharactersPlayItem) {
            progressPosition=currentIndex+1;

            return;
        }


        // 3：播放中
        if (jzvdStd.currentState != 3) return;

        for (int i = progressPosition; i < respVideoWords.getSentenceList().size(); i++) {
                     RespVideoWords.SentenceListBean item =respVideoWords.getSentenceList().get(i);
                     // The window is [start - mtime, end). For example, with mtime 300 and a
                     // sentence from 4000 to 6500, positions 3700 through 6499 match.
                     if (position >= item.getStartDuration() -mtime &&position<item.getEndDuration() ){

                         if (roleIndex <= -1 || StringUtils.equals(item.getRoleId(),""+ roleIndex)) {
                            if (jzvdStd.currentState != 3 ) return;
                            // A matching sentence only pauses playback and starts when the reading
                            // panel is visible or preview is on; otherwise the scan just ends.
                            if (rlSpeak.getVisibility() == View.VISIBLE ||tvPrev.isSelected()) {
                                currentIndex=i;
                                progressPosition = i+1;
                                isSeekTo=true;
                                isRusumePlay =true;
                                if (jzvdStd != null) jzvdStd.pause();
                                startTimer();
                            }


                            return ;

                        }
                     }
        }
    }

    /**
     * Pauses the video at once and restores the saved volume 100 ms later. The flag is cleared
     * immediately, so this runs once per gotoNext.
     */
    public void setAllPlayStreamVolume(){
        if(isAllCharactersPlay){
            jzvdStd.pause();
            isAllCharactersPlay =false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayStreamVolume(currentVolume);
                }
            },100);
        }
    }

    /**
     * Unlike the all-play variant, the flag is cleared inside the delayed runnable, so each call
     * within those 100 ms posts another restore.
     */
    public void setAlonePlayStreamVolume(){
        if(isAloneCharactersPlay){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    isAloneCharactersPlay =false;
                    setPlayStreamVolume(currentVolume);

                }
            },100);
        }
    }

    @Override
    public void playRecord(int position,TextView view) {
        adapter.notifyMyDataSetChanged();
        super.playRecord(position,view);
        audioLoader.play(respVideoWords.getSentenceList().get(position).getRecordFilePath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
              adapter.setSelectRecordPlayIndex(-1);
              adapter.notifyMyDataSetChanged();
            }
        });
    }



    public void videoPause(){
        // 5：暂停
        if (jzvdStd !=null && jzvdStd.currentState != 5)jzvdStd.pause();
    }


    public void audioPause(){
        if (audioLoader!=null) audioLoader.stop();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId()==R.id.tv_speak){

            // A network connection is required before the microphone permission is checked;
            // progress scanning restarts from sentence 0.
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, R.string.tip_no_internet);
                return;
            }
            isPrev=false;
            resertProgressPosition();
            progressPosition=0;
            requestRecordaudio();
            moveToPosition(0);
        }else if(v.getId()==R.id.tv_prev){

            if (NetworkUtils.isNetworkConnected(mContext)) {
                previewConversation();
            }else {
                ToastUtils.show(mContext, R.string.tip_no_internet);
            }

        }else if(v.getId()==R.id.tv_translate){

            // Stops any running evaluation, deselects speak and record, flips the translate
            // button, and applies its new state to every sentence.
            cancelTimer();
            if (tvSpeak !=null) tvSpeak.setSelected(false);
            if (tvTranslate!=null && tvTranslate.isSelected()) tvTranslate.setSelected(false);
            else tvTranslate.setSelected(true);
            if (tvRecord!=null) tvRecord.setSelected(false);

            if (tvTranslate!=null) translate(tvTranslate.isSelected());
        }else if(v.getId()==R.id.tv_record){

            // Leaves preview and cancels the current run before opening the recording page.
            cancelPreviewConversation();
            if (tvSpeak !=null) tvSpeak.setSelected(false);
            if (tvPrev!=null) tvPrev.setSelected(false);
            if (tvRecord!=null) tvRecord.setSelected(true);

            cancel();
            record();
        }else if(v.getId()==R.id.tv_cancel){

            if (tvSpeak !=null) tvSpeak.setSelected(false);
            isAutoFullscreen=true;
            if (rlSpeak!=null ) rlSpeak.setVisibility(View.GONE);
            // needGonext false turns any pending 2-second advance into a no-op; playType is
            // cleared and the list is reset.
            needGonext=false;
            cancel();
            playType="";
            resetToRecycleView();
        }else if(v.getId()==R.id.cp_progress){

            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext.getApplicationContext(), R.string.tip_no_internet);
                return;
            }
            // Taps during the first 5% of the first sentence's countdown are ignored; with a 10 s
            // timer that is the first 500 ms.
            if(currentIndex==0 && circleProgressBar.getProgress()<5)  return;
            // In a continuous run the tap only stops the countdown and SDK (cancel true). In a
            // single-sentence run it also hides the panel.
            if (needGonext) gotoNext(currentIndex,true);
            else {
                cancelTimer();
                if (rlSpeak!=null ) rlSpeak.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Kept so that each layout switch removes the previous decoration before adding a new one;
     * otherwise RecyclerView would stack spacing on every rotation.
     */
    CustomItemDecoration customItemDecoration =null;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout switching applies only on tablets; on phones the layout from the XML stays as it
        // is.
        if (!XAPPdeviceUtil.isTabletDevice(mContext)) return;
        if (XAPPdeviceUtil.isLandscrope(mContext)) {
            setMLandView();
        } else {
            setPortView();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Record is deselected whenever the fragment resumes, for example after the page that
        // record() opens is closed.
        if (tvRecord!=null && tvRecord.isSelected()) tvRecord.setSelected(false);


        if (!XAPPdeviceUtil.isTabletDevice(mContext)) return;
        if (XAPPdeviceUtil.isLandscrope(mContext)) {
            setMLandView();
        } else {
            setPortView();

        }

    }

    /**
     * Tablet landscape layout. The top area becomes a horizontal row, and the video gets half the
     * screen width minus 60 dp with 30 dp side margins. Its height is then set to screenWidth /
     * 3.8 (1920 px wide gives 505 px), which replaces the WRAP_CONTENT set just before.
     */
    public void setMLandView() {

        if(llTop!=null) {
            llTop.setOrientation(LinearLayout.HORIZONTAL);
            llTop.setGravity(Gravity.CENTER_VERTICAL);
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        if (jzvdStd != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jzvdStd.getLayoutParams();
            layoutParams.width = width / 2 - dpToPx(60);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(dpToPx(30), 0, dpToPx(30), 0);
            jzvdStd.setLayoutParams(layoutParams);
            jzvdStd.requestLayout();

            ViewGroup.LayoutParams containerParams = jzvdStd.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                containerParams.height = (int) (screenWidth / 3.8);
            } else {
                containerParams.height = (int) (screenWidth * 3 / 3.8);
            }
            jzvdStd.setLayoutParams(containerParams);
        }

        if (recyclerView != null) {

            if (customItemDecoration != null) {
                recyclerView.removeItemDecoration(customItemDecoration);
            }

            // Landscape uses an 8 dp decoration and 30 dp list margins; setPortView uses 0 for
            // both.
            customItemDecoration = new CustomItemDecoration(mContext, dpToPx(8));
            recyclerView.addItemDecoration(customItemDecoration);

            LinearLayout.LayoutParams margins =(LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            margins.setMargins(dpToPx(30), 0, dpToPx(30), 0);

        }
    }




    /**
     * Tablet portrait layout: vertical top area, full-width video with no margins, and no list
     * spacing.
     */
    @Override
    public void setPortView() {

        if(llTop!=null) {
            llTop.setGravity(Gravity.TOP);
            llTop.setOrientation(LinearLayout.VERTICAL);
        }
        if (jzvdStd != null) {

            LinearLayout.LayoutParams layoutParams =( LinearLayout.LayoutParams)jzvdStd.getLayoutParams();

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                layoutParams.height = (int) (screenWidth / 3.8);
            } else {
                // screenWidth * 3 is an int product before the division by 3.8; 800 px gives 2400
                // / 3.8 = 631 px.
                layoutParams.height = (int) (screenWidth * 3 / 3.8);
            }
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
            jzvdStd.setLayoutParams(layoutParams);
            jzvdStd.requestLayout();
        }
        if (recyclerView != null) {

            if (customItemDecoration != null) {
                recyclerView.removeItemDecoration(customItemDecoration);
            }
            customItemDecoration = new CustomItemDecoration(mContext, 0);
            recyclerView.addItemDecoration(customItemDecoration);

            LinearLayout.LayoutParams margins =(LinearLayout.LayoutParams)recyclerView.getLayoutParams();
            margins.setMargins(0,0, 0, 0);

        }

    }

    @Override
    protected boolean autoPlay() {
        return false;
    }

    @Override
    public void speak(int currentIndex,boolean fromSpeak) {
        // fromSpeak true evaluates only the given sentence: needGonext becomes false, so the panel
        // closes after the result instead of advancing. fromSpeak false starts a full run from
        // sentence 0 with the cancel button shown, and onProgressListener stops at each sentence.
        isItemClick=false;
        playType="read_aloud_position";
        jzvdStd.setAudioLoader(false);
        resetSeekToLengthPre();
        needGonext=!fromSpeak;
        if (fromSpeak) {
            cancelTimer();
            if (jzvdStd != null) jzvdStd.pause();
            this.currentIndex =currentIndex;
            rlSpeak.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            startTimer();
        }else {
            this.currentIndex=0;
            rlSpeak.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            // An empty click listener makes the panel clickable, so it consumes taps instead of
            // passing them to the views beneath it.
            rlSpeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
            circleProgressBar.setStatus(CircleProgressBar.Status.OnlyLoading);
            // seekToInAdvance 0 restarts the video from the beginning, and the list scrolls back
            // to the top with it.
            jzvdStd.seekToInAdvance =0;
            jzvdStd.startVideo();
            seekToRecycleView(0);
            moveToPosition(0);
        }
    }


    @Override
    public void resetSeekToLengthPre() {
        seekToLengthPre=-1;
        super.resetSeekToLengthPre();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preLoadSoe();
    }

    /**
     * 预览事件，跳至首页
     */
    private void prev(){
        // Restarts the video and the list from sentence 0 for a preview pass.
        resetSeekToLengthPre();
        currentIndex=0;
        jzvdStd.seekToInAdvance =0;
        jzvdStd.startVideo();
        seekToRecycleView(0);
        moveToPosition(0);

    }


    /**
     * 全部翻译和翻译句
     */
    private void translate(boolean isTranslate){
        // Sets each sentence's view flag, then refreshes the whole list once; a missing or empty
        // list does nothing.
        if(respVideoWords!=null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())){
            for (RespVideoWords.SentenceListBean sent: respVideoWords.getSentenceList()){
                sent.setView(isTranslate);
            }
            adapter.notifyMyDataSetChanged();
        }
    }

    private void record(){
        // Passes the role name, book id, unit title and scene study type to the voice record page.
        Bundle arguments = new Bundle();
        arguments.putString("roleName", roleName);
        arguments.putString("bookId", bookId);
        arguments.putString("unitName", respBookCatalog.getTitle());
        arguments.putSerializable("studyType", StudyTypeEnum.SCENE );
        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.VOICE_RECORD, arguments);
    }

    private static String[] permissions30 = {
            Manifest.permission.RECORD_AUDIO
    };

    private final int RC_EXTERNAL_RECORD = 1;
    private boolean isOnRationaleDenied = false;
    private void speakMy(){
        // Restores the volume, toggles tvSpeak and isAutoFullscreen together, leaves preview,
        // deselects preview and record, then starts a full run with speak(0,false).
        saveSound();
        if (tvSpeak.isSelected())  {
            tvSpeak.setSelected(false);
            isAutoFullscreen=true;
        }else {
            tvSpeak.setSelected(true);
            isAutoFullscreen=false;
        }
        cancelPreviewConversation();
        tvPrev.setSelected(false);
        tvRecord.setSelected(false);
        speak(0,false);

    }

    private final int RECORD_AUDIO = 1;
    private final int RC_EXTERNAL_STORAGE = 1;

    private static  String[] permissions33 = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * EasyPermissions calls this again once the request with code RECORD_AUDIO is granted, and
     * that call reaches speakMy. If the microphone was denied before, a dialog offers the system
     * Settings screen instead of asking again.
     */
    @AfterPermissionGranted(RECORD_AUDIO)
    public void requestRecordaudio() {

        String[] permissionList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions33 : permissions30;
        if (PermissionUtil.hasPermissions(mContext, permissionList)){
            speakMy();
        } else {
            if (EasyPermissions.somePermissionDenied(this, Manifest.permission.RECORD_AUDIO)) {
                DialogUtils.getMessageCommonDialog(getActivity(), true, true, "温馨提示",
                        "您已拒绝开启录音权限，跟读功能需要录音权限，请前往设置中进行开启", 10, "确认",
                        new DialogUtils.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }

                        }, "取消").show();
                return;
            }
            showPermissionDialog();
        }
    }


    /**
     * Requests microphone access under code RECORD_AUDIO with an empty rationale; nothing is
     * requested while the fragment has no activity.
     */
    public void showPermissionDialog() {
        if (getActivity() != null) {

            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU){
                EasyPermissions.requestPermissions(this,"",RECORD_AUDIO,permissions33);
            }else {
                EasyPermissions.requestPermissions(this,"",RECORD_AUDIO,permissions30);
            }
        }
    }

    /**
     * 预览对话：从头播放对话，再次点击取消预览
     */
    public void previewConversation(){
        //预览对话中不可点击item
        saveSound();
        // Toggles preview. Entering needs a connection, loaded sentences and a score on every
        // sentence the user reads; it then blocks full screen, hides the bottom bar and restarts
        // from 0. Leaving restores those settings, cancels the run, sets needGonext false and
        // scrolls to the top.
        if(!isPrev){


            if (!NetworkUtils.isNetworkConnected(getContext()) || respVideoWords==null) {
                SimpleToast.show(getContext(), R.string.tip_no_internet);
               return;
            }

            // Preview replays the user's recordings, so it stays closed until isRrecordComplete
            // finds a score on each required sentence.
            if(!isRrecordComplete()){
             SimpleToast.show("请先完成对话");
              return;
            }

            playType="preview_conversation_position";
            isItemClick=false;
            if (jzvdStd != null)  jzvdStd.setAudioLoader(false);
            isPrev =true;
           if (tvSpeak!=null) tvSpeak.setSelected(false);
           if (tvPrev!=null) tvPrev.setSelected(true);
            isAutoFullscreen = false;
           if (tvRecord!=null) tvRecord.setSelected(false);
            if (jzvdStd != null) {
                jzvdStd.setForbidFullScreen(true);
                jzvdStd.setBottomProgressBar(false);
                jzvdStd.setFullscreenBackground(true);
            }
            prev();
            if (isPreviewFirst) {
                SimpleToast.show("再次点击可取消预览对话");
                isPreviewFirst = false;
            }

        }else {

            if (jzvdStd != null) {
                jzvdStd.setForbidFullScreen(false);
                jzvdStd.setBottomProgressBar(true);
                jzvdStd.setFullscreenBackground(false);
            }

            tvPrev.setSelected(false);
            isAutoFullscreen = true;
            cancel();
            isPrev =false;
            playType="";
            needGonext=false;
            seekToRecycleViewByIndex(0);
            moveToPosition(0);


        }
        // Both branches reset progress scanning, so the next run detects sentences from index 0.
        resertProgressPosition();
        progressPosition=0;
    }

    /**
     * Undoes only the player settings and button state of preview; unlike leaving through
     * previewConversation, it neither cancels the run nor scrolls.
     */
    public void cancelPreviewConversation(){

        if (jzvdStd != null) {
            jzvdStd.setForbidFullScreen(false);
            jzvdStd.setBottomProgressBar(true);
            jzvdStd.setFullscreenBackground(false);
        }

       if (tvPrev!=null) tvPrev.setSelected(false);
        isPrev=false;
    }

    /**
     * A sentence counts as done when its score is non-null. With roleIndex -1 every sentence must
     * be scored; otherwise only those whose roleId equals roleIndex. An empty list counts as
     * complete.
     */
    public boolean isRrecordComplete(){
        if(roleIndex==-1){
            for (RespVideoWords.SentenceListBean item : respVideoWords.getSentenceList()) {
                if (item.getScore() == null){
                    return false;
                }
            }
        }
        else {
            for (RespVideoWords.SentenceListBean item : respVideoWords.getSentenceList()) {
                if (StringUtils.equals(item.getRoleId(), "" + roleIndex) && item.getScore() == null){
                   return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // saveSound runs before teardown, so a stream this fragment left muted goes back to the
        // saved level; the timer and audio player are then released.
        saveSound();
        super.onDestroy();
        if(this.timer != null) this.timer.cancel();
        if (audioLoader!=null)audioLoader.stopAndRelease();

    }

    /**
     * A level above 0 is taken as the user's volume and saved. A 0 caused by this fragment's own
     * mute is undone by reading back the saved value, with the 0 just read as the default. A 0 the
     * user set themselves is left alone.
     */
    public void saveSound(){
        int currentVolume =audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(currentVolume >0){
            SharedPreferencesUtils.setInt(mContext,"currentVolume",currentVolume);
            this.currentVolume=currentVolume;
        }else if(isSetVolumeSilence) {
            currentVolume =SharedPreferencesUtils.getInt(mContext,"currentVolume",currentVolume);
            this.currentVolume=currentVolume;
            setPlayStreamVolume(currentVolume);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the base class and then to PermissionUtil; exceptions from PermissionUtil
        // are dropped.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
    }

    @PermissionFail(requestCode = RC_EXTERNAL_RECORD)
    private void grantPersmissionFail() {

        // The dialog offers the app's details page in system Settings; its window width is then
        // set to the full display width.
        final NormalDialog dialog = NsDialogHelp.dialog(mContext,
                "温馨提示", "使用此功能，需要开启录音权限！", "去开启", "取消",
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        getAppDetailSettingIntent(mContext);
                    }
                });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();       //设置dialog宽度
        params.width = width;
        dialog.getWindow().setAttributes(params);

    }

    /**
     * 跳转到权限设置界面
     */
    private void getAppDetailSettingIntent(Context context) {
        // Opens the application details screen for this package, whose name comes from mContext,
        // as a new task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        startActivity(intent);
    }

    @PermissionSuccess(requestCode = RC_EXTERNAL_RECORD)
    private void grantPermissionSuccess() {

    }


}
