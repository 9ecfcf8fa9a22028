/*
 * Shows a book's modules as a RecyclerView list of title rows, blank spacer rows and download
 * rows, and starts a batch of OkDownload tasks for the items it receives. setItemsx builds one
 * DownloadContext over every item's URL, starts the tasks in parallel, and then replaces the
 * adapter's items with that list. Binding a download row tags its views with the holder so a click
 * can find the row again. Each ItemViewHolder draws progress and status on a CircleProgressBar
 * and, through DBManager, records the UNZIPPED state for its BookInfo. Each row's view type is
 * taken from its BookInfo's view mode.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.BatchDownloadFragment;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/*
 * 批量下载 适配器
 * */
public class BatchDownloadAdapter extends BaseRecyclerAdapter<BookInfo> {
    /**
     * Asked on every bind whether the whole book is being downloaded.
     */
    private BatchDownloadFragment mFragment;
    /**
     * Insertion-ordered map that buildItem walks when the whole book is not being downloaded.
     */
    private Map<Integer, Integer> downLoadIds = Maps.newLinkedHashMap();

    public BatchDownloadAdapter(Context context, BatchDownloadFragment fragment, int layoutResId) {
        super(context, layoutResId);
        mFragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's view mode as is, so onCreateDefaultViewHolder has to cover
        // every mode a BookInfo can carry.
        BookInfo item = getItem(position);
        return item.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 both give empty spacer holders with different layouts, and 4 gives a
        // download row. Type 1, or any other value, falls back to a title row.
        switch (viewType) {
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
            case 4:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_download, parent, false));
            case 3:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank_white, parent, false));
            case 1:
                return new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
        }
        return new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, BookInfo item, int position) {
        // Only download rows are filled in. Title and spacer rows keep what their layouts show.
        if (holder.getItemViewType() == 4) {
            buildItem((ItemViewHolder) holder, item, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager. Other layout managers are
        // left unchanged.
        if (mgr instanceof GridLayoutManager) {
            ((GridLayoutManager) mgr).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    getItemViewType(pos);
                    // Every row spans 3 columns, so in a grid with a span count of 3 each row
                    // takes a whole line.
                    return 3;
                }
            });
        }
    }

    /**
     * 设置下载条目数据序列，并调用下载的方法
     *
     * @param items 待下载的数据项
     */
    public void setItemsx(List<BookInfo> items) {
        // A null list changes nothing: no downloads start and the shown items stay.
        if (items == null) {
        } else {
            DownloadListener2 listener = new DownloadListener2() {
                @Override
                public void taskStart(DownloadTask task) {
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                }
            };

            DownloadContext.Builder builder;
            DownloadContext.QueueSet queueSet = new DownloadContext.QueueSet();
            // OkDownload delivers progress callbacks for the tasks in this set at most once every
            // 150 ms.
            int progressCallbackRate = 150;
            builder = queueSet.setMinIntervalMillisCallbackProcess(progressCallbackRate).commit();
            for (int i = 0; i < items.size(); i++) {
                BookInfo info = items.get(i);
                // Each item's URL becomes one task with priority 10, saved in the download folder
                // under the name the response gives, and all tasks join a single DownloadContext.
                DownloadTask.Builder mTaskBuilder = new DownloadTask.Builder(info.getUrl(), DlManager.getInstance().getDownLoadPath(), null);
                mTaskBuilder.setPriority(10);
                DownloadTask task = mTaskBuilder.build();
                builder.bindSetTask(task);
            }

            DownloadContext context = builder.build();
            // startOnParallel runs all bound tasks at the same time instead of one after another,
            // and reports each task's start and end to the listener.
            context.startOnParallel(listener);
            // The shown items are replaced with the same list that was just queued, and only after
            // the downloads have started.
            clear();
            addAll(items);
        }
    }

    /**
     * 设置可显示的列表数据
     */
    private void buildItem(final ItemViewHolder holder, BookInfo item, int pos) {
        // trim() needs a non-null module name.
        holder.tvModule.setText(item.getModuleName().trim());
        holder.linearLayout.setOnClickListener(taskActionOnClickListener);
        // Both views carry the holder as their tag. The click listener reads it back from the
        // clicked layout to know which row to act on.
        holder.circleProgressBar.setTag(holder);
        holder.linearLayout.setTag(holder);
        // During a whole-book download, executeTask runs for each download row as it is bound,
        // without waiting for a click.
        if (mFragment.getAllDownload()) {//整本书下载
            executeTask(holder);
        } else {
            for (Integer key : downLoadIds.keySet()) {
            }
        }
    }

    /**
     * 点击下载事件，并通过tag暂存传递下载信息
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a tag are ignored, so only rows prepared by buildItem react to clicks.
            if (v.getTag() == null) return;
            final ItemViewHolder holder = (ItemViewHolder) v.getTag();
            executeTask(holder);
        }
    };

    public void executeTask(ItemViewHolder holder) {
        // A row that is unzipping does nothing when clicked.
        if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.UnZip) {
            return;
        }
        if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Loading
                || holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Waiting) {
        } else if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Pause) {
        } else if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Error) {
        } else {
        }
    }

    /**
     * 取出任务对应的holder
     *
     * @return id 与任务一致的holder，否则为 null
     */
    private ItemViewHolder checkCurrentHolder(DownloadTask task) {
        ItemViewHolder holder = (ItemViewHolder) task.getTag();
        // RecyclerView reuses holders, so the one stored in the task's tag may now show another
        // row. Comparing ids tells whether it still belongs to this task.
        if (holder.taskId != task.getId()) {
            return null;
        }
        return holder;
    }

    /**
     * Holder for a title row; it keeps the tv_title view.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Holder for a spacer row, which has no views to bind.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a download row. Besides its views, it carries the task id, the start page and the
     * BookInfo that update assigns.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvModule;
        TextView tvStatus;
        CircleProgressBar circleProgressBar;
        LinearLayout linearLayout;
        private int taskId;
        private int pageStartNo;
        private BookInfo bookInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvModule = (TextView) itemView.findViewById(R.id.tv_module);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            circleProgressBar = (CircleProgressBar) itemView.findViewById(R.id.cp_progress);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_download);
        }

        /**
         * 更新当前数据的信息
         *
         * @param id          条目 ID
         * @param pageStartNo 条目对应起始页码
         */
        public void update(int id, int pageStartNo, BookInfo bookInfo) {
            // taskId is what checkCurrentHolder compares with the task id.
            this.taskId = id;
            this.pageStartNo = pageStartNo;
            this.bookInfo = bookInfo;
        }

        public void updateUnZipping(long currentOffset, long totalLength) {
            tvStatus.setText("解压中");
            // The percentage is offset divided by total, times 100, with the fraction dropped: 150
            // of 600 gives 25. If either value is zero or less the result is 0, so no division by
            // zero occurs.
            final int percent = currentOffset > 0 && totalLength > 0 ? (int) ((float) currentOffset / totalLength * 100) : 0;
            circleProgressBar.setProgress(percent);
            circleProgressBar.setStatus(CircleProgressBar.Status.UnZip);
        }

        /**
         * 更新该数据的状态为已下载状态
         */
        public void updateDownloaded() {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            // Records UNZIPPED for the holder's bookInfo, so update must have set bookInfo before
            // this call.
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        public void updateDownloaded(long tmpFileSize) {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            // The file size is set on the BookInfo object before that object is passed to the DAO.
            bookInfo.setFileSize(tmpFileSize);
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        public void updateNotDownloaded(final int status, final long sofarBytes, final long totalBytes) {
            // Progress is the fraction so far over total, times 100, with the fraction dropped: 1
            // of 3 bytes gives 33. Unless both counts are positive the bar falls to 0. The status
            // text and the bar's status stay as they were.
            if (sofarBytes > 0 && totalBytes > 0) {
                final float percent = sofarBytes
                        / (float) totalBytes;
                circleProgressBar.setProgress((int) (percent * 100));
            } else {
                circleProgressBar.setProgress(0);
            }
        }

        /**
         * 更新当前数据状态为下载中，并重绘当前进度
         *
         * @param status
         * @param sofarBytes
         * @param totalBytes
         */
        public void updateDownloading(final int status, final long sofarBytes, final long totalBytes) {
            // The percentage is so far over total, times 100, with the fraction dropped: 512 of
            // 1024 gives 50. The bar is then switched to Loading.
            final float percent = sofarBytes
                    / (float) totalBytes;
            circleProgressBar.setProgress((int) (percent * 100));
            circleProgressBar.setStatus(CircleProgressBar.Status.Loading);
            tvStatus.setText("正在下载");
        }


    }

}
