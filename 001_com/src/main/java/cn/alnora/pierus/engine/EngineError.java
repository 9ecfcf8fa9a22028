package cn.alnora.pierus.engine;

/**
 * An engine error with its code, description and the session it belongs to.
 */
public class EngineError {
    public int code;
    public String desc;
    public String sessionId;

    public static EngineError error(int code, String desc) {
        return error(code, desc, null);
    }

    public static EngineError error(int code, String desc, String sessionId) {
        EngineError error = new EngineError();
        error.code = code;
        error.desc = desc;
        error.sessionId = sessionId;
        return error;
    }
}
