/*
 * Shared constants for the evaluation component: preference keys, timeouts, execution-type
 * switches, response JSON keys and markers, log event ids, a trace header name, custom error codes
 * and handler message ids. All are compile-time constants, so callers inline the values, and a
 * change needs those callers recompiled.
 */
package cn.alnora.soe.common;

/**
 * SOE评测组件常量
 */
public final class SOEComponentConstant {

    /***************** 基础常量配置 ***********************/

    /**保存离线评测评测错误的数据**/
    public static final String LOCAL_SOE_ERROR_DATA = "soe_error_data";

    /**评测引擎保存配置**/
    public static final String LOCAL_ENGINE_CONFIG = "engine_config";

    /**本地生成的SOE用户ID**/
    public static final String LOCAL_SOE_USERID = "soe_userid";

    /**设置是否打印SOELog**/
    public static final String SETTING_IS_PRINT_LOG = "is_print_log";

    /**SOE - TAI**/
    public static final String SOE_TAI = "soe_tai";

    /** 最大开始评测时间，30s **/
    public static final int SOE_START_TIME_OUT_MAX = 30000;

    /** 本地模拟智评ID **/
    public static final int SOE_SELF_VIRTUAL_ID = 100;

    /** 评测状态成功 **/
    public static final int LOG_EVALUATION_STATUS_SUCCESS = 0;

    /** 默认评测引擎 **/
    public static final int ENGINE_PRIMARY = 1;

    /** 未知评测引擎 **/
    public static final int ENGINE_TYPE_UNKNOWN = -1;

    /***************** 方法执行类型 ***********************/

    /** 评测初始化执行类型计数式 **/
    public static final int EXECUTE_TYPE_COUNT = 0;

    /** 评测初始化执行类型并发 **/
    public static final int EXECUTE_TYPE_CONCURRENT = 1;

    /***************** 返回数据正确标志 ***********************/

    public static final String RESPONSE_SUCCESS = "success";

    /**
     * "{}" is the JSON text of an object with no members, which is not the same as an empty
     * string.
     */
    public static final String RESPONSE_EMPTY = "{}";

    /***************** 返回数据Key ***********************/

    public static final String RESPONSE_CODE = "code";
    /**
     * Responses carry their message under "info", not "msg", next to "code" and "data".
     */
    public static final String RESPONSE_MSG = "info";
    public static final String RESPONSE_DATA = "data";

    /***************** 日志事件ID ***********************/

    public static final String LOG_EVENT_ID_NETWORK = "network";

    public static final String LOG_EVENT_ID_NETWORK_STATUS = "status";

    public static final String LOG_EVENT_ID_DIAGNOSIS = "diagnosis";

    public static final String LOG_EVENT_ID_EVENT = "event";

    /***********************请求头TraceId********************************/

    public static final String SOE_HEADER_TRACE_ID = "u-tid";


    /***************** 自定义错误码 ***********************/
    /**
     * 录音权限拒绝
     **/
    public static final int RECORD_AUDIO_PERMISSION_DENIED = 99511;

    /**
     * 获取音频文件上传token失败
     **/
    public static final int EVALUATION_AUDIO_UPLOAD_GET_TOKEN_FAILED = 99512;

    /**
     * 音频上传失败
     **/
    public static final int EVALUATION_AUDIO_UPLOAD_FAILED = 99513;

    /**
     * 提交评测结果失败
     **/
    public static final int EVALUATION_OFFLINE_SUBMIT_FAILED = 99514;

    /**
     * 引擎调度失败
     **/
    public static final int SCHEDULE_ENGINE_FAILED = 99509;

    /**
     * 无效的token(本地时间与服务器时间差距过大)
     **/
    public static final int AUTH_FAILED_LOCAL_TIME = 24;

    /**
     * 开始评测超时
     **/
    public static final int EVALUATION_START_TIME_OUT = 99516;

    /**
     * 频繁点击开始评测
     **/
    public static final int EVALUATION_QUICK_CLICK_START = 99518;

    /**
     * 离线模式a.获取离线评测结果失败
     **/
    public static final int EVALUATION_OFFLINE_QUERY_FAILED = 99519;

    /**
     * 离线模式b.评测音频上传地址为空
     **/
    public static final int OFFLINE_EVALUATION_AUDIO_URL_ERROR = 99520;

    /**
     * 离线模式c.离线评测结果解析错误
     **/
    public static final int OFFLINE_EVALUATION_PARSE_ERROR = 99521;

    /**
     * 初始化SOE配置文件解析错误
     */
    public static final int INIT_CONFIG_DATA_PARSE_FAIL = 99504;

    /**
     * 加载初始化SOE配置文件失败
     */
    public static final int INIT_CONFIG_FAIL = 99505;

    /**
     * 加载初始化SOE配置文件失败，初始化未成功
     */
    public static final int INIT_CONFIG_FAIL_INITIALIZING = 99506;

    public static final String SCHEMA_PREFIX_HTTP = "http";
    public static final String SCHEMA_PREFIX_SEPARATOR = "/";

    /** 可能需要设置AppKey和SecretKey **/
    public static final int NEED_SET_APPKEY_AND_SECRETKEY = 99604;

    /**
     * Message ids for start timeout, stop and cancel; they must stay distinct from each other so a
     * switch on them can tell them apart.
     */
    public static final int SOE_START_TIME_OUT_MSG = 1;
    public static final int SOE_STOP_MSG = 2;
    public static final int SOE_CANCEL_MSG = 3;

    public static final int START_TIME_INTERVAL = 500;


    /**
     * Engine error codes in the 200xx range, apart from the 995xx and 996xx codes this component
     * defines above; AUTH_FAILED_LOCAL_TIME (24) sits outside both ranges.
     */
    public static final int SOE_CORE_ENGINE_ERROR_CODE_ST_NETWORK_BROKEN = 20009;
    public static final int SOE_CORE_ENGINE_ERROR_CODE_ST_SERVER_TIMEOUT = 20013;
    public static final int SOE_CORE_ENGINE_ERROR_CODE_ST_ENOUGH_MEMORY = 20027;

}
