/*
 * Holds the app-wide audio playlist state as a single shared instance: the album, the current
 * audio, a flat playlist, the history sections, and the reversed and loop flags. setHistoryData
 * parses a JSON payload into sections on an io thread and runs update on every audio. update
 * merges download state and the stored id, progress and duration into each audio. The main thread
 * then keeps the sections and flattens them into the playlist. getNextAudio and getPreAudio step
 * through the playlist by matching audioId, with direction flipped when reversed and wrapping only
 * when loop is on. The instance registers with the default EventBus when built, so updatePlayState
 * keeps the playing flags and progress of playlist entries current.
 */
package com.valletix.playlist.helper;

import android.text.TextUtils;

import com.valletix.json.MoshiUtil;
import com.valletix.playlist.data.AlbumInfo;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.data.AudioPlayStateEvent;
import com.valletix.playlist.data.AudioSection;
import com.valletix.playlist.data.CacheEntity;
import com.valletix.playlist.data.DownloadInfo;
import com.valletix.playlist.preference.PlayListPreference;
import com.valletix.playlist.util.MusicUtil;
import com.valletix.utils.EventBusUtils;
import com.valletix.logkit.LOG;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AudioManager {

    /**
     * volatile pairs with the double-checked locking in getInstance, so a thread that reads a
     * non-null value sees a fully constructed object.
     */
    private volatile static AudioManager instance;
    private AlbumInfo album;
    private AudioInfo currentAudio;
    /**
     * Starts as an empty list, but setPlaylist stores the caller's list by reference, so a later
     * setAudioSections clears and refills that same caller-owned list.
     */
    private List<AudioInfo> playlist = new ArrayList<>();
    private List<AudioSection> historySections;
    private boolean isReversed;//逆序
    private boolean isLoop;//是否列表循环

    private AudioManager() {
        // Registering here means the instance receives AudioPlayStateEvent from the first
        // getInstance call onward.
        EventBusUtils.INSTANCE.safetyRegister(EventBus.getDefault(), this);
    }

    public static AudioManager getInstance() {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
        return instance;
    }

    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }

    public AlbumInfo getAlbum() {
        return this.album;
    }


    public void setLoop(boolean isListLoop) {
        this.isLoop = isListLoop;
    }

    public void setCurrentAudio(AudioInfo currentAudio) {
        this.currentAudio = currentAudio;
    }

    /**
     * With no current audio set, this falls back to the first stored entry even when reversed,
     * while getNextAudio picks the last one in that case; the fallback is not saved into
     * currentAudio.
     */
    public AudioInfo getCurrentAudio() {
        AudioInfo current = currentAudio;
        if (null == currentAudio) {
            if (playlist.size() == 0) return null;
            current = playlist.get(0);
        }
        return current;
    }

    public void setReversed(boolean reversed) {
        isReversed = reversed;
    }

    public boolean isReversed() {
        return isReversed;
    }

    public void setPlaylist(List<AudioInfo> playlist) {
        this.playlist = playlist;
    }

    /**
     * Clears first and then appends each section's list in order, so the playlist becomes the
     * concatenation of the sections; a null section list throws NullPointerException.
     */
    public void setAudioSections(List<AudioSection> audioSections) {
        playlist.clear();
        for (AudioSection section : audioSections) {
            playlist.addAll(section.list);
        }
    }


    /**
     * Parsing and the per-audio update run on the io scheduler, and only the final assignment runs
     * on the main thread; a parse or update failure is logged and leaves historySections and the
     * playlist as they were.
     */
    public void setHistoryData(JSONObject sections) {
        Observable.just(sections)
                .map(data -> MoshiUtil.fromJsonList(data.toString(), AudioSection.class))
                .map(data -> {
                    for (AudioSection section : data) {
                        for (AudioInfo audio : section.list) {
                            this.update(audio);
                        }
                    }
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historySections -> {
                    this.historySections = historySections;
                    setAudioSections(this.historySections);
                }, e -> {
                    LOG.INSTANCE.e("历史推荐数据设置出错", e.toString());
                });


    }

    /**
     * Rebuilds the playlist from cached sections, for example after setPlaylist swapped in another
     * list; before a successful setHistoryData it does nothing.
     */
    public void initHistoryData() {
        if (historySections != null) {
            setAudioSections(this.historySections);
        }
    }

    /**
     * Mutates the given audio in place: state comes from the first cached entity, the stored id,
     * progress and duration replace the incoming values, and playing is only ever set to true
     * here, never cleared.
     */
    public void update(AudioInfo audioInfo) {



        DownloadManager dm = DownloadManager.getInstance();
        CacheEntity entity = null;
        List<CacheEntity> cache = dm.getCacheByItemId(audioInfo.audioId);
        if (null != cache && !cache.isEmpty()) {
            entity = cache.get(0);
        }

        if (entity != null) {
            DownloadInfo downloading = dm.getDownloadInfo(audioInfo.audioId);
            // The cached state is copied only when it equals 3 or a DownloadInfo exists; for
            // example, cached state 1 with no DownloadInfo gives state 0, and with no cached
            // entity the incoming state is left untouched.
            if ((entity.getState() == 3) || (null != downloading)) {
                audioInfo.state = entity.getState();
            } else {
                audioInfo.state = 0;
            }
        }

        AudioInfo existInfo = null;

        List<AudioInfo> info = dm.queryAudioById(audioInfo.audioId);


        if (null != info && !info.isEmpty()) {
            existInfo = info.get(0);
        }


        // A new audio goes through insertAudio; an existing one keeps its stored progress and
        // duration, so incoming JSON values for them are discarded.
        if (existInfo == null) {
            this.insertAudio(audioInfo);
        } else {
            audioInfo.id = existInfo.id;
            audioInfo.progress = existInfo.progress;
            audioInfo.duration = existInfo.duration;
            this.updateAudio(audioInfo);
        }

        if (MusicUtil.isPlaying() && TextUtils.equals(MusicUtil.getCurAudioId(), audioInfo.audioId)) {
            audioInfo.playing = true;
        }

    }

    public List<AudioSection> getHistorySections() {
        return historySections;
    }

    /**
     * When reversed, this returns a new reversed copy; otherwise it returns the live list, so a
     * caller's changes reach the manager.
     */
    public List<AudioInfo> getPlaylist() {
        if (isReversed) {
            List<AudioInfo> audios = new ArrayList<>(playlist);
            Collections.reverse(audios);
            return audios;
        }

        return playlist;
    }


    /**
     * Example with playlist [A,B,C] and current B: forward gives C, reversed gives A; with current
     * C, forward gives null unless loop is on, in which case it gives A. If the current audio is
     * not in the list, index stays 0, so forward returns the second entry.
     */
    public AudioInfo getNextAudio() {
        if (playlist.size() == 0) return null;

        AudioInfo info =null;
        if(currentAudio==null){
            return playlist.get(isReversed ? playlist.size()-1 : 0);
        }else {
            int index = 0;
            for (int i = 0; i < playlist.size(); i++) {
                if (TextUtils.equals(playlist.get(i).audioId, currentAudio.audioId)) {
                    index = i;
                    break;
                }
            }

            if (isReversed) {
                index = index - 1;
                if (index < 0) {
                    if (isLoop)
                        info = playlist.get(playlist.size() - 1);
                } else {
                    info = playlist.get(index);
                }
            } else {
                index = index + 1;
                if (index > (playlist.size() - 1)) {
                    if (isLoop) info = playlist.get(0);
                } else {
                    info = playlist.get(index);
                }
            }
        }
        return info;
    }


    /**
     * Mirror of getNextAudio: with [A,B,C] and current B, forward gives A and reversed gives C;
     * from A, forward gives C only when loop is on, otherwise null.
     */
    public AudioInfo getPreAudio() {
        if (playlist.size() == 0) return null;

        AudioInfo info = null;
        if(currentAudio==null){
            return playlist.get(isReversed ? playlist.size()-1 : 0);
        }else {
            int index = 0;
            for (int i = 0; i < playlist.size(); i++) {
                if (TextUtils.equals(playlist.get(i).audioId, currentAudio.audioId)) {
                    index = i;
                    break;
                }
            }

            if (isReversed) {
                index = index + 1;
                if (index > (playlist.size() - 1)) {
                    if (isLoop)
                        info = playlist.get(0);
                } else {
                    info = playlist.get(index);
                }
            } else {
                index = index - 1;
                if (index < 0) {
                    if (isLoop) info = playlist.get(playlist.size() - 1);
                } else {
                    info = playlist.get(index);
                }
            }
        }
        return info;
    }



    public void insertAudio(AudioInfo audioInfo){

    }

    public void updateAudio(AudioInfo audioInfo){

    }


    /**
     * A progress of -1 marks a play-state event: every entry's playing flag is recomputed, so only
     * entries matching the audioId can be true, and that id is saved when it has an album. Any
     * other progress value is copied only to matching entries, and their playing flags are left
     * alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlayState(AudioPlayStateEvent stateEvent) {
        for (AudioInfo info : playlist) {
            if (stateEvent.progress == -1) {
                info.playing = TextUtils.equals(info.audioId, stateEvent.audioId) && stateEvent.isPlaying;
                if(info.playing && !TextUtils.isEmpty(info.albumId)){
                    PlayListPreference.setAudioId(info.audioId);
                }
            } else {
                if (TextUtils.equals(info.audioId, stateEvent.audioId)) {
                    info.progress = stateEvent.progress;
                }
            }
        }
    }



}
