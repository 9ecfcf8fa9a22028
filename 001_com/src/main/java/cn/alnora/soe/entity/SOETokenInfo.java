package cn.alnora.soe.entity;

/**
 * An evaluation token with the engine it was issued for.
 */
public class SOETokenInfo {
    public String token;
    public String traceId;
    public String engine;
    public String config;
    public String cert;
    public Integer exeType;
}
