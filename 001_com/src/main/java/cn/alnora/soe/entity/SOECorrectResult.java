package cn.alnora.soe.entity;

/**
 * The server's result of an offline evaluation.
 */
public class SOECorrectResult {
    public String requestId;
    public Integer status;
    public String error;
    public String unifyResult;
    public String rawDataStr;
}
