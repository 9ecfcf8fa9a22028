/*
 * Keeps an unpacked copy of a resource zip in step with that archive, which is read from the app
 * assets or from a file path the caller gives. unzipResourceFile hashes the archive and loads the
 * per-file digests stored under SP_SSOUND_SDK in a private SharedPreferences. It returns the
 * target directory untouched when the archive digest, the file count and each file's digest still
 * match. Otherwise it clears the directory, extracts every entry with canonical-path checks and
 * then stores fresh digests. The fields zipMD5 and mOffLineEnum are set at the start of
 * unzipResourceFile and read by the check and save steps, so those steps rely on that call order.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;
import com.xs.utils.LocalLog;
import com.xs.utils.MD5Utils;
import com.xs.utils.UnzipCheckDefaultImpl;
import com.xs.utils.UnzipCheckInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ZipMD5Manager {
    private static final String TAG = "ZipMD5Manager";

    private Context mContext;

    /**
     * MD5 of the archive from the latest unzipResourceFile call; checkMD5IsSame2 compares it with
     * the stored value and saveResourceMD5 passes it on to be saved.
     */
    private String zipMD5;

    public static final String SP_SSOUND_SDK = "ssound_sdk";

    /**
     * Set on each unzipResourceFile call; it selects which resource paths
     * ZipMD5Entity.addResourcePathList lists under the target directory.
     */
    private OffLineSourceEnum mOffLineEnum;

    private SharedPreferences mSharedPreferences;

    /**
     * Minimum free space needed before extracting, compared with AiUtil.megabytesAvailable(); for
     * example, a reading of 80 is below 100, so extraction is abandoned.
     */
    public static final long SD_AVAILABLE_SIZE = 100;

    /**
     * 自定义不安全校验
     */
    private UnzipCheckInterface mSafeCheckInterface = null;

    /**
     * Replaces the path check used during extraction; when this is left null, unzip falls back to
     * UnzipCheckDefaultImpl.
     */
    public void setUnzipCheck(UnzipCheckInterface mCheckInterface) {
        mSafeCheckInterface = mCheckInterface;
    }

    public ZipMD5Manager(Context context) {
        mContext = context;
        // The preferences file name is the Class.toString() form, "class com.xs.ZipMD5Manager", so
        // it stays the same only while the class keeps its name and package.
        mSharedPreferences = context.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the directory at parentPath whether or not extraction ran or succeeded; failures are
     * reported only through the listener or through the OnUnzipError callback.
     */
    public File unzipResourceFile(String assetsFileName, String mUserNativeZipPath, String parentPath, OffLineSourceEnum offLine, DecErrorCallback listener) {
        mOffLineEnum = offLine;
        File mAudioFile = new File(parentPath);
        ZipMD5Entity zipMD5Entity = getResourceEntity();
        InputStream inputStream = getResourceInputStream(assetsFileName, mUserNativeZipPath);


        // Hashing reads this stream to its end, so each extraction below opens a fresh stream
        // instead of reusing this one.
        zipMD5 = MD5Utils.getMD5ByInputStream(inputStream);

        /*
         * 如果本地的MD5值不为空，即有文件已存在，则判断是哪一个文件又有修改
         */
        if (zipMD5Entity.isSaveSuccess) {
            // The current contents can be compared only when a previous save is recorded; a full
            // match skips extraction entirely.
            if (checkMD5IsSame2(mAudioFile, zipMD5Entity)) {
                LocalLog.w(TAG, "unzipResourceFile: success");
                return mAudioFile;
            }
            // 清空音频资源文件夹
            removeDirectory(mAudioFile);
            // The old contents are removed first so that files absent from the new archive do not
            // remain in the directory.
            unzipFile(mAudioFile, getResourceInputStream(assetsFileName, mUserNativeZipPath), zipMD5Entity, listener);
            LocalLog.w(TAG, "unzipResourceFile: success[2]");
        } else {

            unzipFile(mAudioFile, getResourceInputStream(assetsFileName, mUserNativeZipPath), zipMD5Entity, listener);
            LocalLog.w(TAG, "unzipResourceFile: first success");
        }

        return mAudioFile;
    }


    /**
     * 解压资源文件夹到指定目录
     */
    private void unzipFile(File mAudioFile, InputStream inputStream, ZipMD5Entity zipMD5Entity, DecErrorCallback decErrorCallback) {
        // Free space is checked before the stream is read; when there is too little, only
        // mOnUnzipError is notified and no digests are saved.
        if (SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()) {
            if (mOnUnzipError != null) {
                mOnUnzipError.unZipError();
            }
            return;
        }
        // 解压文件
        try {
            unzip(inputStream, mAudioFile, mSafeCheckInterface);
        } catch (Exception e) {
            LocalLog.w(TAG, "unzipResourceFile: failed");
            e.printStackTrace();
            // An extraction failure skips saveResourceMD5, so the stored digests keep their
            // previous values and the next call compares against them again.
            if (decErrorCallback != null) {
                decErrorCallback.decErrorCallback(e);
            }
            return;
        }

        // 保存各个资源文件最新的MD5
        saveResourceMD5(mAudioFile, zipMD5Entity);
    }


    private static final int BUFFER_SIZE = 8192;

    /**
     * Writes entries one at a time into directory and skips any entry whose canonical path the
     * check interface rejects or that does not lie strictly inside directory; both streams are
     * closed on exit, even when an exception is thrown.
     */
    private static void unzip(InputStream zipFile, File directory, UnzipCheckInterface checkInterface) throws IOException {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        ZipInputStream zi = new ZipInputStream(new BufferedInputStream(zipFile, BUFFER_SIZE));
        try {
        if (checkInterface == null) {
            checkInterface = new UnzipCheckDefaultImpl();
        }
        ZipEntry ze;
        while ((ze = zi.getNextEntry()) != null) {
            if (ze.isDirectory()) {
                File dirPath = new File(directory, ze.getName());
                // 检查文件路径是否安全
                String currentCanonicalPath = dirPath.getCanonicalPath();
                // The canonical form resolves ".." segments and links, so the checks below see the
                // real destination.
                if (checkInterface.isFilePathUnsafe(currentCanonicalPath)) {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + currentCanonicalPath);
                    continue;
                }

                // The trailing separator makes the prefix test strict: with directory /d/res,
                // entry "../x" resolves to /d/x and "../resX/y" to /d/resX/y, and both fail, as
                // does an entry naming directory itself.
                if (currentCanonicalPath.startsWith(directory.getCanonicalPath() + File.separator)) {
                    boolean resultPath = dirPath.mkdirs();
                    LocalLog.d(TAG, "create dir result: " + resultPath);
                } else {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + currentCanonicalPath);
                }
            } else {
                // unzip the file
                String name = ze.getName();
                File file = new File(directory, name);
                // 检查文件路径是否安全
                String currentCanonicalPath = file.getCanonicalPath();
                if (checkInterface.isFilePathUnsafe(currentCanonicalPath)) {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + currentCanonicalPath);
                    continue;
                }

                if (currentCanonicalPath.startsWith(directory.getCanonicalPath() + File.separator)) {
                    // Parent folders are created here because an archive may list a file before
                    // its directory entry, or with no directory entry at all.
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int n;
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // read returns -1 at the end of the current entry, which ends this loop
                        // while the outer loop moves on to the next entry.
                        while ((n = zi.read(buffer, 0, BUFFER_SIZE)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    LocalLog.d(TAG, "current child file is: " + name);
                } else {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + currentCanonicalPath);
                }
            }
        }
        } finally {
            zi.close();
            zipFile.close();
        }
    }

    private void saveResourceMD5(File mAudioFile, ZipMD5Entity zipMD5Entity) {
        // Digests are taken only for the listed paths that exist on disk; missing ones are logged
        // and left out.
        List<String> resourcePathList = ZipMD5Entity.addResourcePathList(mAudioFile, mOffLineEnum);
        JSONObject resourceJsonObject = new JSONObject();
        for (int i = 0; i < resourcePathList.size(); i++) {
            File file = new File(resourcePathList.get(i));
            LocalLog.w(TAG, "file'name : " + file.getName() + "   file.exists: " + file.exists());
            if (file.exists()) {
                try {
                    // get new file'MD5，and save
                    zipMD5Entity.saveMD5(resourceJsonObject, mSharedPreferences, file.getName(), getMd5ByFileToUpperCase(file), zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Upper-casing gives stored and freshly computed digests the same case, because
     * checkMD5IsSame2 compares them with case-sensitive equals.
     */
    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        return MD5Utils.getFileMD5(file).toUpperCase();
    }

    /**
     * Receives the low-space notice from unzipFile; extraction exceptions go to the
     * DecErrorCallback passed to unzipResourceFile instead.
     */
    public void setOnUzipErrorListener(OnUnzipError onUnzipError) {
        mOnUnzipError = onUnzipError;
    }

    private OnUnzipError mOnUnzipError;

    public interface OnUnzipError {
        void unZipError();
    }

    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

    private DecErrorCallback mDecErrorCallback;

    private void setDecErrorCallback(DecErrorCallback decErrorCallback) {
        mDecErrorCallback = decErrorCallback;
    }

    private void decErrorCallback(Exception e) {
        if (mDecErrorCallback != null) {
            mDecErrorCallback.decErrorCallback(e);
        }
    }

    private ZipMD5Entity getResourceEntity() {
        // Each call re-reads the string stored under SP_SSOUND_SDK, so the entity reflects the
        // last saved state.
        return new ZipMD5Entity(mSharedPreferences.getString(SP_SSOUND_SDK, ""));
    }


    /**
     * Reads from assets when no user path is given, otherwise from that file; a missing path or a
     * path that is not a file is only logged before opening, and an IOException is logged with
     * null returned.
     */
    private InputStream getResourceInputStream(String assetsFileName, String mUserNativeZipPath) {
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(mUserNativeZipPath)) {
                inputStream = mContext.getAssets().open(assetsFileName);
            } else {
                File file = new File(mUserNativeZipPath);
                if (!file.exists()) {
                    LocalLog.e(TAG, "NativeZipPath is not exists, " + mUserNativeZipPath);
                }
                if (!file.isFile()) {
                    LocalLog.e(TAG, "NativeZipPath is not a file, " + mUserNativeZipPath);
                }
                inputStream = new FileInputStream(file);
            }
        } catch (IOException e) {
            LocalLog.e(TAG, e.toString());
            e.printStackTrace();
        }
        return inputStream;
    }


    /**
     * 判断MD5是否发生了变化。
     */
    private boolean checkMD5IsSame2(File mAudioFile, ZipMD5Entity zipMD5Entity) {

        // Three checks run in order, and any failure returns false: the archive digest, then the
        // number of listed paths against the stored JSON length, then each file's digest; for
        // example, 5 listed paths against 4 stored entries fails at the count step before any file
        // is hashed.
        LocalLog.d(TAG, "before zip md5: " + zipMD5Entity.zipMD5 + "     current zip md5: " + zipMD5);

        if (!TextUtils.equals(zipMD5, zipMD5Entity.zipMD5)) {
            LocalLog.w(TAG, "Offline resources'MD5 don't equal, checkResourceIsExist : false");
            return false;
        }
        List<String> resourcePathList = ZipMD5Entity.addResourcePathList(mAudioFile, mOffLineEnum);
        if (resourcePathList.size() != zipMD5Entity.getJSONLength(mSharedPreferences.getString(SP_SSOUND_SDK, ""))) {
            LocalLog.w(TAG, "Offline resources'num don't match, checkResourceIsExist : false");
            return false;
        }
        for (int i = 0; i < resourcePathList.size(); i++) {
            File file = new File(resourcePathList.get(i));
            LocalLog.d(TAG, "file'name: " + file.getName());
            if (file.exists()) {
                try {
                    // The stored digest is looked up by file name alone and compared with the
                    // current upper-case digest; one mismatch ends the check.
                    if (!zipMD5Entity.loadMD5(mSharedPreferences.getString(SP_SSOUND_SDK, ""), file.getName()).equals(getMd5ByFileToUpperCase(file))) {
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LocalLog.d(TAG, "checkResourceIsExist : false");
                return false;
            }
        }
        LocalLog.d(TAG, "checkResourceIsExist : true");
        return true;
    }


    /**
     * 清空文件夹目录下的所有文件及文件夹
     */
    private static void removeDirectory(File file) {
        // Does nothing unless file is a directory; subfolders are emptied depth-first, then each
        // entry, and finally file itself, is renamed with the millisecond clock appended and the
        // renamed path is deleted; unzip later recreates the directory with mkdirs.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f == null) {
                    return;
                }
                if (f.isDirectory()) {
                    removeDirectory(f);
                }
                File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
                f.renameTo(to);
                to.delete();
            }
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            to.delete();
        }
    }


    /**
     * 获取本地文件夹的路径。判断SDCard可用，并返回SDCard的路径，否则返回dataPath的路径。
     */
    private static File externalFilesDir(Context c) {
        // Falls back to internal storage when external storage returns null or its directory does
        // not exist.
        File sdFile = c.getExternalFilesDir(null);
        if (sdFile == null || !sdFile.exists()) {
            sdFile = c.getFilesDir();
        }
        return sdFile;
    }
}
