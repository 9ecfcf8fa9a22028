/*
 * Key names for request parameters sent to the evaluation service, grouped loosely by purpose:
 * request envelope, evaluation and audio details, user and school identity, result submission,
 * engine selection and file metadata. The values are the exact wire spellings and case, so
 * changing one changes what the server receives.
 */
package cn.alnora.soe.common;

public class SOERequest {

    /**
     * These three keys belong to the request envelope rather than to a single evaluation's fields.
     */
    public static final String PARAM_REQUEST_JSON = "requestJson";
    public static final String PARAM_SKIP = "skip";
    public static final String PARAM_REQUEST_ID = "requestId";

    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_RECORD_ID = "recordId";
    public static final String PARAM_QUES_TYPE = "quesType";
    public static final String PARAM_QUES_ID = "quesId";
    public static final String PARAM_AUDIO_TYPE = "audioType";
    public static final String PARAM_REF_TEXT = "refText";
    public static final String PARAM_ENGINE = "engine";
    public static final String PARAM_SCORE_COEFF = "scoreCoeff";
    public static final String PARAM_RANK = "rank";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_ORI_URL = "oriUrl";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_CONVERT = "convert";
    public static final String PARAM_LANG = "lang";
    public static final String PARAM_BASE64ENC = "base64Enc";
    public static final String PARAM_FILE_NAME = "fileName";
    public static final String PARAM_ID_LIST = "idList";
    public static final String PARAM_END_TIME = "endTime";
    public static final String PARAM_OOV_WORDS = "oovWords";
    public static final String PARAM_VIP = "vip";
    public static final String PARAM_BUSINESS_ID = "bussinessId";
    public static final String PARAM_AUDIO_PATH = "audioPath";
    /** 用户参数**/
    public static final String PARAM_SSO_ID = "ssoId";
    /**
     * Together with ssoId, these identify the user by region, school and class.
     */
    public static final String PARAM_REGION_CODE = "regionCode";
    public static final String PARAM_SCHOOL_CODE = "schoolCode";
    public static final String PARAM_CLASS_ID = "classId";

    public static final String PARAM_RESULT = "result";
    public static final String PARAM_OFFLINE = "offline";
    public static final String PARAM_SOE_URL = "soeUrl";

    /** 禁用引擎配置参数**/
    public static final String PARAM_DIS_ENGINE = "disEngine";
    public static final String PARAM_SCENE_ID = "sceneId";
    public static final String PARAM_SCHOOL_ID = "schoolId";
    public static final String PARAM_AGE = "age";
    public static final String PARAM_DEVID = "devId";

    public static final String PARAM_SUBMIT_TIME = "submitTime";
    public static final String PARAM_FILE_ID = "fileId";
}
