/*
 * Request fields the app fills in for one evaluation: text and question details, engine choices,
 * offline options and user context.
 */
package cn.alnora.soe.entity;

import java.util.Map;
import java.util.Objects;

/**
 * What the app asks the SOE component to evaluate, and for whom. Equal params can reuse a
 * preloaded token.
 */
public class SOEComponentEvaluationParam {
    public String refText;
    public Integer rank;
    public Integer lang;
    public Integer quesType;
    public String quesId;
    public String engine;
    public String disEngine;
    public String fileName;
    public Boolean isNative;
    public Boolean isSkip;
    public Boolean offline;
    public String offlineAudioUrl;
    public boolean offlineSyncResult;
    public String userId;
    public String ssoId;
    public String scene;
    public String classId;
    public String schoolId;
    public String businessId;
    public String regionCode;
    public Integer age;
    public Integer duration;
    public Integer vip;
    public Map<String, Object> extraParam;

    @Override
    public boolean equals(Object o) {
        // Only the content, engine and user fields take part; quesId, fileName, isNative, isSkip,
        // the offline fields, duration and extraParam are ignored, so params differing only there
        // still compare equal. The instanceof check lets subclass instances match as well.
        if (this == o) return true;
        if (!(o instanceof SOEComponentEvaluationParam)) return false;
        SOEComponentEvaluationParam p = (SOEComponentEvaluationParam) o;
        return Objects.equals(refText, p.refText) && Objects.equals(rank, p.rank) && Objects.equals(lang, p.lang)
                && Objects.equals(quesType, p.quesType) && Objects.equals(engine, p.engine)
                && Objects.equals(disEngine, p.disEngine) && Objects.equals(userId, p.userId)
                && Objects.equals(ssoId, p.ssoId) && Objects.equals(scene, p.scene)
                && Objects.equals(classId, p.classId) && Objects.equals(schoolId, p.schoolId)
                && Objects.equals(businessId, p.businessId) && Objects.equals(regionCode, p.regionCode)
                && Objects.equals(age, p.age) && Objects.equals(vip, p.vip);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, because equal objects must hash alike; a field
        // added to one of them must be added to the other.
        return Objects.hash(refText, rank, lang, quesType, engine, disEngine, userId, ssoId, scene,
                classId, schoolId, businessId, regionCode, age, vip);
    }
}
