package cn.alnora.record.entity;

/**
 * Where a recording is written and what kind it is.
 */
public class RecordParam {
    public int recordType;
    public String filePath;
    public String fileName;
}
