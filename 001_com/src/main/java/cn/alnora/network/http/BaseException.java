package cn.alnora.network.http;

import java.io.IOException;

/**
 * A request failure with the server's error code; an IOException, so a body converter can throw it.
 */
public class BaseException extends IOException {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
