/*
 * Shows one book's modules in a three-column grid and drives their downloads through
 * FileDownLoadService. The module list is built in one of two ways. When the SDK reports a
 * new-style book, it comes straight from the local database, or from the SDK as a fallback, and is
 * sorted by pos. Otherwise the book config is fetched with NsApi and each server module is matched
 * to a local row by its start page. Every listed module gets a broadcast receiver whose updates
 * change its row. The title button starts or pauses everything, and mResult is the list that the
 * adapter, receivers and download methods all share.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.FileDownLoadService;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.adapter.touch.NewBatchDownloadAdapter;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.google.common.collect.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量下载
 */
public class NewBatchDownloadFragment extends BaseFragment implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Key under which mResult is cached for Constants.CACHE_TIME_30MIN after either load path
     * fills it; this fragment only writes it.
     */
    private static final String CACHE_KEY = "s_download_04";
    /**
     * Comes from the "bookid" bundle entry and is the key for every database query and for the
     * book config request.
     */
    private String  bookId;
    RecyclerView    recyclerView;
    private     NewBatchDownloadAdapter adapter;
    /**
     * Shared by the adapter, every DownloadReceiver, startdd and allTaskExecute; buildNewKbData
     * and buildData each replace it with a new list, which buildView then hands to the adapter.
     */
    private List<BookInfo> mResult = new ArrayList<>();
    private boolean isRefresh    = false;
    /**
     * Whether a batch download counts as running; it picks the branch in allTaskExecute and
     * onClick and the title icon, is saved under "batch_download_flag", and is set true after each
     * successful load.
     */
    private boolean isALlDownload = false;
    private boolean isResetDown   = false;
    /**
     * Static, so every instance of this fragment shares it; keyed by BookInfo id, and the receiver
     * cancels an entry on status 3 and removes it on status 4.
     */
    public  static HashMap<String, DownloadTask> downloadTaskHashMap = new HashMap<>();
    EmptyLayout    emptyLayout;
    ImageButton    downLoadAllBtn;
    private StudyTypeEnum studyTypeEnum;

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_batch_download_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            // Both values are read only when a bundle is given; otherwise bookId stays null and
            // the database queries run with null.
            bookId = bundle.getString("bookid");
            studyTypeEnum = (StudyTypeEnum) bundle.getSerializable("studyTypeEnum");
        }
    }

    @Override
    public void initWidget(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyLayout = root.findViewById(R.id.error_layout);
        downLoadAllBtn = root.findViewById(R.id.tit_download);
        downLoadAllBtn.setOnClickListener(this);
        // Restores the flag saved by allTaskExecute; the icon set just below is the downloading
        // image whatever this flag holds.
        isALlDownload = SharedPreferencesUtils.getBoolean(mContext, "batch_download_flag", false);
        downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
        adapter = new NewBatchDownloadAdapter(mContext, this, 0);
        adapter.setOnItemClickListener(this);
        // Three modules per row; the adapter positions match mResult indexes, which the receiver
        // relies on for notifyItemChanged.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Log.e("batchdownloadx","initdata");
        // Loading starts here, and sendRequest also starts the downloads once the list is built.
        sendRequest();
    }

    private void sendRequest() {
        // The new-book path is synchronous and finishes here; the other path only sends a request,
        // and catalogHandler carries on when it answers.
        if (UniNseSDK.getInstance().isNewKbBook()) {
            Log.e("batchdownloadx","sendRequest--》newbook");
            buildNewKbData();
            buildView();
            // The cast holds because both build methods create mResult with Lists.newArrayList,
            // which returns an ArrayList.
            mCache.put(CACHE_KEY, (Serializable) mResult, Constants.CACHE_TIME_30MIN);
            emptyLayout.setVisibility(View.GONE);
            isALlDownload = true;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
            startdd();
        } else {
            Log.e("batchdownloadx","sendRequest--》oldbook");
            // Answers arrive in catalogHandler, which builds mResult from the returned modules and
            // starts the downloads.
            NsApi.getBookConfig(mContext, bookId, catalogHandler);
        }
    }

    /**
     * Sends a start intent, with "status" true, to FileDownLoadService for each module. It uses
     * the activity when attached, otherwise getmContext; if both are null, nothing is sent for
     * that module.
     */
    public void startdd() {
        if (UniNseSDK.getInstance().isNewKbBook()) {
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                if (i == 0) {
                    // 跳过第一项
                    continue;
                }
                // On the new-book path, index 0 is skipped, and so is any item whose status is 4
                // or whose state is "unzipped"; e.g. statuses 0, 4, 1 at indexes 0..2 start only
                // index 2.
                if (bookInfo.getStatus() != 4 && !"unzipped".equals(bookInfo.getState())) {
                    Intent startIntent = new Intent(mContext, FileDownLoadService.class);
                    startIntent.putExtra("bookinfo", bookInfo);
                    startIntent.putExtra("status", true);
                    if (getActivity() != null) {
                        getActivity().startService(startIntent);
                    } else if (getmContext() != null) {
                        getmContext().startService(startIntent);
                    }
                }
            }
        } else {
            // The old-book path applies no filter, so every item, including index 0, gets a start
            // intent.
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                Intent startIntent = new Intent(mContext, FileDownLoadService.class);
                startIntent.putExtra("bookinfo", bookInfo);
                startIntent.putExtra("status", true);
                if (getActivity() != null) {
                    getActivity().startService(startIntent);
                } else if (getmContext() != null) {
                    getmContext().startService(startIntent);
                }
            }
        }
    }

    /**
     * Points the adapter at the current mResult and redraws the whole grid; catalogHandler posts
     * it to the UI thread.
     */
    private void buildView() {
        Log.e("batchdownloadx","buildView->"+mResult.size());
        adapter.setItemsx(mResult);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills mResult from the database rows for bookId, falling back to the SDK's list when the
     * query returns an empty list, then sorts by pos and registers a receiver per module. Any
     * exception is logged and leaves mResult empty, because rows are added only at the very end.
     */
    private void buildNewKbData() {
        try {
            Log.e("batchdownloadx","sendRequest--》newbook : "+bookId);
            // A new list is made before anything else, so a failure at any step before the addAll
            // below leaves the grid empty instead of showing stale modules.
            mResult = Lists.newArrayList();
            List<BookInfo> bookInfos = new ArrayList<>();
            // When the DAO is missing, the database is initialised with the SDK's application
            // context and the query is tried once more; if the DAO is still missing, bookInfos
            // stays empty.
            if (DBManager.get().getBookInfoDao() == null) {
                DBManager.get().init(NewStandantSdkForThirdManager.getInstance().getApplicationContext());
                if (DBManager.get().getBookInfoDao() != null) {
                    bookInfos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                }
                Log.e("batchdownloadx","sendRequest->newbook-> init");
            } else {
                bookInfos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            }
            Log.e("batchdownloadx","sendRequest->newbook->"+bookInfos.size());
            // Only an empty result triggers the SDK fallback; a non-empty database result is used
            // as is.
            if (bookInfos != null && bookInfos.size() == 0) {
                bookInfos = UniNseSDK.getInstance().getBookInfos();
            }
            Log.e("batchdownloadx","sendRequest->22222newbook->"+bookInfos.size());
            if (bookInfos != null && bookInfos.size()>0) {
                Log.e("batchdownloadx","sendRequest->22222 newbook->"+bookInfos.size());
                try{
                    // Ascending by pos, e.g. pos 3, 1, 2 becomes 1, 2, 3; Integer.compare avoids
                    // the overflow that subtracting two ints could cause, and a sort failure is
                    // swallowed so the list is still built.
                    Collections.sort(bookInfos, new Comparator<BookInfo>() {
                        @Override
                        public int compare(BookInfo o1, BookInfo o2) {
                            return Integer.compare(o1.getPos(), o2.getPos());
                        }
                    });
                }catch (Exception e){}
                for (int i = 0; i < bookInfos.size(); i++) {
                    Log.e("batchdownloadx","sendRequest->22222 newbook->"+bookInfos.get(i).getZipTag()+":"+bookInfos.get(i).getModuleName()+bookInfos.get(i).toString());
                    bookInfos.get(i).setViewMode(4);
                    // Each module gets its own receiver listening on "com.minobex.nse.download" +
                    // pageStartNo. Receivers are stored by zip tag, so a repeated zip tag replaces
                    // the earlier map entry.
                    IntentFilter intentFilter = new IntentFilter();
                    DownloadReceiver downloadReceiver = new DownloadReceiver();
                    intentFilter.addAction("com.minobex.nse.download" + bookInfos.get(i).getPageStartNo());
                    // From API level S on, the receiver is registered as not exported, so it gets
                    // broadcasts only from this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mContext.registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        mContext.registerReceiver(downloadReceiver, intentFilter);
                    }
                    downloadReceiverMap.put(bookInfos.get(i).getZipTag(), downloadReceiver);
                }
                // Rows are added only after every receiver is registered, so the receivers and the
                // grid cover the same modules.
                mResult.addAll(bookInfos);
            }
        }catch (Exception e){
            Log.e("batchdownloadx","catch:"+e.toString());
        }

    }

    /**
     * Handles the book config reply. A blank body does nothing. Otherwise it parses the body with
     * fastjson, turns it into module maps through NsData, builds mResult, posts the grid refresh
     * to the UI thread, caches the list and starts every download. Any exception there is logged
     * and stops the remaining steps.
     */
    private        TextHttpResponseHandler catalogHandler       = new TextHttpResponseHandler() {

                                                                    @Override
                                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                                        if (StringUtils.isNotBlank(responseString)) {
                                                                            try {
                                                                                // The empty layout is hidden before parsing, so it
                                                                                // stays hidden even if parsing then throws.
                                                                                emptyLayout.setVisibility(View.GONE);
                                                                                RespBookConfig respBookConfig = JSON.parseObject(responseString, RespBookConfig.class);
                                                                                List<Map<String, String>> modules = NsData.getModuleObj(respBookConfig);
                                                                                Log.e("batchdownloadx","buildData->"+modules.size());
                                                                                buildData(modules);
                                                                                // Only the view rebuild is posted to the UI thread;
                                                                                // caching and startdd below run straight away on the
                                                                                // callback thread with the already-built mResult.
                                                                                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                                                                    @Override
                                                                                    public void doOnUI() throws IOException {
                                                                                        buildView();
                                                                                    }
                                                                                });
                                                                                mCache.put(CACHE_KEY, (Serializable) mResult, Constants.CACHE_TIME_30MIN);
                                                                                // 下载
                                                                                isALlDownload = true;
                                                                                downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
                                                                                startdd();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                                TLog.e(getClass().getName(), e.getMessage());
                                                                            }
                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();
                                                                        // Called from onFinish, so it runs after the reply
                                                                        // is handled, and also when onFailure did nothing.
                                                                        emptyLayout.setErrorType(4);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                                                                    }
                                                                };
    /**
     * Receivers kept by zip tag so onDestroy can unregister them; two modules with the same zip
     * tag keep only the later receiver here.
     */
    private        HashMap<String, DownloadReceiver>         downloadReceiverMap   = new HashMap<>();

    /**
     * Keeps the server's module order and names but uses the local rows as the data. For each
     * module with a non-negative start, it takes the first local row whose pageStartNo equals
     * start. Example: modules with start -1, 5 and 12 and local rows with pageStartNo 5 and 20
     * give a one-item list holding row 5.
     */
    private void buildData(List<Map<String, String>> modules) {
        try{
            Log.e("batchdownloadx","buildData--》"+" "+bookId);
            mResult = Lists.newArrayList();
            List<BookInfo> bookInfos = new ArrayList<>();
            if (DBManager.get().getBookInfoDao() == null) {
                DBManager.get().init(NewStandantSdkForThirdManager.getInstance().getApplicationContext());
                if (DBManager.get().getBookInfoDao() != null) {
                    bookInfos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                }
                Log.e("batchdownloadx","buildData->newbook-> init");
            } else {
                bookInfos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            }
            Log.e("batchdownloadx","buildData->newbook-> xx"+bookInfos.size());
            // Same fallback as the new-book path: the SDK's list is used only when the database
            // gave back an empty list.
            if (bookInfos != null && bookInfos.size() == 0) {
                bookInfos = UniNseSDK.getInstance().getBookInfos();
            }
            Log.e("batchdownloadx","buildData->newbook-> 222xx"+bookInfos.size());
            for (Map<String, String> map : modules) {
                Log.e("batchdownloadx","buildData->newbook-> module:"+map.toString());
                // A missing or non-numeric "start" throws here; the outer catch ends the loop, and
                // mResult keeps the modules already added.
                int start = Integer.valueOf(map.get("start"));
                // 找到对应的 对象
                if (start < 0) {
                    // Negative starts are skipped before any lookup, so such modules never appear
                    // in the grid.
                    continue;
                }
                Log.e("batchdownloadx","buildData->newbook-> start:"+start);
                // 到这里的moduleName 是服务器获取的
                BookInfo bookInfo = getParams(bookInfos, start);
                // Server modules with no matching local row are dropped without any message.
                if (bookInfo != null) {
                    // The server's module name replaces the local one on the shared BookInfo
                    // object.
                    bookInfo.setModuleName(map.get("moduleName"));
                    bookInfo.setViewMode(4);
                    Log.e("batchdownloadx","buildData->add"+bookInfo.getZipTag());
                    mResult.add(bookInfo);
                    IntentFilter intentFilter = new IntentFilter();
                    DownloadReceiver downloadReceiver = new DownloadReceiver();
                    intentFilter.addAction("com.minobex.nse.download" + bookInfo.getPageStartNo());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mContext.registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        mContext.registerReceiver(downloadReceiver, intentFilter);
                    }
                    downloadReceiverMap.put(bookInfo.getZipTag(), downloadReceiver);
                }
            }
        }catch (Exception e){
            Log.e("batchdownloadx","catch:"+e.toString());
        }
    }

    /**
     * Updates the matching grid items from a download broadcast and refreshes their rows. Each
     * receiver scans all of mResult by action string, so it works whichever instance got the
     * broadcast. A return exits the whole scan, and later matching items are not updated. A status
     * other than 1 to 4 changes nothing, but the row is still refreshed.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                // The match is on pageStartNo, so every item that shares a start page is updated
                // by the same broadcast.
                if (intent.getAction().equals("com.minobex.nse.download" + bookInfo.getPageStartNo())) {
                    Log.e("xddxx","receiver:"+intent.getIntExtra("status", 0));
                    long fileSize = intent.getLongExtra("size", 0);
                    long totalSize = intent.getLongExtra("totalSize", 0);
                    String percent = intent.getStringExtra("percent");
                    int status = intent.getIntExtra("status", 0);
                    // A percent containing "%", e.g. "45%", ends handling with nothing changed;
                    // "45" goes on and becomes progress 45 under status 1.
                    if (percent != null && percent.contains("%")) {
                        return;
                    }
                    if (status == 2) {
                        bookInfo.setStatus(2);
                    }
                    if (status == 1) {
                        try {
                            // A null or non-integer percent makes Integer.valueOf throw
                            // NumberFormatException, so the broadcast is ignored before the file
                            // size or status change.
                            bookInfo.setProgress(Integer.valueOf(percent));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        bookInfo.setFileSize(fileSize);
                        bookInfo.setStatus(1);
                    }
                    if (status == 4) {
                        bookInfo.setStatus(4);
                        // Status 4 drops the task entry but does not cancel it, unlike status 3
                        // below.
                        downloadTaskHashMap.remove(bookInfo.getId());

                    }
                    if (status == 3) {
                        DownloadTask task = downloadTaskHashMap.get(bookInfo.getId());
                        if (task != null) {
                            task.cancel();
                        }
                        bookInfo.setStatus(3);
                    }

                    // Works because the adapter was given mResult itself, so index i here is the
                    // adapter position.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first row whose pageStartNo equals start; it returns null for a
     * null list, an empty list or no match.
     */
    private BookInfo getParams(List<BookInfo> bookInfos, int start) {
        if (bookInfos != null && bookInfos.size() > 0) {
            for (BookInfo bookInfo : bookInfos) {
                Log.e("batchdownloadx","buildData->getParams"+bookInfo.getPageStartNo()+":"+bookInfo.getModuleName()+":"+bookInfo.getZipTag());
                Log.e("batchdownloadx","buildData->getParams"+bookInfo.getPageStartNo()+":"+(start));
                if (start == bookInfo.getPageStartNo()) {
                    return bookInfo;
                }
            }
        }

        return null;
    }

    /**
     * Toggles the batch download and saves the result under "batch_download_flag". Stopping
     * cancels all OkDownload tasks, then sends a pause intent and stores PAUSE for each module
     * whose database state is DOWNLOADING. Starting sets the flag and calls startdd. Either way,
     * the grid is redrawn at the end.
     */
    public void allTaskExecute() {
        if (isALlDownload) {
            isALlDownload = false;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_download);
            cancelAllTask();
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                // The saved state, not the in-memory item, decides whether a module gets a pause
                // intent; modules without a database row are skipped.
                BookInfo uniBookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookInfo.getBookId(), bookInfo.getPageStartNo());
                if (uniBookInfo != null && BookModuleStateEnum.DOWNLOADING.getCode().equals(uniBookInfo.getState())) {
                    Log.e("xxshhju","暂停");
                    Intent startIntent = new Intent(mContext, FileDownLoadService.class);
                    startIntent.putExtra("bookinfo", bookInfo);
                    startIntent.putExtra("status", false);
                    if (getActivity() != null) {
                        getActivity().startService(startIntent);
                    } else if (getmContext() != null) {
                        getmContext().startService(startIntent);
                    }
                    DBManager.get().getBookInfoDao().updateDownloadTaskState(uniBookInfo, BookModuleStateEnum.PAUSE);
                }
            }
        } else {
            isALlDownload = true;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
            startdd();
        }
        // Saved after either branch so initWidget restores the same value next time.
        SharedPreferencesUtils.setBoolean(mContext, "batch_download_flag", isALlDownload);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels every task OkDownload's dispatcher holds, including tasks for other books.
     */
    private void cancelAllTask() {
        OkDownload.with()
                .downloadDispatcher()
                .cancelAll();
    }

    @Override
    public void toPos(int pos) {
    }

    /**
     * Starts or pauses one module from a tap. The item's database row is looked up first, and the
     * tap is ignored with no row, at position 0, or when the row is UNZIPPED or DOWNLOADED.
     * DOWNLOADING sends a pause intent. Any other state sends a start intent. The new state is
     * then written to both the in-memory item and the database.
     */
    @Override
    public void onItemClick(View view, int position, long i) {
        BookInfo bookInfo = adapter.getItem(position);
        BookInfo uniBookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookInfo.getBookId(), bookInfo.getPageStartNo());
        if (uniBookInfo == null) {
            return;
        }
        // 第一项不响应
        if (position == 0) {
            return;
        }
        if (BookModuleStateEnum.UNZIPPED.getCode().equals(uniBookInfo.getState()) || BookModuleStateEnum.DOWNLOADED.getCode().equals(uniBookInfo.getState())) {
            return;
        }
        Log.e("xxshhju",uniBookInfo.getState());
        if (BookModuleStateEnum.DOWNLOADING.getCode().equals(uniBookInfo.getState())) {
            Log.e("xxshhju","暂停");
            Intent startIntent = new Intent(mContext, FileDownLoadService.class);
            startIntent.putExtra("bookinfo", bookInfo);
            startIntent.putExtra("status", false);
            if (getActivity() != null) {
                getActivity().startService(startIntent);
            } else if (getmContext() != null) {
                getmContext().startService(startIntent);
            }
            // The in-memory state changes without notifying the adapter; the row redraws when the
            // next broadcast or full refresh arrives.
            adapter.getItem(position).setState(BookModuleStateEnum.PAUSE.getCode());
            DBManager.get().getBookInfoDao().updateDownloadTaskState(uniBookInfo, BookModuleStateEnum.PAUSE);
        } else {
            Log.e("xxshhju","开始");
            Intent startIntent = new Intent(mContext, FileDownLoadService.class);
            startIntent.putExtra("bookinfo", bookInfo);
            startIntent.putExtra("status", true);
            if (getActivity() != null) {
                getActivity().startService(startIntent);
            } else if (getmContext() != null) {
                getmContext().startService(startIntent);
            }
            adapter.getItem(position).setState(BookModuleStateEnum.DOWNLOADING.getCode());
            DBManager.get().getBookInfoDao().updateDownloadTaskState(uniBookInfo, BookModuleStateEnum.DOWNLOADING);
        }
    }

    @Override
    public void toJh1StarPos(int pos) {
    }


    /**
     * Handles only the title download button. Without a network it shows a toast. On a mobile
     * network, a running batch is paused at once, but starting one first needs the dialog. Any
     * other connection toggles directly.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tit_download) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                if (NetworkUtils.isMobileType(mContext)) {
                    if (isALlDownload) {
                        allTaskExecute();
                    } else {
                        showWifiDialog();

                    }

                } else {
                    allTaskExecute();
                }
            } else {
                SimpleToast.show(mContext, R.string.tip_no_internet);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the in-memory flag is cleared; the saved preference is not, so the next button tap
        // after resuming takes the start branch.
        isALlDownload = false;
    }

    /**
     * Cancels every OkDownload task and unregisters every stored receiver. Clearing the map
     * afterwards keeps a second pass from unregistering the same receivers again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止所有任务
        cancelAllTask();
        for (DownloadReceiver receiver : downloadReceiverMap.values()) {
            mContext.unregisterReceiver(receiver);
        }
        downloadReceiverMap.clear();
    }

    /**
     * Asks before starting a batch on a mobile network. Confirming runs allTaskExecute and then
     * closes the dialog; cancel and back only close it.
     */
    public void showWifiDialog() {
        AlertDialog.Builder alter = new AlertDialog.Builder(mContext);
        alter.setMessage(mContext.getResources().getString(com.norvivel.core.R.string.tips_not_wifi));
        alter.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            allTaskExecute();
            dialog.dismiss();
        });
        alter.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> dialog.dismiss());
        alter.setOnCancelListener(dialog -> {
            dialog.dismiss();
        });
        AlertDialog dialog = alter.create();
        dialog.show();
        // The width is changed after show(), once the dialog window has been created, and is set
        // to the default display's width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }
}
