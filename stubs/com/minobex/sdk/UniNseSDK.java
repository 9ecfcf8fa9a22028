// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk;

import android.app.Activity;
import android.content.Context;

import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdk.listener.DeleteBookListener;
import com.minobex.sdk.listener.OpenBookListener;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdk.model.ActionTypeEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UniNseSDK {
    private static final UniNseSDK INSTANCE = new UniNseSDK();
    private int curentPage;
    private String range;
    private boolean fromModuleChange;
    private boolean fromExercise;
    private boolean newKbBook;

    public static UniNseSDK getInstance() {
        return INSTANCE;
    }

    public void setCurentPage(int page) {
        curentPage = page;
    }

    public String getCurrentBookPageName() {
        return String.valueOf(curentPage);
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setFromModuleChange(boolean fromModuleChange) {
        this.fromModuleChange = fromModuleChange;
    }

    public boolean isFromExercise() {
        return fromExercise;
    }

    public boolean isNewKbBook() {
        return newKbBook;
    }

    private final List<BookInfo> bookInfos = new ArrayList<>();
    private final List<NewPageClickRead> videoList = new ArrayList<>();
    private RespBookConfig newBookJson = new RespBookConfig();

    public List<BookInfo> getBookInfos() {
        return bookInfos;
    }

    public RespBookConfig getNewBookJson() {
        return newBookJson;
    }

    public List<NewPageClickRead> getVideoList() {
        return videoList;
    }

    public boolean hasPermission() {
        return false;
    }

    public String getSdkUserid() {
        return NewStandantSdkForThirdManager.getInstance().getUserId();
    }

    public void openBook(Activity activity, String publishBookId, ActionTypeEnum type, OpenBookListener listener) {
        NewStandantSdkForThirdManager.getInstance().openTestBook(activity, publishBookId, type.getName(),
                (code, message) -> {
                    if ("0".equals(code)) listener.onSuccess(code, type);
                    else listener.onFailure(code, message);
                });
    }

    public void cancelDownBookRes(String publishBookId, int type) {
        NewStandantSdkForThirdManager.getInstance().stopDownload(publishBookId, true);
    }

    public void stopDownBookRes(String publishBookId, int type) {
        NewStandantSdkForThirdManager.getInstance().stopDownload(publishBookId, false);
    }

    public void deleteBookRes(Context context, String publishBookId, DeleteBookListener listener) {
        delete(NewStandantSdkForThirdManager.bookDir(context, publishBookId), listener);
    }

    public void deleteAllBookRes(Context context, DeleteBookListener listener) {
        delete(NewStandantSdkForThirdManager.bookDir(context, ""), listener);
    }

    private static void delete(File dir, DeleteBookListener listener) {
        if (deleteFile(dir)) listener.onSuccess();
        else listener.onFailure("-1", "删除失败");
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return !file.exists() || file.delete();
    }
}
