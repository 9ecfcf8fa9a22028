// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileDownLoadService extends Service {
    private final Map<Integer, DownloadTask> tasks = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) { return null; }

    /** "bookinfo" names the module, "status" true starts its download and false pauses it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BookInfo info = intent == null ? null : (BookInfo) intent.getSerializableExtra("bookinfo");
        if (info == null || info.getUrl() == null) return START_NOT_STICKY;
        DownloadTask running = tasks.remove(info.getPageStartNo());
        if (!intent.getBooleanExtra("status", false)) {
            if (running != null) running.cancel();
            return START_NOT_STICKY;
        }
        if (running != null) running.cancel();
        DownloadTask task = new DownloadTask.Builder(info.getUrl(), new File(DlManager.getInstance().getDownLoadPath(), info.getBookId() == null ? "" : info.getBookId()))
                .setFilename(info.getPageStartNo() + ".zip").setMinIntervalMillisCallbackProcess(300).build();
        tasks.put(info.getPageStartNo(), task);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                update(info, BookModuleStateEnum.DOWNLOADING);
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                Intent i = broadcast(info, 1);
                i.putExtra("percent", String.valueOf(totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0));
                i.putExtra("size", currentOffset);
                i.putExtra("totalSize", totalLength);
                sendBroadcast(i);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                tasks.remove(info.getPageStartNo(), task);
                if (cause == EndCause.CANCELED) {
                    update(info, BookModuleStateEnum.PAUSE);
                    sendBroadcast(broadcast(info, 2));
                } else if (cause == EndCause.COMPLETED) {
                    update(info, BookModuleStateEnum.DOWNLOADED);
                    new Thread(() -> unzip(info, task.getFile())).start();
                } else {
                    update(info, BookModuleStateEnum.PAUSE);
                    sendBroadcast(broadcast(info, 3));
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void unzip(BookInfo info, File zip) {
        try {
            ResUNZip.newUnzip(zip.getPath(), NewStandantSdkForThirdManager.bookDir(this, info.getBookId()).getPath(), null);
            update(info, BookModuleStateEnum.UNZIPPED);
            sendBroadcast(broadcast(info, 4));
        } catch (Exception e) {
            e.printStackTrace();
            sendBroadcast(broadcast(info, 3));
        }
    }

    private static void update(BookInfo info, BookModuleStateEnum state) {
        DBManager.BookInfoDao dao = DBManager.get().getBookInfoDao();
        BookInfo row = dao == null ? null : dao.queryBookInfoByPageNo(info.getBookId(), info.getPageStartNo());
        if (row != null) dao.updateDownloadTaskState(row, state);
    }

    private Intent broadcast(BookInfo info, int status) {
        return new Intent("com.minobex.nse.download" + info.getPageStartNo()).setPackage(getPackageName()).putExtra("status", status);
    }
}
