/*
 * Renders one VideoData list entry as a nested grid: each holder owns an inner RecyclerView with a
 * GridLayoutManager, a spacing decoration and its own VideoItemAdapter. Binding an entry only
 * hands its VideoItem list to that adapter. The inner adapter draws each cell's cover, title, like
 * and play counts, playing highlight and download indicator. It forwards cell taps and download
 * taps to the OnVideoItemClickLitener given to the binder. Column count and spacing depend on
 * orientation and on whether the device counts as a tablet, and are fixed when the holder is
 * created.
 */
package com.valletix.playlist.binder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.valletix.playlist.R;
import com.valletix.playlist.data.VideoData;
import com.valletix.playlist.data.VideoItem;
import com.valletix.playlist.widget.GridItemDiffDecoration;
import com.valletix.widget.image.RoundImageView;

import java.util.List;

public class GridVideoViewBinder extends ItemViewBinder<VideoData, GridVideoViewBinder.ViewHolder> {

    OnVideoItemClickLitener onVideoItemClickLitener;

    public GridVideoViewBinder(OnVideoItemClickLitener litener) {
        this.onVideoItemClickLitener = litener;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.native_page_video_grid, parent, false);
        return new ViewHolder(root, this, onVideoItemClickLitener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, VideoData grid) {
        // Replaces the whole inner list and redraws every cell; a null list leaves the grid empty,
        // because getItemCount treats null as zero.
        holder.adapter.setList(grid.getList());
    }

    /**
     * Landscape always gives 1 column; portrait gives 4 on a tablet and 2 otherwise. For example,
     * a phone in portrait yields 2 and a tablet in landscape yields 1.
     */
    private static int getSpanCount(Context con) {
        boolean istablet = com.valletix.extension.ResourceKtKt.isTablet(con);
        int orientation = con.getResources().getConfiguration().orientation;
        int spanCount = 2;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 1;
        } else {
            if (istablet) {
                spanCount = 4;
            }
        }

        return spanCount;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        VideoItemAdapter adapter;

