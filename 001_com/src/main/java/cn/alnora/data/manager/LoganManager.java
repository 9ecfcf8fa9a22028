/*
 * Builds log records stamped with package, OS release, model and time, and appends each as a JSON
 * line to a per-day file.
 */
package cn.alnora.data.manager;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.utils.DataGsonUtils;

/**
 * Creates log records and appends them, one JSON line each, to the day's log file.
 */
public class LoganManager {
    public static DataLog createSimpleDataLog(Context context) {
        DataLog log = new DataLog();
        log.packageName = context.getPackageName();
        log.osVersion = Build.VERSION.RELEASE;
        log.model = Build.MODEL;
        log.time = System.currentTimeMillis();
        return log;
    }

    /**
     * Synchronized on the class so writes from this process do not interleave.
     */
    public static synchronized void write(Context context, DataLoganConfig config, int type, DataLog log) {
        File dir = new File(context.getFilesDir(), config.dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The local-time day as yyyyMMdd names the file, so each day starts a fresh one.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, day + ".log");
        // Past the cap the day's records are dropped; the check comes before the write, so the
        // file may end slightly over it.
        if (file.length() > config.maxFileSize) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(type + " " + DataGsonUtils.toJson(log) + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
