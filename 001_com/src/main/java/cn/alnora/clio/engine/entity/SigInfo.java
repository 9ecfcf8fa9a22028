package cn.alnora.clio.engine.entity;

/**
 * The signature sent with each session and the second timestamp it was made at.
 */
public class SigInfo {
    public String sig;
    public String timestamp;
}
