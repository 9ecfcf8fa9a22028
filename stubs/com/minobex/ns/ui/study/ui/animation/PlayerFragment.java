// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.animation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cz.msebera.android.httpclient.Header;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.adapter.animation.PlayerAdapter;
import com.minobex.ns.ui.study.ui.animation.player.MinobexPlayer;

import java.util.List;

public abstract class PlayerFragment extends BaseFragment implements PlayerAdapter.OnItemClickListener {
    protected RecyclerView recyclerView;
    protected MinobexPlayer jzvdStd;
    protected PlayerAdapter adapter;
    protected LinearLayoutManager linearLayoutManager;
    protected RespVideoWords respVideoWords;
    protected RespBookCatalog respBookCatalog;
    protected String bookId;
    protected String roleName;
    protected int roleIndex = -1;
    protected boolean isSeekTo;
    protected boolean isRusumePlay;
    protected boolean isAutoFullscreen = true;
    protected long mStartTime = 300;
    protected long mtime = 300;
    protected String playType = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastIndex = -1;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (jzvdStd != null && jzvdStd.currentState == Jzvd.STATE_PLAYING) onProgressListener(jzvdStd.getCurrentPositionWhenPlaying());
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle == null) return;
        bookId = bundle.getString("bookId");
        roleName = bundle.getString("roleName");
        roleIndex = bundle.getInt("roleIndex", -1);
        respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
        respVideoWords = (RespVideoWords) bundle.getSerializable("videoWords");
    }

    @Override
    public void initData() {
        if (respVideoWords == null && respBookCatalog != null && respBookCatalog.getCt2() != null) {
            // the scene's sentences, as its scene page fetched them
            NsApi.getVideoWords(mContext, bookId, respBookCatalog.getCt2().replace(".xml", ".json"), new TextHandler(getActivity()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    respVideoWords = JSON.parseObject(response, RespVideoWords.class);
                    if (respVideoWords.getSentenceList() != null) adapter.addAll(respVideoWords.getSentenceList());
                }
            });
        }
        if (respVideoWords != null && respVideoWords.getSentenceList() != null) adapter.addAll(respVideoWords.getSentenceList());
        if (respBookCatalog != null && jzvdStd != null) {
            jzvdStd.setUp(respBookCatalog.getVideo());
            if (autoPlay()) jzvdStd.startVideo();
        }
        handler.post(progressTask);
    }

    protected boolean autoPlay() { return true; }

    /** Marks the sentence playing at position. */
    protected void onProgressListener(long position) {
        if (respVideoWords == null || respVideoWords.getSentenceList() == null) return;
        List<RespVideoWords.SentenceListBean> list = respVideoWords.getSentenceList();
        for (int i = 0; i < list.size(); i++) {
            if (position >= list.get(i).getStartDuration() && position < list.get(i).getEndDuration() && i != lastIndex) {
                seekToRecycleViewByIndex(i);
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, long duration) {
        RespVideoWords.SentenceListBean item = adapter.getItem(position);
        if (item == null) return;
        isSeekTo = true;
        seekToPlayer(item.getStartDuration());
        jzvdStd.Resume();
        seekToRecycleViewByIndex(position);
    }

    public void playRecord(int position, TextView view) {
        if (jzvdStd != null) jzvdStd.pause();
    }

    public void speak(int currentIndex, boolean fromSpeak) {
    }

    public void setPortView() {
    }

    public void resetSeekToLengthPre() {
    }

    public void cancel() {
        if (jzvdStd != null) jzvdStd.pause();
        hideLoading();
    }

    public void seekToPlayer(long position) {
        if (jzvdStd != null) jzvdStd.seekTo(position);
    }

    public void seekToRecycleViewByIndex(int index) {
        lastIndex = index;
        adapter.setSelectIndex(index);
        adapter.notifyMyDataSetChanged();
    }

    public void seekToRecycleView(int index) {
        seekToRecycleViewByIndex(index);
        moveToPosition(index);
    }

    public void resetToRecycleView() {
        lastIndex = -1;
        adapter.setSelectIndex(-1);
        adapter.notifyMyDataSetChanged();
    }

    public void resertProgressPosition() {
        lastIndex = -1;
    }

    public void moveToPosition(int position) {
        if (linearLayoutManager != null) linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressTask);
        super.onDestroy();
    }

    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
    }
}
