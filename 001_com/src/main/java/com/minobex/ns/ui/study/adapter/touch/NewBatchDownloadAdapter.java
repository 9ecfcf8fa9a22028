/*
 * Lists a book's modules as title rows, spacer rows and download rows, and shows each download
 * row's stored progress and state. setItemsx keeps the list, logs it, replaces the adapter's items
 * and redraws them. Binding then picks each row's title and status from its BookInfo. When the SDK
 * reports a new KB book, titles come from the SDK catalog entry at the same position, and the row
 * at position 0 is shown as finished. Each time a row is shown as finished, the UNZIPPED state for
 * its BookInfo is written through DBManager.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.NewBatchDownloadFragment;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 批量下载 适配器(教材)
 * */
public class NewBatchDownloadAdapter extends BaseRecyclerAdapter<BookInfo> {
    private NewBatchDownloadFragment mFragment;
    private Map<Integer, Integer> downLoadIds = Maps.newLinkedHashMap();
    DownloadContext context = null;
    /**
     * Holds the last list passed to setItemsx, by reference, so later changes the caller makes to
     * that list also show here.
     */
    List<BookInfo> mitems = new ArrayList<BookInfo>();

    /**
     * 点击下载事件，并通过tag暂存传递下载信息
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a holder tag are ignored.
            if (v.getTag() == null) return;
            final ItemViewHolder holder = (ItemViewHolder) v.getTag();
            executeTask(holder);
        }
    };

    public NewBatchDownloadAdapter(Context context, NewBatchDownloadFragment fragment, int layoutResId) {
        super(context, layoutResId);
        mFragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's view mode as is, so every mode a BookInfo can carry must be
        // handled when holders are created.
        BookInfo item = getItem(position);
        return item.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 give spacer holders with different layouts, and 4 gives a download row.
        // Type 1, or any unknown value, falls back to a title row.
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
        // Only download rows are bound. Title and spacer rows keep their layout's content.
        if (holder.getItemViewType() == 4) {
            buildItem((ItemViewHolder) holder, item, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        if (mgr instanceof GridLayoutManager) {
            ((GridLayoutManager) mgr).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    getItemViewType(pos);
                    // Each row spans 3 columns, so with a span count of 3 every row fills a whole
                    // line.
                    return 3;
                }
            });
        }
    }

    /**
     * 设置下载条目数据序列
     *
     * @param items 待下载的数据项
     */
    public void setItemsx(List<BookInfo> items) {
        // A null list leaves the adapter as it is.
        if (items == null) {
        } else {
            mitems = items;
            Log.e("batchdownloadx", "sendRequest->newbook->adapter数组-> " + items.size());
            for (int i = 0; i < items.size(); i++) {
                // Logs the module name, zip tag and start page of each item.
                Log.e("batchdownloadx", "sendRequest->newbook->buildItemtitle-> " + items.get(i).getModuleName() + ":" + items.get(i).getZipTag() + ":" + items.get(i).getPageStartNo());
            }
            clear();
            addAll(items);
            // Every row is bound again against the new list.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置可显示的列表数据
     */
    private void buildItem(final ItemViewHolder holder, BookInfo item, int pos) {
        // This is set on every bind because holders are reused. A holder left with an old bookInfo
        // would send the wrong item to the database write further down.
        holder.bookInfo = item;
        if (UniNseSDK.getInstance().isNewKbBook()) {
            List<NewResBookCatalog> mTuyuCatalog = UniNseSDK.getInstance().getNewBookJson().getCatalog();
            // The catalog title is used only when the catalog is non-empty and has an entry at
            // this position. With 5 entries, positions 0 to 4 use the catalog and position 5 uses
            // the trimmed module name. Positions count rows of every type.
            if (mTuyuCatalog != null && mTuyuCatalog.size() > 0 && pos < mTuyuCatalog.size()) {
                holder.tvModule.setText(mTuyuCatalog.get(pos).getTitle());
            } else {
                holder.tvModule.setText(item.getModuleName().trim());
            }
        } else {
            holder.tvModule.setText(item.getModuleName().trim());
        }
        if (UniNseSDK.getInstance().isNewKbBook()) {
            // For a new KB book, position 0 is always shown as finished, whatever its stored
            // status, and its progress bar gets no holder tag.
            if (pos == 0) {
                holder.updateDownloaded();
            } else {
                holder.circleProgressBar.setTag(holder);
                // Status 1 shows the stored progress as Loading and sets the DOWNLOADING code on
                // the item. Status 2 shows it as Pause and sets the PAUSE code.
                if (item.getStatus() == 1) {
                    holder.updateNotDownloaded(1, item.getProgress());
                    item.setState(BookModuleStateEnum.DOWNLOADING.getCode());
                } else if (item.getStatus() == 2) {
                    holder.updateNotDownloaded(2, item.getProgress());
                    item.setState(BookModuleStateEnum.PAUSE.getCode());
                } else if (item.getStatus() == 4 || "unzipped".equals(item.getState()) ||
                        "downloaded".equals(item.getState())) {
                    // Status 4, or a state of unzipped or downloaded, counts as finished. The row
                    // is marked done, UNZIPPED is written to the database, and then the item's
                    // state becomes the DOWNLOADED code.
                    holder.updateDownloaded();
                    item.setState(BookModuleStateEnum.DOWNLOADED.getCode());
                } else {
                    // Any other status reaches updateNotDownloaded's default case, which shows
                    // Waiting with the bar at 30.
                    holder.updateNotDownloaded(0, 30);
                }
            }
        } else {
            // Same status mapping as the new KB branch, without the special case for position 0.
            holder.circleProgressBar.setTag(holder);
            if (item.getStatus() == 1) {
                holder.updateNotDownloaded(1, item.getProgress());
                item.setState(BookModuleStateEnum.DOWNLOADING.getCode());
            } else if (item.getStatus() == 2) {
                holder.updateNotDownloaded(2, item.getProgress());
                item.setState(BookModuleStateEnum.PAUSE.getCode());
            } else if (item.getStatus() == 4 || "unzipped".equals(item.getState()) ||
                    "downloaded".equals(item.getState())) {
                holder.updateDownloaded();
                item.setState(BookModuleStateEnum.DOWNLOADED.getCode());
            } else {
                holder.updateNotDownloaded(0, 30);
            }
        }
    }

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
        // Holders are reused, so the one stored in the task's tag only counts if its taskId still
        // equals the task's id.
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
     * Holder for a spacer row, which has nothing to bind.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a download row. Besides its views, it holds a task id, a start page and the
     * BookInfo that buildItem or update assigns.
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
            // Offset over total, times 100, with the fraction dropped: 150 of 600 gives 25. It
            // gives 0 when either value is not positive.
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
            // Writes UNZIPPED for the bookInfo set by update() or buildItem(), so one has to run first.
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        public void updateDownloaded(long tmpFileSize) {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            // The file size is set on the BookInfo before that object goes to the DAO.
            bookInfo.setFileSize(tmpFileSize);
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        public void updateNotDownloaded(final int status, final int totalBytes) {
            Log.e("recexxxx", "updateNotDownloaded:" + totalBytes);
            // totalBytes is used as a percentage here. It goes to the bar unchanged and into the
            // status text followed by a percent sign, so 45 shows 45%.
            circleProgressBar.setProgress(totalBytes);
            // Status 1 gives Loading and 2 gives Pause, each showing the percentage in the text.
            // Any other status gives Waiting with fixed text, but the bar still keeps the value
            // passed in.
            switch (status) {
                case 1: {
                    tvStatus.setText("下载中 下载进度：" + totalBytes + "%");
                    circleProgressBar.setStatus(CircleProgressBar.Status.Loading);
                    break;
                }
                case 2: {
                    tvStatus.setText("已暂停 下载进度：" + totalBytes + "%");
                    circleProgressBar.setStatus(CircleProgressBar.Status.Pause);
                    break;
                }
                default: {
                    tvStatus.setText("未开始");
                    circleProgressBar.setStatus(CircleProgressBar.Status.Waiting);
                    break;
                }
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
            final float percent = sofarBytes
                    / (float) totalBytes;
            // So far over total, times 100, with the fraction dropped: 512 of 1024 gives 50. The
            // bar then switches to Loading.
            circleProgressBar.setProgress((int) (percent * 100));
            circleProgressBar.setStatus(CircleProgressBar.Status.Loading);
            tvStatus.setText("正在下载");
        }


    }

}
