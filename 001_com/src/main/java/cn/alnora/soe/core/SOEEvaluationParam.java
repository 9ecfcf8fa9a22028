/*
 * The boxed fields can be null, unlike the primitive engineType, which defaults to 0.
 */
package cn.alnora.soe.core;

import java.util.Map;

/**
 * The parameters one engine evaluates with.
 */
public class SOEEvaluationParam {
    public Integer coreType;
    public int engineType;
    public String refText;
    public Integer rank;
    public Integer lang;
    public Boolean isNative;
    public String fileName;
    public Map<String, Object> extraParam;
}
