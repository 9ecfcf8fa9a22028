package cn.alnora.record.audio;

/**
 * A recorder failure with its error code.
 */
public class RecordBaseException extends Exception {
    private final int errorCode;

    public RecordBaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
