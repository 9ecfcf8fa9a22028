/*
 * Callback contract for image downloads: success with a File or a Bitmap, or failure.
 */
package com.norvivel.core.widget.glide.download;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
