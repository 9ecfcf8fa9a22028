// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.model.study.NewPageClickRead;

import java.util.ArrayList;
import java.util.List;

public class LookVideoAdapter extends RecyclerView.Adapter<LookVideoAdapter.ViewHolder> {
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final ItemClickListener listener;
    private List<NewPageClickRead> newPageClickReads = new ArrayList<>();

    public LookVideoAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<NewPageClickRead> getNewPageClickReads() {
        return newPageClickReads;
    }

    public void setNewPageClickReads(List<NewPageClickRead> list) {
        newPageClickReads = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewPageClickRead item = newPageClickReads.get(position);
        holder.text.setText(item.getMediaName());
        holder.text.setTextColor(item.isChoose ? Color.parseColor("#FFCA0B") : Color.WHITE);
        holder.text.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return newPageClickReads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
