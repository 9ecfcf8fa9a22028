/*
 * Binds an AudioSection as a collapsible header row that shows its title and an icon reflecting
 * item.expanded. Tapping the row only reports the section to the listener. The binder never
 * changes expanded itself, so the caller must update the flag and rebind the row before the icon
 * changes.
 */
package com.valletix.playlist.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.valletix.playlist.R;
import com.valletix.playlist.data.AudioSection;

public class AudioSectionExpandViewBinder extends ItemViewBinder<AudioSection, AudioSectionExpandViewBinder.SectionViewHolder> {

    public interface OnSectionExpandedListener {
        void onExpanded(AudioSection section);
    }

    /**
     * May be null; the click handler checks for that, and taps are then ignored.
     */
    private final OnSectionExpandedListener onExpandedListener;

    public AudioSectionExpandViewBinder(OnSectionExpandedListener onExpandedListener) {
        this.onExpandedListener = onExpandedListener;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_audio_section_item, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, AudioSection item) {
        if(item.expanded){
            holder.iv_flag.setImageResource(R.drawable.ic_expanded);
        }else{
            holder.iv_flag.setImageResource(R.drawable.ic_collapsed);
        }
        holder.tv_title.setText(item.title);
        // Set on every bind so a recycled header reports the section it now shows, not the one it
        // was first bound to.
        holder.itemView.setOnClickListener(view -> {
            if (onExpandedListener != null) {
                onExpandedListener.onExpanded(item);
            }
        });
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_flag;
        final TextView tv_title;

        SectionViewHolder(View itemView) {
            super(itemView);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
