/*
 * Plain error record built through static factories; the shorter forms set recordId to null and
 * engineType to -1 when they are not given.
 */
package cn.alnora.soe.core;

/**
 * An evaluation error: code, description, the engine type that raised it and its record id.
 */
public class SOEError {
    public int code;
    public String desc;
    public int engineType;
    public String recordId;

    /**
     * -1 marks an error not tied to any engine type.
     */
    public static SOEError error(int code, String desc) {
        return error(code, null, desc, -1);
    }

    public static SOEError error(int code, String desc, int engineType) {
        return error(code, null, desc, engineType);
    }

    public static SOEError error(int code, String recordId, String desc, int engineType) {
        SOEError error = new SOEError();
        error.code = code;
        error.recordId = recordId;
        error.desc = desc;
        error.engineType = engineType;
        return error;
    }

    @Override
    public String toString() {
        // The printed form includes all four fields, for logs.
        return "SOEError{code=" + code + ", desc='" + desc + "', engineType=" + engineType + ", recordId='" + recordId + "'}";
    }
}
