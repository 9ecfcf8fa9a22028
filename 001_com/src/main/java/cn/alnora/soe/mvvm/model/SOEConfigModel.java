/*
 * Builds the network calls of the evaluation component through the SOEService Retrofit interface:
 * engine configuration, evaluation tokens, upload tokens, offline submission, result logs,
 * synchronous correction, finished results and server time. Each URL is the base URL from
 * SOEComponent plus a fixed path, so SOEComponent.getInstance() must already be set up before any
 * method runs. Request bodies are form-style parameter maps built with RequestBodyPost. Every
 * method returns an Observable and sends nothing until the caller subscribes.
 */
package cn.alnora.soe.mvvm.model;

import android.app.Application;

import cn.alnora.network.http.RequestBodyPost;
import cn.alnora.network.mvvm.NetworkBaseModel;
import cn.alnora.record.util.RecordFileUtils;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.entity.SOEAudioRecordParam;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOEOfflineInfo;
import cn.alnora.soe.entity.SOETokenInfo;
import cn.alnora.soe.manager.SOELogManager;
import cn.alnora.soe.mvvm.model.api.service.SOEService;
import cn.alnora.soe.utils.SOEUUIDUtil;
import cn.alnora.upload.entity.UpToken;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mRepositoryManager, inherited from NetworkBaseModel, supplies the Retrofit service instance for
 * each call.
 */
public class SOEConfigModel extends NetworkBaseModel {

    public SOEConfigModel(Application application) {
        super(application);
    }

    /**
     * The user id comes through SOELogManager.getUserId, so an id cached in shared preferences is
     * used when none is set in memory.
     */
    public Observable<List<SOEEngineConfig>> getConfig() {
        String uuid = SOEUUIDUtil.getLocalUUID();
        String userId = SOELogManager.getInstance().getUserId();
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getConfig(SOEComponent.getInstance().getBaseUrl() + "/api/initialize/v2", RequestBodyPost.builder()
                        .addParams("devId", uuid)
                        .addParams("userId", userId)
                        .build());
    }

