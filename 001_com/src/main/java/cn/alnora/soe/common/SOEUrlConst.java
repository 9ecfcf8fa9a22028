/*
 * Base URLs and relative endpoint paths of the evaluation service. SOEComponent.getBaseUrl chooses
 * between the production and test roots. Each endpoint path starts with a slash, and several
 * endpoints exist in plain, v2 and v3 forms side by side.
 */
package cn.alnora.soe.common;

/**
 * Final class with only static constants. The test root uses plain http and the production roots
 * use https, and SOE_HOST_NAME is the host part of SOE_BASE_URL without scheme or path. SOE_RESULT
 * holds a {correctId} placeholder that must be filled in for each request.
 */
public final class SOEUrlConst {

    /**
     * SOE域名地址-测试环境
     **/
    public static final String SOE_BASE_URL_DEBUG = "http://test.service.example";

    /**
     * SOE域名地址-正式环境
     **/
    public static final String SOE_BASE_URL = "https://main.service.example/soe";

    /**
     * SOE日志上传路径-正式环境
     **/
    public static final String SOE_BASE_URL_AUTO_UPLOAD = "https://upload.service.example/soe-prod/";

    /**
     * SOE域名地址-正式环境
     **/
    public static final String SOE_HOST_NAME = "main.service.example";

    /**
     * 获取云空间上传token
     **/
    public static final String SOE_GET_UPLOAD_TOKEN = "/api/getUploadToken";

    /**
     * 综测SOE相关接口-获取引擎-公开接口
     **/
    public static final String SOE_ACQUIRE = "/api/acquire";

    /**
     * 综测SOE相关接口-获取引擎-公开接口
     **/
    public static final String SOE_ACQUIRE_V2 = "/api/acquire/v2";

    /**
     * 综测SOE相关接口-获取引擎-公开接口
     **/
    public static final String SOE_ACQUIRE_V3 = "/api/acquire/v3";

    /**
     * 综测SOE相关接口-提交-评测
     **/
    public static final String SOE_SUBMIT = "/api/submit";

    /**
     * 综测SOE相关接口-提交-评测
     **/
    public static final String SOE_SUBMIT_V3 = "/api/submit/v3";

    /**
     * 综测SOE相关接口-获取评测结果
     **/
    public static final String SOE_RESULT = "/api/result/{correctId}";

    /**
     * webview/SOE相关接口，上传用户评测完成结果信息
     **/
    public static final String SOE_FINISHED = "/api/result/finished";

    /**
     * 综测SOE相关接口-释放-评测
     **/
    public static final String SOE_RELEASE = "/api/release";

    /**
     * 综测SOE相关接口-获取评测结果
     **/
    public static final String SOE_RESULT_SYNC = "/api/correct";

    /**
     * 综测SOE相关接口-保存SOE使用日志
     **/
    public static final String SOE_SAVE_LOG = "/api/log";

    /**
     * 综测SOE相关接口-获取服务器时间
     **/
    public static final String SOE_GET_SERVER_TIME = "/api/t";

    /**
     * 综测SOE相关接口-刷新配置-公开接口
     **/
    public static final String SOE_CONFIG = "/api/initialize";

    /**
     * 综测SOE相关接口-刷新配置-公开接口
     **/
    public static final String SOE_CONFIG_V2 = "/api/initialize/v2";

    /**
     * 综测SOE相关接口-保存SOE使用日志
     **/
    public static final String SOE_SAVE_LOG_V2 = "/api/log/v2";

    /**
     * 综测SOE相关接口-释放-评测
     **/
    public static final String SOE_RELEASE_V2 = "/api/release/v2";

}
