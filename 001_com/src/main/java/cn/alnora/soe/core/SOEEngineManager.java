/*
 * Keeps one evaluation engine per integer type and routes start, stop and cancel calls to it by
 * that type. When no engine is registered for the type, start always reports NO_MATCH_ENGINE to
 * its callback, while stop and cancel do so only when a callback is given. Engines enter through
 * register and leave through unregister or destroy, and both of those call the engine's destroy
 * before dropping it. The static helpers need no instance: one parses a raw JSON result with the
 * parser chosen by engine type, the other maps a type to its record directory.
 */
package cn.alnora.soe.core;

import android.content.Context;
import android.util.SparseArray;

import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

public class SOEEngineManager {

    /**
     * Keyed by engine.getType(); registering a second engine of the same type replaces the first
     * in the map without calling destroy on it.
     */
    private SparseArray<SOEEngine> mEngineMap = new SparseArray<>();

    public void register(SOEEngine engine) {
        mEngineMap.put(engine.getType(), engine);
    }

    /**
     * On the no-match path the callback is used without a null check, so callers must pass a
     * non-null callback here.
     */
    public void start(int engineType, SOEEvaluationParam param, SOEStartEvaluationCallback callback) {
        SOEEngine engine = mEngineMap.get(engineType);
        if (engine != null) {
            engine.start(param, callback);
            return;
        }
        callback.error(SOEError.error(SOEConstant.NO_MATCH_ENGINE, " no match engine ", engineType));
    }

    public void stop(int engineType, SOEEvaluationCallback callback) {
        SOEEngine engine = mEngineMap.get(engineType);
        if (engine != null) {
            engine.stop(callback);
            return;
        } if (callback != null) {
            callback.error(SOEError.error(SOEConstant.NO_MATCH_ENGINE, " no match engine ", engineType));
        }
    }

    public void cancel(int engineType, SOEEvaluationCallback callback) {
        SOEEngine engine = mEngineMap.get(engineType);
        if (engine != null) {
            engine.cancel(callback);
            return;
        } if (callback != null) {
            callback.error(SOEError.error(SOEConstant.NO_MATCH_ENGINE, " no match engine ", engineType));
        }
    }

    /**
     * The same callback goes to every registered engine's cancel; with an empty map nothing is
     * called and no no-match error is reported.
     */
    public void cancelAll(SOEEvaluationCallback callback) {
        for (int i = 0; i < mEngineMap.size(); i++) {
            int key = mEngineMap.keyAt(i);
            SOEEngine engine =  mEngineMap.get(key);
            if (engine != null) {
                engine.cancel(callback);
            }
        }
    }

    /**
     * Fills a new param with fixed values (coreType -1, empty refText, rank 100), then picks the
     * parser: 0 ST, 1 ChiVox, 2 TAI after fromJson converts the string, 3 Clio. Any other type, or
     * any exception thrown while parsing, returns null, so callers must null-check the result.
     */
    public static SOEEvaluationResult transformData(int engineType, String jsonResult) {
        SOEEvaluationResult result = null;
        try {
            SOEEvaluationParam params = new SOEEvaluationParam();
            params.coreType = -1;
            params.engineType = engineType;
            params.refText = "";
            params.rank = 100;
            if (engineType == 0) {
                result = SOEParseResultUtils.parseSTResult(params, jsonResult, null);
            } else if (engineType == 1) {
                result = SOEParseResultUtils.parseChiVoxResult(params, jsonResult, null);
            } else if (engineType == 2) {
                result = SOEParseResultUtils.parseTAIResult(params, SOEParseResultUtils.fromJson(jsonResult), null);
            } else if (engineType == 3) {
                result = SOEParseResultUtils.parseClioResult(params, jsonResult, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An unknown type does nothing; the engine is destroyed before it is removed from the map.
     */
    public void unregister(int engineType) {
        SOEEngine engine = mEngineMap.get(engineType);
        if (engine != null) {
            engine.destroy();
            mEngineMap.remove(engineType);
        }
    }

    /**
     * The loop only destroys and the map is cleared afterwards, so no entry is removed while its
     * index is still being walked.
     */
    public void destroy() {
        for (int i = 0; i < mEngineMap.size(); i++) {
            int key = mEngineMap.keyAt(i);
            SOEEngine engine =  mEngineMap.get(key);
            if (engine != null) {
                engine.destroy();
            }
        }
        mEngineMap.clear();
    }

    public static String getVersionName() {
        return "0.5.52";
    }

    /**
     * Uses the same 0 to 3 numbering as transformData, passing st, chi, tai or clio to
     * SOEFileUtils.getRecordDir; any other type returns null.
     */
    public static String getEvaluationRecordDir(Context context, int engineType) {
        if (engineType == 0) {
            return SOEFileUtils.getRecordDir(context, "st");
        } else if (engineType == 1) { //驰声
            return SOEFileUtils.getRecordDir(context, "chi");
        } else if (engineType == 2) {
            return SOEFileUtils.getRecordDir(context, "tai");
        } else if (engineType == 3) {
            return SOEFileUtils.getRecordDir(context, "clio");
        }
        return null;
    }
}
