package cn.alnora.upload.entity;

/**
 * Where and with which token a file is uploaded, and the keys it gets there.
 */
public class UpToken {
    public String token;
    public String uploadUrl;
    public String domain;
    public String fileKey;
    public String transFileKey;
}
