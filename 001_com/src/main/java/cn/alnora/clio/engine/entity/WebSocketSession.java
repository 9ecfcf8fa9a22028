/*
 * A plain data holder for one WebSocket evaluation session: status code and text, auth data,
 * connection and evaluation parameters, and the start callback.
 */
package cn.alnora.clio.engine.entity;

import cn.alnora.clio.engine.StartEvaluationCallback;

public class WebSocketSession {
    // WebSocket状态
    public int status;
    // WebSocket状态描述
    public String statusMsg;
    // WebSocket认证信息
    public WebSocketAuth webSocketAuth;
    // WebSocket参数
    public WebSocketParam webSocketParam;
    // 音频评测启动回调
    public StartEvaluationCallback startCallback;
    // 评测参数
    public EvaluationParam evaluationParam;
}