    /**
     * The token argument is passed to the service separately from the body. Several body keys
     * differ from the field names: scene is sent as sceneId and businessId as bussinessId.
     * schoolId keeps its name here, while the submit and correct calls send it as schoolCode.
     */
    public Observable<SOETokenInfo> getToken(String engine, String token, final SOEComponentEvaluationParam param) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getToken(SOEComponent.getInstance().getBaseUrl() + "/api/acquire/v3", token, RequestBodyPost.builder()
                        .addParams("engine", engine)
                        .addParams("disEngine", param.disEngine)
                        .addParams("quesType", param.quesType)
                        .addParams("lang", param.lang)
                        .addParams("ssoId", param.ssoId)
                        .addParams("userId", param.userId)
                        .addParams("sceneId", param.scene)
                        .addParams("classId", param.classId)
                        .addParams("schoolId", param.schoolId)
                        .addParams("bussinessId", param.businessId)
                        .addParams("regionCode", param.regionCode)
                        .addParams("age", param.age)
                        .addParams("duration", param.duration)
                        .addParams("vip", param.vip)
                        .build());
    }

    /**
     * The boolean convert flag is sent as the number 1 or 0.
     */
    public Observable<UpToken> getUploadToken(String fileName, boolean isConvert) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getUploadToken(SOEComponent.getInstance().getBaseUrl() + "/api/getUploadToken",
                        RequestBodyPost.builder()
                                .addParams("fileName" , fileName)
                                .addParams("convert" , isConvert ? 1 : 0)
                                .build());
    }

    /**
     * disToken is passed to the service outside the body, while token and userId go into the body.
     */
    public Observable<String> releaseToken(String token, String disToken, String userId) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .releaseToken(SOEComponent.getInstance().getBaseUrl() + "/api/release/v2", disToken, RequestBodyPost.builder()
                        .addParams("token", token)
                        .addParams("userId", userId)
                        .build());
    }

    /**
     * An engine of -1 is sent as an empty string and any other value as its decimal text. Each
     * call creates a new temporary UUID as requestId. A null vip is sent as 1.
     */
    public Observable<SOEOfflineInfo> submitOfflineEvaluation(int engine, final SOEComponentEvaluationParam componentParams, SOEAudioRecordParam reqParams) {
        String tempUuid = SOEUUIDUtil.getTempUUID();
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .submitOfflineEvaluation(SOEComponent.getInstance().getBaseUrl() + "/api/submit/v3", RequestBodyPost.builder()
                        .addParams("engine", engine == -1 ? "" : String.valueOf(engine))
                        .addParams("audioPath", reqParams.audioUrl)
                        .addParams("lang", componentParams.lang)
                        .addParams("requestId", tempUuid)
                        .addParams("requestJson", createRequestJson(engine, componentParams))
                        .addParams("ssoId", componentParams.ssoId)
                        .addParams("userId", componentParams.userId)
                        .addParams("classId", componentParams.classId)
                        .addParams("schoolCode", componentParams.schoolId)
                        .addParams("bussinessId", componentParams.businessId)
                        .addParams("sceneId", componentParams.scene)
                        .addParams("regionCode", componentParams.regionCode)
                        .addParams("duration", componentParams.duration)
                        .addParams("quesId", componentParams.quesId)
                        .addParams("quesType", componentParams.quesType)
                        .addParams("age", componentParams.age)
                        .addParams("vip", componentParams.vip == null ? 1 : componentParams.vip)
                        .build());
    }

    /**
     * componentParams is dereferenced in every case and must not be null. The audio URLs, offline,
     * skip and ssoId fields are added to the shared builder only when evaluationResult is
     * non-null; the common fields are then appended to the same builder. offline is 1 only when
     * params and isNative are both non-null and isNative is true, otherwise 0. Unlike submission,
     * engine is always stringified, so -1 is sent as "-1".
     */
    public Observable<String> submitLog(int engine,
                                        long submitTime,
                                        long endTime,
                                        int status,
                                        String uuid,
                                        String token,
                                        String result,
                                        SOEComponentEvaluationParam componentParams,
                                        SOEEvaluationResult evaluationResult){
        String deviceId = SOEUUIDUtil.getLocalUUID();
        RequestBodyPost.Builder builder = RequestBodyPost.builder();
        if (evaluationResult != null) {
            builder.addParams("oriUrl", evaluationResult.audioUrl)
                    .addParams("soeUrl", evaluationResult.audioSOEUrl)
                    .addParams("offline", evaluationResult.params != null && evaluationResult.params.isNative != null && evaluationResult.params.isNative ? 1 : 0)
                    .addParams("skip", componentParams.isSkip != null && componentParams.isSkip ? 1 : 0)
                    .addParams("ssoId", componentParams.ssoId);
        }
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .submitLog(SOEComponent.getInstance().getBaseUrl() + "/api/log/v2", token, builder
                        .addParams("engine", String.valueOf(engine))
                        .addParams("status", status)
                        .addParams("result", result)
                        .addParams("devId", deviceId)
                        .addParams("endTime", endTime)
                        .addParams("submitTime", submitTime)
                        .addParams("userId",  componentParams.userId)
                        .addParams("classId", componentParams.classId)
                        .addParams("schoolCode", componentParams.schoolId)
                        .addParams("bussinessId", componentParams.businessId)
                        .addParams("regionCode", componentParams.regionCode)
                        .addParams("sceneId", componentParams.scene)
                        .addParams("quesId", componentParams.quesId)
                        .addParams("quesType", componentParams.quesType)
                        .addParams("vip", componentParams.vip == null ? 1 : componentParams.vip)
                        .build());
    }

    /**
     * Takes the same parameters as submitOfflineEvaluation and also sends audioType, the extension
     * that RecordFileUtils extracts from audioUrl, lowercased.
     */
    public Observable<SOECorrectResult> correctSync(int engine, final SOEComponentEvaluationParam componentParams, SOEAudioRecordParam reqParams) {
        String tempUuid = SOEUUIDUtil.getTempUUID();
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .correctSync(SOEComponent.getInstance().getBaseUrl() + "/api/correct", RequestBodyPost.builder()
                        .addParams("engine", engine == -1 ? "" : String.valueOf(engine))
                        .addParams("audioPath", reqParams.audioUrl)
                        .addParams("audioType", RecordFileUtils.getExtensionName(reqParams.audioUrl).toLowerCase())
                        .addParams("lang", componentParams.lang)
                        .addParams("requestId", tempUuid)
                        .addParams("requestJson", createRequestJson(engine, componentParams))
                        .addParams("ssoId", componentParams.ssoId)
                        .addParams("userId", componentParams.userId)
                        .addParams("classId", componentParams.classId)
                        .addParams("schoolCode", componentParams.schoolId)
                        .addParams("bussinessId", componentParams.businessId)
                        .addParams("sceneId", componentParams.scene)
                        .addParams("regionCode", componentParams.regionCode)
                        .addParams("duration", componentParams.duration)
                        .addParams("quesId", componentParams.quesId)
                        .addParams("quesType", componentParams.quesType)
                        .addParams("age", componentParams.age)
                        .addParams("vip", componentParams.vip == null ? 1 : componentParams.vip)
                        .build());
    }

    /**
     * Gson serialises the id list into one JSON array string, for example ["a","b"] becomes the
     * text ["a","b"] under the idList key.
     */
    public Observable<List<SOECorrectResult>> finished(List<String> reqParams){
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .result(SOEComponent.getInstance().getBaseUrl() + "/api/result/finished", RequestBodyPost.builder()
                        .addParams("idList", new Gson().toJson(reqParams))
                        .build());
    }

    public Observable<String> getServerTime() {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getServerTime(SOEComponent.getInstance().getBaseUrl() + "/api/t");
    }

    /**
     * refText and rank are always written, with no extra block when extraParam is null or empty.
     * Worked example: engine 3 with extraParam {speed=1} gives
     * {"refText":…,"rank":…,"3":{"speed":1}}. Under org.json, a null refText or rank removes that
     * key instead of storing null. A JSONException returns null, which is then passed as the
     * requestJson value.
     */
    private String createRequestJson(int engine, SOEComponentEvaluationParam componentParams) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("refText", componentParams.refText);
            jsonObject.put("rank", componentParams.rank);
            if (componentParams.extraParam == null || componentParams.extraParam.size() == 0) {
                return jsonObject.toString();
            }
            //额外扩展参数以引擎编号为键
            JSONObject spiParamJson = new JSONObject();
            Set<Map.Entry<String, Object>> set = componentParams.extraParam.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                spiParamJson.put(entry.getKey(), entry.getValue());
            }
            // The extras are nested under the engine number as text, so an engine of -1 uses the
            // key "-1".
            jsonObject.put(String.valueOf(engine), spiParamJson);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
