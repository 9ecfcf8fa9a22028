// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minobex.sdk.listener.DownLoadListener;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.listener.OpenBookCallBackListenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NewStandantSdkForThirdManager {
    private static final NewStandantSdkForThirdManager INSTANCE = new NewStandantSdkForThirdManager();
    private final Map<String, DownLoadListener> downloads = new HashMap<>();
    private Context applicationContext;
    private String userId;
    private boolean hasInit;

    public static NewStandantSdkForThirdManager getInstance() {
        return INSTANCE;
    }

    public static File bookDir(Context context, String publishBookId) {
        return new File(context.getFilesDir(), "minobex" + File.separator + publishBookId);
    }

    public void initData(Context context, String userId, String partnerId, String key, String channel,
                         boolean test, int env) {
        applicationContext = context.getApplicationContext();
        this.userId = userId;
        com.minobex.ns.utils.ChannelUtils.setCHANNEL(channel);
    }

    public void initsdk(InitAndOpenBookListener listener) {
        hasInit = applicationContext != null && userId != null && !userId.isEmpty();
        if (hasInit) listener.onSuccess("0", userId);
        else listener.onFailure("-1", "未设置用户");
    }

    public boolean isHasInit() {
        return hasInit;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getUserId() {
        return userId;
    }

    public void logoutNewStandtansSdk() {
        userId = null;
        hasInit = false;
    }

    public void openAllSdkBook(Activity activity, String publishBookId, OpenBookCallBackListenter listener) {
        open(activity, publishBookId, "点读", BookScreens::touch, listener::onSuccess, listener::onFailure);
    }

    public void startNewfm(Activity activity, String publishBookId, String moduleId, String title,
                           OpenBookCallBackListenter listener) {
        open(activity, publishBookId, "听力", null, listener::onSuccess, listener::onFailure);
    }

    public void startNewAnim(Activity activity, String publishBookId, OpenBookCallBackListenter listener) {
        open(activity, publishBookId, "动画", BookScreens::anim, listener::onSuccess, listener::onFailure);
    }

    public void openOralBook(Activity activity, String publishBookId, InitAndOpenBookListener listener) {
        open(activity, publishBookId, "口语", BookScreens::oral, listener::onSuccess, listener::onFailure);
    }

    public void openSceneBook(Activity activity, String publishBookId, InitAndOpenBookListener listener) {
        open(activity, publishBookId, "情景", BookScreens::scene, listener::onSuccess, listener::onFailure);
    }

    public interface Result {
        void onResult(String code, String message);
    }

    public void openTestBook(Activity activity, String publishBookId, String name, Result result) {
        open(activity, publishBookId, name, BookScreens::test, result::onResult, result::onResult);
    }

    /**
     * A book whose resources are in its folder opens the screen of its product (none for a product
     * without one here) and answers "0"; a book that lacks them answers "-2".
     */
    private void open(Activity activity, String publishBookId, String name, BookScreens.Screen screen,
                      Result success, Result failure) {
        if (!hasInit) {
            failure.onResult("-1", "SDK未初始化");
            return;
        }
        File book = bookDir(activity, publishBookId);
        String[] files = book.list();
        Intent intent = null;
        if (files != null && files.length > 0 && screen != null) {
            try {
                intent = screen.intent(activity, book, publishBookId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (files == null || files.length == 0 || (screen != null && intent == null)) {
            failure.onResult("-2", name + "资源未下载");
            return;
        }
        if (intent != null) activity.startActivity(intent);
        success.onResult("0", name);
    }

    public void downloadBookRes(Context context, String publishBookId, int type, DownLoadListener listener) {
        downloads.put(publishBookId, listener);
        listener.onDownloadStart();
        File dir = bookDir(context, publishBookId);
        String[] files = dir.list();
        downloads.remove(publishBookId);
        if (files != null && files.length > 0) listener.onSuccess("0", "已下载", dir.getPath(), type);
        else listener.onFailure("-1", "没有下载地址");
    }

    public void stopDownload(String publishBookId, boolean cancel) {
        DownLoadListener listener = downloads.remove(publishBookId);
        if (listener == null) return;
        if (cancel) listener.onCancel();
        else listener.onPause();
    }
}
