/*
 * Shared constants: per-engine warning codes for four engines, the SDK's own warning codes and
 * messages, URL prefixes and audio suffixes, split patterns for reference text, result key names,
 * and the 99xxx error codes passed to SOEError, such as the NO_MATCH_ENGINE used by
 * SOEEngineManager.
 */
package cn.alnora.soe.core.common;

public class SOEConstant {

    /**
     * Each engine has its own numbers for low-volume and no-volume warnings, and CLIO defines only
     * a low-volume code.
     */
    public static final int CHIVOX_EVALUATION_WARNING_CODE_VOLUME_TOO_LOW = 10004;
    public static final int CHIVOX_EVALUATION_WARNING_CODE_VOLUME_NO_VOLUME = 10010;

    //ST
    public static final int ST_EVALUATION_WARNING_CODE_NO_VOLUME = 1001;
    public static final int ST_EVALUATION_WARNING_CODE_VOLUME_TOO_LOW = 1002;

    //ZHIYAN
    public static final int ZHIYAN_EVALUATION_WARNING_CODE_VOLUME_NO_VOLUME = 90007;
    public static final int ZHIYAN_EVALUATION_WARNING_CODE_VOLUME_TOO_LOW = 90003;

    //CLIO
    public static final int CLIO_EVALUATION_WARNING_CODE_VOLUME_TOO_LOW = 101;

    //SOE
    public static final int EVALUATION_WARNING_OTHER = 90030;
    /**
     * The values 90002 and 90030 lie in the same 900xx range as the ZHIYAN codes 90003 and 90007,
     * but none of them collide.
     */
    public static final int EVALUATION_WARNING_VOLUME_TOO_LOW = 90002;

    public static final String EVALUATION_WARNING_MESSAGE_VOLUME_TOO_LOW = "audio volume too low!";
    public static final String EVALUATION_WARNING_MESSAGE_OTHER = "other warning message!";

    public static final String ANDROID_DEFAULT_USERID = "android_default";

    public static final String PROVISION_NAME = "aiengine.provision";

    public static final String DEFAULT_HTTP_PREFIX = "http://";

    public static final String DEFAULT_HTTPS_PREFIX = "https://";

    public static final String DEFAULT_WAV_SUFFIX = ".wav";

    public static final String DEFAULT_MP3_SUFFIX = ".mp3";

    //匹配制表空格
    public static final String SPLIT_SPACE = "\\s+";
    //匹配空格
    public static final String SPLIT_SPACE_SAMPLE = " ";
    //匹配井号
    public static final String SPLIT_SPACE_HASHTAG = "#";
    //匹配斜线
    public static final String SPLIT_SPACE_DIAGONAL_LINE = "/";
    //匹配竖线，英文
    public static final String SPLIT_SPACE_VERTICAL_LINE_EN = "\\|";
    /**
     * Literal bar for contains, indexOf or joining; the escaped form above is the one to use with
     * split, where a bare bar as a regex matches the empty string and splits between every
     * character.
     */
    public static final String SPLIT_SPACE_VERTICAL_LINE_ORIGINAL_EN = "|";
    //匹配竖线，中文
    public static final String SPLIT_SPACE_VERTICAL_LINE = "｜";

    /**
     * Contains no regex metacharacters, so it splits literally whether it is used as a regex or as
     * plain text.
     */
    public static final String SPLIT_SPACE_REF_TEXT = "@@";

    /**
     * Key names used in result data, and EVALUATION_PHONEME_LIST matches the phonemeList field of
     * EvaluationPhonic.
     */
    public static final String EVALUATION_PHONETIC_OUTPUT = "phoneticOutput";
    public static final String EVALUATION_PHONEME_OUTPUT = "phonemeOutput";
    public static final String EVALUATION_PHONEME_LIST = "phonemeList";
    public static final String EVALUATION_IPA_88 = "IPA88";

    //ENGINE START FAIL
    public static final int ENGINE_START_FAIL = 99000;

    //ENGINE STOP FAIL
    public static final int ENGINE_STOP_FAIL = 99001;

    //ENGINE CANCEL FAIL
    public static final int ENGINE_CANCEL_FAIL = 99002;

    //语音评测参数传值异常
    public static final int EVALUATION_PARAM_TYPE_ERROR = 99601;

    /**
     * Error codes fall into ranges: engine call failures 99000 to 99002, initialisation failures
     * 99501 to 99507 with NO_MATCH_ENGINE right after at 99508, parameter errors 996xx, and parse
     * errors 997xx.
     */
    public static final int EVALUATION_PARAM_TEXT_ERROR = 99603;

    //语音评测结果解析失败
    public static final int RESULT_FORMAT_ERROR = 99702;

    //初始化
    public static final int INIT_FAIL_CHI_VOX = 99501;
    public static final int INIT_FAIL_TAI = 99502;
    public static final int INIT_FAIL_ST = 99503;
    public static final int INIT_FAIL_CLIO = 99504;
    public static final int INIT_FAIL_PIERUS = 99505;
    public static final int INIT_FAIL_CONFIG = 99506;
    public static final int INIT_FAIL_ZHIYAN = 99507;

    //NO_MATCH_ENGINE
    public static final int NO_MATCH_ENGINE = 99508;

}
