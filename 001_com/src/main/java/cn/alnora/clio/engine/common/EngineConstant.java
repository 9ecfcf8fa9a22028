/*
 * Shared constants for a speech evaluation engine that talks to a server over WebSocket. They
 * cover numeric error codes, error message text, server endpoints, engine event codes, outgoing
 * message type codes, and the JSON key names used in requests, responses and audio processing
 * switches. The class has no methods; other code reads these values directly.
 */
package cn.alnora.clio.engine.common;

/**
 * Event codes (MESSAGE_WHAT_*) and outgoing message types (MESSAGE_TYPE_*) reuse the values 0x01
 * to 0x03, so a bare number only has meaning once you know which group it belongs to. Reconnection
 * jumps to 0x06. Several message strings end in a colon and space, so a detail can be appended
 * after them.
 */
public class EngineConstant {


    /**
     * The server returns these four-digit codes. They are kept apart from the five-digit 99xxx
     * codes below, so a caller can tell the two groups apart by value.
     */
    public static final int ERROR_CODE_SIG_INVALID  = 1004;  // sig过期或无效
    /**
     * A network timeout uses its own code, which differs from the start and result timeout
     * messages further down.
     */
    public static final int ERROR_CODE_TIMEOUT      = 1006;  // 网络超时


    /*** 请求参数类型错误*/
    public static final int EVALUATION_PARAM_TYPE_ERROR = 99601;

    /*** 请求参数text内容错误*/
    public static final int EVALUATION_PARAM_TEXT_ERROR = 99603;

    /*** 响应结果格式错误*/
    public static final int RESULT_FORMAT_ERROR = 99702;

    /*** 引擎开启失败*/
    public static final int ENGINE_START_FAIL = 99000;

    /*** 引擎停止失败*/
    public static final int ENGINE_STOP_FAIL = 99001;

    /*** 引擎连接失败*/
    public static final int ENGINE_CONNECTION_FAIL = 99100;

    /*** 引擎连接错误*/
    public static final int ENGINE_CONNECTION_ERROR = 99101;

    /*** 引擎SIG认证错误*/
    public static final int ENGINE_CONNECTION_AUTH_ERROR = 99102;

    /*** 消息发送错误*/
    public static final String ERROR_MSG_SEND_ERROR = "send error";
    /*** 评测任务启动接口超时*/
    public static final String ERROR_MSG_START_TIME_OUT = " evaluation start time out : ";
    /*** 评测连接中断*/
    public static final String ERROR_MSG_CONNECTION_INTERRUPTED = " evaluation connection interrupted : ";
    /*** 评测连接失败*/
    public static final String ERROR_MSG_CONNECTION_FAILURE = " connection failure ";
    /*** 评测任务结束接口超时*/
    public static final String ERROR_MSG_RESULT_TIME_OUT = " evaluation result time out : ";

    /*** 服务器sig生成地址*/
    public static final String WEB_SOCKET_SIG_URL = "https://speech.vendor.example/speech/proxy/sig";


    /*** 服务器WebSocket地址*/
    public static final String WEB_SOCKET_URL = "wss://speech.vendor.example/speech/proxy/wss";

    /*** 测试WebSocket地址*/
    public static final String WEB_SOCKET_TEST_URL = "wss://test-speech.vendor.example/speech/proxy/wss";

    /*** 引擎启动事件*/
    public static final int MESSAGE_WHAT_START = 0X01;

    /*** 引擎终止事件*/
    public static final int MESSAGE_WHAT_STOP = 0X02;

    /*** 引擎重连事件*/
    public static final int MESSAGE_WHAT_RECONNECT = 0X03;

    /*** 发送消息类型SIG*/
    public static final int MESSAGE_TYPE_SIG = 0X01;
    /*** 发送消息类型TEXT*/
    public static final int MESSAGE_TYPE_TEXT = 0X02;
    /*** 发送消息类型Stop*/
    public static final int MESSAGE_TYPE_STOP = 0X03;
    /*** 发送消息类型CANCEL*/
    public static final int MESSAGE_TYPE_CANCEL = 0X04;
    /*** 重新连接标志*/
    public static final int MESSAGE_TYPE_RECONNECTION = 0X06;
    /*** 音频类型*/
    public static final String MESSAGE_TYPE_AUDIO_TYPE = "audioType";

    /*** 消息类型*/
    public static final String MESSAGE_TYPE = "msgType";

    /*** 消息类型：stop*/
    public static final String MESSAGE_TYPE_STOP_STR = "stop";

    /*** 消息类型：cancel*/
    public static final String MESSAGE_TYPE_CANCEL_STR = "cancel";

    /*** 最终结果*/
    public static final String RESPONSE_FINAL_RESULT = "finalResult";

    /*** 消息响应码*/
    public static final String RESPONSE_CODE = "code";

    /*** 消息响应uuid*/
    public static final String RESPONSE_UUID = "uuid";

    /*** 消息响应msg描述*/
    public static final String RESPONSE_MSG = "msg";


    /*** 配置VAD开关*/
    public static final String AUDIO_PROCESS_VAD_ENABLED = "vadEnabled";

    /*** 配置AGC开关*/
    public static final String AUDIO_PROCESS_AGC_ENABLED = "agcEnabled";

    /*** 配置NS开关*/
    public static final String AUDIO_PROCESS_NS_ENABLED = "nsEnabled";

}
