/*
 * Keeps a single shared instance that stores the current user id, caches it in shared preferences,
 * and turns events into DataLog records that it hands to DataComponent. checkDiagnosis counts
 * consecutive failures per URL report and, past a threshold, calls startDiagnosis. startDiagnosis
 * sets up NDApplication on first use and then diagnoses the URL's host. Each non-null diagnosis
 * result is logged as a "diagnosis" event and raises the threshold multiplier, so repeated
 * diagnoses need longer failure streaks.
 */
package cn.alnora.soe.manager;

import android.net.Uri;
import android.text.TextUtils;

import cn.alnora.data.app.DataComponent;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.utils.DataGsonUtils;
import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.netdiag.app.NDApplication;
import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.http.ICallBack;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOESharePCach;
import cn.alnora.soe.utils.SOEUUIDUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class SOELogManager {

    private static final String TAG = SOELogManager.class.getSimpleName();

    private static volatile SOELogManager instance;

    /**
     * Multiplier for the failure threshold: it starts at 1, rises by one for each non-null
     * diagnosis result, and falls back to 1 on any reported success.
     */
    private final AtomicInteger urlFailedNum = new AtomicInteger(1);

    /**
     * Failures reported since the last success or since the last diagnosis was started.
     */
    private final AtomicInteger urlContinuousFailedNum = new AtomicInteger(0);

    private String userId;

    private boolean isLoadUserId;

    private static final int LOG_FILE_MAX_FAILED_NUM = 3;

    private SOELogManager() {}

    /**
     * Double-checked locking; the field is volatile so that other threads never see a partly built
     * instance.
     */
    public static SOELogManager getInstance() {
        if (instance == null) {
            synchronized (SOELogManager.class) {
                if (instance == null) {
                    instance = new SOELogManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cache is written only for a non-empty id that differs from the one in memory, but the
     * field is assigned even for null or empty, which clears it in memory while the cached value
     * stays.
     */
    public synchronized void saveUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            if (!userId.equals(this.userId)) {
                SOESharePCach.saveStringCach("soe_userid", userId);
            }
        }
        this.userId = userId;
    }

    /**
     * The cache is read at most once, and only while the in-memory id is empty; a later empty id
     * is returned as is.
     */
    public synchronized String getUserId() {
        if (TextUtils.isEmpty(userId) && !isLoadUserId) {
            isLoadUserId = true;
            userId = SOESharePCach.loadStringCach("soe_userid");
        }
        return userId;
    }

    /**
     * Drops the event silently when SOEComponent is not available.
     */
    public void log(String eventId, String msg){
        DataLog log = createDataLog(eventId);
        if (log == null) {
            return;
        }
        log.msg = msg;
        DataComponent.onLog(1, log);
    }

    public void log(DataLog log) {
        if (log == null) {
            return;
        }
        DataComponent.onLog(1, log);
    }

    /**
     * Worked example: with urlFailedNum at 1 the threshold is 3, so the 4th consecutive failure (4
     * > 3) starts a diagnosis and resets the count. After one non-null result the multiplier is 2,
     * and the 7th failure in a row triggers the next diagnosis.
     */
    public void checkDiagnosis(String url, boolean success) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (success) {
            urlFailedNum.set(1);
            urlContinuousFailedNum.set(0);
            return;
        }
        if (urlContinuousFailedNum.incrementAndGet() > urlFailedNum.get() * LOG_FILE_MAX_FAILED_NUM) {
            urlContinuousFailedNum.set(0);
            startDiagnosis(url);
        }
    }

    /**
     * Joins the connection flags, network type and link properties with colons; any exception
     * yields an empty string.
     */
    public String getLinkProperties() {
        try {
            return DataNetworkUtils.isConnected() + ":" + DataNetworkUtils.isAvailable() + ":" +
                    DataNetworkUtils.getNetworkType() + ":" + DataNetworkUtils.getLinkProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getNetworkStatus() {
        try {
            return DataNetworkUtils.isConnected() + ":" + DataNetworkUtils.isAvailable() + ":"
                    + DataNetworkUtils.getNetworkType() + ":";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the userId field directly rather than getUserId, so an id that is only cached is not
     * loaded here.
     */
    private DataLog createDataLog(String eventId) {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null) {
            return null;
        }
        DataLog log = LoganManager.createSimpleDataLog(component.getApplication());
        log.eventId = eventId;
        log.deviceId = SOEUUIDUtil.getLocalUUID();
        log.uid = userId;
        return log;
    }

    private boolean initNetDiagnosis() {
        SOEComponent component = SOEComponent.getInstance();
        if (component != null && component.getConfig() != null) {
            NDConfig config = new NDConfig.Builder().setDebug(component.getConfig().debug)
                    .setDeviceID(SOEUUIDUtil.getLocalUUID())
                    .setUID(userId).build();
            NDApplication.init(component.getApplication(),config);
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that concurrent triggers cannot both initialise NDApplication.
     */
    private synchronized void startDiagnosis(String url) {
        NDApplication app = NDApplication.getInstance();
        if (app == null) {
            boolean success = initNetDiagnosis();
            SOEComponentLog.d(TAG," diagnosis init : " + success);
            if (!success) {
                return;
            }
            app = NDApplication.getInstance();
        }
        // Covers the case where init reported success but still left no instance.
        if (app == null) {
            return;
        }
        String hostName = getHostName(url);
        if (TextUtils.isEmpty(hostName)) {
            return;
        }
        SOEComponentLog.d(TAG," start diagnosis hostName : " + hostName + " num :" + urlFailedNum.get());
        app.startDiagnosis(hostName, new ICallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    return;
                }
                // Only a non-null result raises the threshold multiplier and is logged.
                urlFailedNum.incrementAndGet();
                SOELogManager.this.log("diagnosis", DataGsonUtils.toJson(o));
            }

            @Override
            public void onError(int i, String s) {
                SOEComponentLog.d(TAG," start diagnosis error code : " + i + " msg : " + s);
            }
        });
    }

    /**
     * Returns null for an empty URL, for a parse failure, or when the URI has no host.
     */
    private String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
