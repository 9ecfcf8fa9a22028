// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk.listener;

public interface DownLoadListener {
    void onSuccess(String status, String message, String extra, int index);

    void onFailure(String status, String message);

    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onCancel();

    void onPause();

    void onUnzipStart();

    void onUnzipProgress();
}
