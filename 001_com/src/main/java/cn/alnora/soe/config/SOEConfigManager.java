/*
 * A process-wide singleton holding the engine list from the server, failure counters per engine
 * type, and the offset between the local and server clocks. Callers add to a counter on each
 * failure and reset it on success; once a counter reaches three, the matching check returns true.
 * Remote and local failures are counted apart, and the engine of the last remote failure is
 * remembered until that engine is reset.
 */
package cn.alnora.soe.config;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.entity.SOEEngineConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The remote engine config and the per-engine error counts that decide when the component skips
 * the server or an engine.
 */
public class SOEConfigManager {
    private static final int MAX_ERROR_NUM = 3;
    private static final SOEConfigManager instance = new SOEConfigManager();
    /**
     * Keyed by engine type; a missing key means no failures have been counted.
     */
    private final Map<Integer, Integer> disErrorNum = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> localErrorNum = new ConcurrentHashMap<>();
    private volatile List<SOEEngineConfig> engineConfig;
    /**
     * -1 means no remote failure is outstanding.
     */
    private volatile int lastErrorEngineType = -1;
    /**
     * In milliseconds; 0 until a server Date header has been read.
     */
    private volatile long serverTimeDiff;

    public static SOEConfigManager getInstance() {
        return instance;
    }

    public List<SOEEngineConfig> getEngineConfig() {
        return engineConfig;
    }

    public void setEngineConfig(List<SOEEngineConfig> engineConfig) {
        this.engineConfig = engineConfig;
    }

    /** The server is skipped when the network is down and a config is already known. */
    public boolean soeSkipCheck(boolean token) {
        return !DataNetworkUtils.isConnected() && engineConfig != null && !engineConfig.isEmpty();
    }

    public boolean engineSkipCheck(int engineType) {
        Integer num = localErrorNum.get(engineType);
        // Turns true after three addEngineLocalErrorNum calls without a reset.
        return num != null && num >= MAX_ERROR_NUM;
    }

    public boolean engineDisCheck(int engineType) {
        Integer num = disErrorNum.get(engineType);
        return num != null && num >= MAX_ERROR_NUM;
    }

    public int getLastErrorEngineType() {
        return lastErrorEngineType;
    }

    public void addEngineDisErrorNum(int engineType) {
        lastErrorEngineType = engineType;
        Integer num = disErrorNum.get(engineType);
        // The first failure stores 1, so the third call reaches MAX_ERROR_NUM.
        disErrorNum.put(engineType, num == null ? 1 : num + 1);
    }

    public void resetEngineDisErrorNum(int engineType) {
        disErrorNum.remove(engineType);
        // Clears the remembered engine only if it is the one being reset, leaving another engine's
        // failure in place.
        if (lastErrorEngineType == engineType) {
            lastErrorEngineType = -1;
        }
    }

    public void addEngineLocalErrorNum(int engineType) {
        Integer num = localErrorNum.get(engineType);
        localErrorNum.put(engineType, num == null ? 1 : num + 1);
    }

    public void resetEngineLocalErrorNum(int engineType) {
        localErrorNum.remove(engineType);
    }

    /** Local clock minus server clock, from the Date header of a request to the SOE server. */
    public void refreshServerTime() {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null || component.getBaseUrl() == null) {
            return;
        }
        // A HEAD request fetches only headers; the call runs asynchronously, and a failed request
        // leaves the previous offset unchanged.
        new OkHttpClient().newCall(new Request.Builder().url(component.getBaseUrl()).head().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                Date date = response.headers().getDate("Date");
                if (date != null) {
                    // A local 1,005,000 ms against a server 1,000,000 ms gives 5000; the header
                    // has whole-second precision.
                    serverTimeDiff = System.currentTimeMillis() - date.getTime();
                }
                // Closing the response frees the connection, since the body is never read.
                response.close();
            }
        });
    }

    public long getServerTimeDiff() {
        return serverTimeDiff;
    }
}
