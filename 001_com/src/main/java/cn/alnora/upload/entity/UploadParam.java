package cn.alnora.upload.entity;

/**
 * One file to upload with its token.
 */
public class UploadParam {
    public UpToken upToken;
    public String filePath;
    public String fileType;
    public boolean isConvert;
}
