/*
 * Plain data holder for one evaluation result, built as a tree of nested public classes: detail,
 * then sentences, then words, then phonics and scores, then stress. Most fields are boxed types,
 * so a value that was never set reads as null rather than zero. SOEEngineManager.transformData
 * returns an instance of this class, or null.
 */
package cn.alnora.soe.core;

import java.util.List;

public class SOEEvaluationResult {

    /**
     * Request-side settings kept with the result, held in the nested EvaluationResultParam class
     * rather than in SOEEvaluationParam.
     */
    public EvaluationResultParam params;
    public String refText;
    public EvaluationResultDetail result;
    public String rawDataStr;
    public String timestamp;
    public String recordId;
    public String recordLocalPath;
    public String audioUrl;
    public String audioSOEUrl;


    public static class EvaluationResultParam {
        public Integer engineType;
        public Integer source;
        public Integer rank;
        public Integer coreType;
        public String userId;
        public Boolean isNative;
        public Integer executeType;
        public Boolean isLocalSchedule;
        public Integer dispatchEngineType;
        public Integer quesType;
        public Integer qType;
        public Integer lang;
        public String soeVersion;
    }

    public static class EvaluationResultDetail {
        /**
         * Held as a String, unlike the numeric score fields beside it.
         */
        public String duration;
        /**
         * Word lists can appear both here and inside each EvaluationSentence.
         */
        public List<EvaluationWord> words;
        public Double pronunciation;
        public Double fluency;
        public List<EvaluationSentence> sentences;
        public Double overall;
        public String recognition;
        public Double integrity;
        public Double confidence;
        public Integer pause;
        public Integer speed;
        /**
         * A single Integer here, whereas EvaluationScore.stress is a list of EvaluationStress
         * entries.
         */
        public Integer stress;
        public EvaluationMultiDim multiDim;
        /**
         * An Integer here, while EvaluationMultiDim.coherence is a separate Double field.
         */
        public Integer coherence;
        public Double rhythm;
        public List<EvaluationKeypoint> keypoints;
        public EvaluationWarning warning;
    }

    public static class EvaluationKeypoint {
        public Double score;
        public String keypoint;
    }

    public static class EvaluationWarning {
        /**
         * Unlike the other nested classes, code and subCode are primitive ints, so an unset code
         * reads 0 instead of null.
         */
        public int code;
        public String message;
        public int subCode;
        public String subMessage;
    }

    public static class EvaluationSentence {
        public String sentence;
        public List<EvaluationWord> words;
        public Long beginTime;
        public Long endTime;
        public Double overall;
    }

    public static class EvaluationWord {
        public String word;
        public String sep;
        public Integer beginIndex;
        public Integer endIndex;
        public Double confidence;
        public List<EvaluationPhonic> phonics;
        public EvaluationScore scores;
    }

    public static class EvaluationMultiDim {
        public Double relevance;
        public String relevanceFeedback;
        public Double coherence;
        public String coherenceFeedback;
        public Double accuracy;
        public String accuracyFeedback;
        public String conclusion;
    }

    public static class EvaluationScore {
        public Double overall;
        public Double pronunciation;
        public Integer prominence;
        public List<EvaluationStress> stress;
    }

    public static class EvaluationStress {
        public String spell;
        public Double overall;
        public Integer stress;
        public Integer stressRef;
    }

    public static class EvaluationPhonic {
        public String phoneme;
        public String spell;
        /**
         * Shares its name with the SOEConstant.EVALUATION_PHONEME_LIST key.
         */
        public List<String> phonemeList;
        public Double overall;
    }

}
