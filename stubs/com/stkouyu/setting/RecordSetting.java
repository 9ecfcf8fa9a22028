// Stand-in for the 17kouyu SDK's RecordSetting: the request parameters of one evaluation.
package com.stkouyu.setting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordSetting {
    public final Map<String, Object> params = new LinkedHashMap<>();
    private String coreType;
    private String refText;
    private String recordFilePath;
    private String recordName;

    public RecordSetting() {
    }

    public RecordSetting(String refText, int qType) {
        this.refText = refText;
        params.put("qType", qType);
    }

    public RecordSetting(String refAudio) {
        params.put("refAudio", refAudio);
    }

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public String getCoreType() { return coreType; }
    public void setCoreType(String coreType) { this.coreType = coreType; }
    public String getRefText() { return refText; }
    public void setRefText(String refText) { this.refText = refText; }
    public String getRecordFilePath() { return recordFilePath; }
    public void setRecordFilePath(String path) { this.recordFilePath = path; }
    public String getRecordName() { return recordName; }
    public void setRecordName(String name) { this.recordName = name; }
    public void setRefPinyin(String v) { params.put("refPinyin", v); }
    public void setCoreProvideType(String v) { params.put("coreProvideType", v); }
    public void setScale(Integer v) { params.put("rank", v); }
    public void setNeedSoundIntensity(boolean v) { params.put("soundIntensityEnable", v); }
    public void setNeedAttachAudioUrlInResult(boolean v) { params.put("attachAudioUrl", v); }
    public void setDict_type(String v) { params.put("dict_type", v); }
    public void setAudioType(String v) { params.put("audioType", v); }
    public void setSlack(double v) { params.put("slack", v); }
    public void setMode(String v) { params.put("mode", v); }
    public void setKeywords(String v) { params.put("keywords", v); }
    public void setKeypoints(String v) { params.put("keypoints", v); }
    public void setNegative_keypoints(String v) { params.put("negative_keypoints", v); }
    public void setNegativeReftext(String v) { params.put("negativeReftext", v); }
    public void setKeypoints_weight(double v) { params.put("keypoints_weight", v); }
    public void setAgegroup(int v) { params.put("agegroup", v); }
    public void setPrecision(double v) { params.put("precision", v); }
    public void setProtocol(String v) { params.put("protocol", v); }
    public void setMuteMusic(boolean v) { params.put("muteMusic", v); }
    public void setForceRecord(boolean v) { params.put("forceRecord", v); }
    public void setSeek(int v) { params.put("seek", v); }
    public void setRef_length(int v) { params.put("ref_length", v); }
    public void setDict_dialect(String v) { params.put("dict_dialect", v); }
    public void setCustomized_lexicon(String v) { params.put("customized_lexicon", v); }
    public void setRealtime_feedback(int v) { params.put("realtime_feedback", v); }
    public void setDetect_nonscorable(int v) { params.put("detect_nonscorable", v); }
    public void setCustomized_pron(String v) { params.put("customized_pron", v); }
    public void setCompress(String v) { params.put("compress", v); }
    public void setMax_ogg_delay(int v) { params.put("max_ogg_delay", v); }
    public void setOutput_rawtext(int v) { params.put("output_rawtext", v); }
    public void setDuration(int v) { params.put("duration", v); }
    public void setDurationInterval(int v) { params.put("durationInterval", v); }
    public void setServerTimeout(int v) { params.put("serverTimeout", v); }
    public void setVad_detction(int v) { params.put("vad_detection", v); }
    public void setAutoRetry(boolean v) { params.put("autoRetry", v); }
    public void setErrIds(List<String> v) { params.put("errIds", v); }
    public void setNeedWordScoreInParagraph(boolean v) { params.put("needWordScoreInParagraph", v); }
    public void setNeedPhonemeOutputInWord(boolean v) { params.put("needPhonemeOutputInWord", v); }
    public void setNeedRequestParamsInResult(boolean v) { params.put("needRequestParamsInResult", v); }
    public void setNewParams(ArrayList<?> v) { params.put("newParams", v); }
}
