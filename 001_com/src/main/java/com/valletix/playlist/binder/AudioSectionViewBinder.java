/*
 * Binds an AudioSection as a plain header row that shows only its title. Unlike the expandable
 * header binder, it sets no click listener and ignores the expanded flag.
 */
package com.valletix.playlist.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.valletix.playlist.R;
import com.valletix.playlist.data.AudioSection;

public class AudioSectionViewBinder extends ItemViewBinder<AudioSection, AudioSectionViewBinder.SectionViewHolder> {

    @Override
    public SectionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_audio_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, AudioSection item) {
        // Only the title is bound and the holder keeps no state, so recycling needs no reset.
        holder.tv_title.setText(item.title);
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_title;

        SectionViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