        ViewHolder(@NonNull View itemView, GridVideoViewBinder binder, OnVideoItemClickLitener onVideoItemClickLitener) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview);

            // Keeps the inner grid from becoming focused in touch mode.
            recyclerView.setFocusableInTouchMode(false);
            adapter = new VideoItemAdapter(binder, onVideoItemClickLitener);
            // Read once from the holder's context, so a holder reused after the configuration
            // changes keeps the columns it was built with.
            int spanCount = getSpanCount(itemView.getContext());
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
            recyclerView.setLayoutManager(layoutManager);
            // Row gap is 14 dp on tablets and 11 dp otherwise, and column gap is 15 dp. Both are
            // converted to pixels and truncated to int for the decoration, which gets the same
            // span count as the layout manager.
            float vSpacing = com.valletix.extension.ResourceKtKt.isTablet(itemView.getContext()) ? com.valletix.extension.ResourceKtKt.dp2px(itemView.getContext(), 14) : com.valletix.extension.ResourceKtKt.dp2px(itemView.getContext(), 11);
            float hSpacing = com.valletix.extension.ResourceKtKt.dp2px(itemView.getContext(), 15);
            GridItemDiffDecoration itemDiffDecoration = new GridItemDiffDecoration((int) hSpacing, (int) vSpacing, spanCount, false);
            recyclerView.addItemDecoration(itemDiffDecoration);
            recyclerView.setAdapter(adapter);
        }
    }

    private static class VideoItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Held by reference from the bound VideoData; null until setList is first called.
         */
        private List<VideoItem> list;
        private final GridVideoViewBinder binder;
        private final OnVideoItemClickLitener onVideoItemClickLitener;

        VideoItemAdapter(GridVideoViewBinder binder, OnVideoItemClickLitener onVideoItemClickLitener) {
            this.binder = binder;
            this.onVideoItemClickLitener = onVideoItemClickLitener;
        }

        void setList(List<VideoItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_grid_item, viewGroup, false);
            return new ItemViewHolder(root, binder);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder viewHolder, int i) {

            final VideoItem item = list.get(i);
            viewHolder.item = item;
            // With no video object, title and cover are cleared, so a recycled cell does not keep
            // the previous item's title and cover.
            if (item.getVideo() != null) {
                viewHolder.titleView.setText(item.getVideo().getVideo_title());
            } else {
                viewHolder.titleView.setText("");
            }

            // A null like or play count shows 0; any non-null string, even an empty one, is shown
            // as is.
            if (item.getThumb_count() == null) {
                viewHolder.tv_hand_num.setText("0");
            } else {
                viewHolder.tv_hand_num.setText(item.getThumb_count());
            }
            if (item.getPlay_count() == null) {
                viewHolder.tv_play_num.setText("0");
            } else {
                viewHolder.tv_play_num.setText(item.getPlay_count());
            }

            // Called even when there is no video, with a null URL, so the image view always gets
            // the current item's cover instead of being left untouched.
            if (item.getVideo() != null) {
                com.valletix.image.ImageLoaderKtKt.load(viewHolder.image_video, item.getVideo().getVideo_coverImage(), request -> null);
            } else {
                com.valletix.image.ImageLoaderKtKt.load(viewHolder.image_video, (String) null, request -> null);
            }

            // A playing cell hides every download indicator, uses blue text and pressed icons, and
            // shows the playing label in place of the pause image.
            if (item.isPlaying()) {
                viewHolder.video_pause.setVisibility(View.GONE);
                viewHolder.video_playing.setVisibility(View.VISIBLE);

                viewHolder.iv_download.setVisibility(View.GONE);
                viewHolder.downloaded_icon.setVisibility(View.GONE);
                viewHolder.downloaded_wait.setVisibility(View.INVISIBLE);
                viewHolder.download_progress.setVisibility(View.INVISIBLE);

                viewHolder.titleView.setTextColor(0xFF00B9FF);
                viewHolder.tv_play_num.setTextColor(0xFF00B9FF);
                viewHolder.tv_hand_num.setTextColor(0xFF00B9FF);

                viewHolder.iv_play.setImageResource(R.drawable.video_play_icon_press);
                viewHolder.iv_hand.setImageResource(R.drawable.video_little_hand_press);

            } else {
                viewHolder.video_pause.setVisibility(View.VISIBLE);
                viewHolder.video_playing.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(0xFF333333);
                viewHolder.tv_play_num.setTextColor(0xFF999999);
                viewHolder.tv_hand_num.setTextColor(0xFF999999);
                viewHolder.iv_play.setImageResource(R.drawable.video_play_icon);
                viewHolder.iv_hand.setImageResource(R.drawable.video_little_hand);

                // State 3 shows the download icon with the downloaded mark, 1 the wait icon, 2 the
                // progress bar, and any other value, 0 included, only the download icon. INVISIBLE
                // keeps each slot's space, while cells without download support use GONE.
                if (item.getDownloadEnable()) {
                    if (item.getState() == 3) {
                        viewHolder.iv_download.setVisibility(View.VISIBLE);
                        viewHolder.downloaded_icon.setVisibility(View.VISIBLE);
                        viewHolder.downloaded_wait.setVisibility(View.INVISIBLE);
                        viewHolder.download_progress.setVisibility(View.INVISIBLE);
                    } else if (item.getState() == 1) {
                        viewHolder.downloaded_wait.setVisibility(View.VISIBLE);
                        viewHolder.download_progress.setVisibility(View.INVISIBLE);
                        viewHolder.iv_download.setVisibility(View.INVISIBLE);
                        viewHolder.downloaded_icon.setVisibility(View.INVISIBLE);
                    } else if (item.getState() == 2) {
                        viewHolder.download_progress.setVisibility(View.VISIBLE);
                        viewHolder.iv_download.setVisibility(View.INVISIBLE);
                        viewHolder.downloaded_icon.setVisibility(View.INVISIBLE);
                        viewHolder.downloaded_wait.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.iv_download.setVisibility(View.VISIBLE);
                        viewHolder.downloaded_icon.setVisibility(View.INVISIBLE);
                        viewHolder.download_progress.setVisibility(View.INVISIBLE);
                        viewHolder.downloaded_wait.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.iv_download.setVisibility(View.GONE);
                    viewHolder.downloaded_icon.setVisibility(View.GONE);
                    viewHolder.download_progress.setVisibility(View.GONE);
                    viewHolder.downloaded_wait.setVisibility(View.GONE);
                }
            }

            // A new listener is made on each bind and captures the current item, so a recycled
            // cell reports the item it now shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoItemClickLitener.onItemClick(item);
                }
            });


            // Only state 0 takes download taps. The check also runs for a playing cell whose
            // download icon is hidden; other states clear the listener.
            if (item.getState() == 0) {
                viewHolder.iv_download.setOnClickListener(view -> onVideoItemClickLitener.onVideoDownload(item));
            } else {
                viewHolder.iv_download.setOnClickListener(null);
            }

            // Clickable views consume their own taps, so touching the progress bar or wait icon
            // does not trigger the cell's click listener.
            viewHolder.download_progress.setClickable(true);
            viewHolder.downloaded_wait.setClickable(true);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the views of one grid cell, looked up once when item_video_grid_item is inflated.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        VideoItem item;
        ImageView iv_download;
        TextView titleView;
        TextView tv_hand_num;
        TextView tv_play_num;
        RoundImageView image_video;
        ImageView video_pause;
        TextView video_playing;
        ImageView downloaded_icon;
        ProgressBar download_progress;
        ImageView downloaded_wait;
        ImageView iv_play;
        ImageView iv_hand;

        ItemViewHolder(@NonNull View itemView, final GridVideoViewBinder binder) {
            super(itemView);
            iv_download = itemView.findViewById(R.id.iv_download);
            titleView = itemView.findViewById(R.id.title);
            tv_hand_num = itemView.findViewById(R.id.tv_hand_num);
            tv_play_num = itemView.findViewById(R.id.tv_play_num);
            image_video = itemView.findViewById(R.id.image_video);
            video_pause = itemView.findViewById(R.id.video_pause);
            video_playing = itemView.findViewById(R.id.video_playing);
            downloaded_icon = itemView.findViewById(R.id.downloaded_icon);
            download_progress = itemView.findViewById(R.id.download_progress);
            downloaded_wait = itemView.findViewById(R.id.downloaded_wait);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_hand = itemView.findViewById(R.id.iv_hand);
        }
    }

    /**
     * onItemClick fires for a tap anywhere on a cell; onVideoDownload fires for a tap on the
     * download icon while the item's state is 0.
     */
    public interface OnVideoItemClickLitener {
        void onItemClick(VideoItem videoItem);

        void onVideoDownload(VideoItem videoItem);
    }
}
