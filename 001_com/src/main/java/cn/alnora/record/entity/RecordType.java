package cn.alnora.record.entity;

/**
 * Kinds of recording.
 */
public class RecordType {
    public static final int AUDIO = 1;
}
