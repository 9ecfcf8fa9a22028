/*
 * Binds a section title row in the video list, showing only the item's title in the single
 * TextView of the item_video_section layout.
 */
package com.valletix.playlist.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.valletix.playlist.R;
import com.valletix.playlist.data.SectionVideo;

public class SectionVideoBinder extends ItemViewBinder<SectionVideo, SectionVideoBinder.HeaderVideoHolder> {
    @Override
    public void onBindViewHolder(@NonNull HeaderVideoHolder holder, @NonNull SectionVideo item) {
        holder.tv_title.setText(item.getTitle());
    }

    @NonNull
    @Override
    public HeaderVideoHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_video_section, viewGroup, false);
        return new HeaderVideoHolder(view);
    }

    /**
     * This holder shares the header binder's holder name but is nested in this class, so the names
     * do not clash; it caches only the title view.
     */
    static class HeaderVideoHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        HeaderVideoHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
