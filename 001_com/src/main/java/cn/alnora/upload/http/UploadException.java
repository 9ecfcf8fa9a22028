package cn.alnora.upload.http;

/**
 * An upload failure with its error code.
 */
public class UploadException extends Exception {
    private final int errorCode;

    public UploadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
