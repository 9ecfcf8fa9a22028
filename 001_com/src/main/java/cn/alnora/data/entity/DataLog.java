/*
 * Plain record of one logged event: ids, message, app package, OS version, device model and
 * epoch-millisecond time.
 */
package cn.alnora.data.entity;

/**
 * One log record.
 */
public class DataLog {
    public String eventId;
    public String deviceId;
    public String uid;
    public String msg;
    public String packageName;
    public String osVersion;
    public String model;
    public long time;
}
