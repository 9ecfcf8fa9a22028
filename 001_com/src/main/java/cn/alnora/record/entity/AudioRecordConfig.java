/*
 * Mutable settings read by the recorder: capture source, sample rate, channels, format and buffer
 * size, plus boolean switches such as outPCM and vadEnabled.
 */
package cn.alnora.record.entity;

import cn.alnora.record.IRecordConfig;

/**
 * Recorder settings; zero values take the recorder's defaults.
 */
public class AudioRecordConfig implements IRecordConfig {
    public int audioSource;
    public int sampleRateInHz;
    public int channelConfig;
    public int audioFormat;
    public int bufferSize;
    public int audioFormatType;
    public boolean outPCM;
    public boolean vadEnabled;
    public boolean nsEnabled;
    public boolean agcEnabled;
}
