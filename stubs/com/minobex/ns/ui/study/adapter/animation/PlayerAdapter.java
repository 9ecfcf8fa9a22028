// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.adapter.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.ui.study.ui.animation.PlayerFragment;

public class PlayerAdapter extends BaseRecyclerAdapter<RespVideoWords.SentenceListBean> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, long duration);
    }

    private final PlayerFragment fragment;
    private OnItemClickListener listener;
    private int selectRecordPlayIndex = -1;
    private int selectIndex = -1;

    public PlayerAdapter(Context context, PlayerFragment fragment, int layoutResId) {
        super(context, layoutResId);
        this.fragment = fragment;
    }

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public void setSelectRecordPlayIndex(int index) { selectRecordPlayIndex = index; }

    public void setSelectIndex(int index) { selectIndex = index; }

    public void notifyMyDataSetChanged() { notifyDataSetChanged(); }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        text.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(text) { };
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RespVideoWords.SentenceListBean item, int position) {
        TextView text = (TextView) holder.itemView;
        String line = item.getNetText() + (item.isView() && item.getTranslate() != null ? "\n" + item.getTranslate() : "")
                + (item.getScore() != null ? "  " + item.getScore() : "");
        text.setText(line);
        text.setSelected(position == selectIndex);
        text.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, position, item.getEndDuration() - item.getStartDuration());
        });
        text.setOnLongClickListener(v -> {
            if (item.getRecordFilePath() == null) return false;
            selectRecordPlayIndex = position;
            fragment.playRecord(position, text);
            return true;
        });
    }
}
