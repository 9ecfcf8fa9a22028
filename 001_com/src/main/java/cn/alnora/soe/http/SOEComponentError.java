/*
 * Builds SOEError values that also carry the stage at which a component step failed.
 */
package cn.alnora.soe.http;

import cn.alnora.soe.core.SOEError;

/**
 * An SOEError of the component, with the stage it happened at.
 */
public class SOEComponentError extends SOEError {
    public int stage;

    /**
     * Short form for errors tied to no engine: engine type -1 and stage 0.
     */
    public static SOEError error(int code, String desc) {
        return error(code, desc, -1, 0);
    }

    public static SOEError error(int code, String desc, int engineType, int stage) {
        SOEComponentError error = new SOEComponentError();
        error.code = code;
        error.desc = desc;
        error.engineType = engineType;
        error.stage = stage;
        return error;
    }
}
