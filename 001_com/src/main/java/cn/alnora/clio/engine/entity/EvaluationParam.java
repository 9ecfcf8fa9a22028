/*
 * Plain data for one evaluation: scoring fields, the user, the recording file's path and name, and
 * extra parameters.
 */
package cn.alnora.clio.engine.entity;

import java.util.Map;

/**
 * The parameters of one websocket evaluation.
 */
public class EvaluationParam {
    public Integer rank;
    public String apiName;
    public String transcript;
    public String userId;
    public String filePath;
    public String fileName;
    public Map<String, Object> parameters;
}
