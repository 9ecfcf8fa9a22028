package cn.alnora.soe.entity;

import cn.alnora.record.entity.RecordParam;

/**
 * A recording of the SOE component: where it is, whether to upload it, and its URL once uploaded.
 */
public class SOEAudioRecordParam extends RecordParam {
    public String audioUrl;
    public boolean isAutoUpload;
    public boolean isConvert;
}
