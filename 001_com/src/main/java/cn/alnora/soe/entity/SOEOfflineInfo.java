package cn.alnora.soe.entity;

/**
 * The server's id for a submitted offline evaluation.
 */
public class SOEOfflineInfo {
    public String correctId;
}
