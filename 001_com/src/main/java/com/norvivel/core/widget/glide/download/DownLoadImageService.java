/*
 * Fetches one image by URL as a full-size Bitmap through Glide and reports the result to an
 * ImageDownLoadCallBack. Each run calls either onDownLoadSuccess(Bitmap) or onDownLoadFailed. The
 * load blocks, so run is meant for a worker thread, and the callback fires on that same thread.
 * saveImageToGallery is separate: it writes a Bitmap as a JPEG into a folder under the public
 * Pictures directory, keeps it in currentFile, and asks the media scanner to index it.
 */
package com.norvivel.core.widget.glide.download;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImageService implements Runnable {

    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    private File currentFile;

    /**
     * @param context
     * @param url
     * @param callBack 圖片下載接口
     */
    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
       this.url = url;
       this.callBack = callBack;
       this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // get() blocks until Glide finishes, and Glide rejects this call on the main thread.
            // SIZE_ORIGINAL keeps the source dimensions instead of resizing.
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(SIZE_ORIGINAL, SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
           // Any exception leaves bitmap null, which the finally block reports as a failure.
           e.printStackTrace();
        } finally {
            // no bitmap (null result or failure) reports a failed download
            if (bitmap == null) {
                callBack.onDownLoadFailed();
            }
        }
        if (bitmap != null) {
            callBack.onDownLoadSuccess(bitmap);
        }
    }

    /**
     * 向图库保存图片并通知图库更新
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File folder = new File(appDir, "新建文件夹");//这里更改保存到图库的文件夹名称
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A millisecond timestamp name keeps successive saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(folder, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning on a write failure skips the scan broadcast, while the finally block still
            // closes the stream.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The scan broadcast makes the new file show up in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
    }

}
