package cn.alnora.record;

/**
 * Marker of recorder configurations.
 */
public interface IRecordConfig {
}
