/*
 * Static logging entry point: init stores the application and config and starts network tracking,
 * then onLog writes each record through LoganManager, echoing it to Logcat in debug.
 */
package cn.alnora.data.app;

import android.app.Application;
import android.util.Log;

import cn.alnora.data.config.DataComponentConfig;
import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.utils.DataGsonUtils;
import cn.alnora.data.utils.DataNetworkUtils;

/**
 * The data (log) component: records passed to onLog go to the log files.
 */
public class DataComponent {
    private static Application sApplication;
    private static DataComponentConfig sConfig;

    public static void init(Application application, DataComponentConfig config) {
        sApplication = application;
        sConfig = config;
        DataNetworkUtils.init(application);
    }

    public static void onLog(int type, DataLog log) {
        // Before init, or for a null record, the call does nothing.
        if (sApplication == null || log == null) {
            return;
        }
        if (sConfig.debug) {
            Log.d("DataComponent", type + " " + DataGsonUtils.toJson(log));
        }
        // Without a Logan config the defaults apply: directory soe_logan and a 10 MiB cap.
        LoganManager.write(sApplication, sConfig.loganConfig == null ? new DataLoganConfig() : sConfig.loganConfig, type, log);
    }
}
