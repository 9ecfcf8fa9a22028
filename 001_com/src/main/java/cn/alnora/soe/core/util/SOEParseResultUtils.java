/*
 * Turns raw speech-evaluation output from several scoring engines into one shared
 * SOEEvaluationResult shape. Each public parse method takes the request's SOEEvaluationParam, the
 * engine's raw JSON string (or a TAIOralEvaluationRet for parseTAIResult) and the local recording
 * path. It fills an EvaluationResultParam with an engine code, coreType and rank, and an
 * EvaluationResultDetail with scores, duration, warning, words, sentences and keypoints. Within
 * each parser, later blocks can overwrite fields set by earlier ones, so the order of the blocks
 * decides which JSON key wins. Private helpers build words, warnings, stress flags and audio urls,
 * while fromJson and toJson convert TAIOralEvaluationRet to and from JSON text. Every method is
 * static and works only on its arguments, so no state is shared between calls.
 */
package cn.alnora.soe.core.util;

import android.text.TextUtils;

import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationKeypoint;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationMultiDim;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationPhonic;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationResultDetail;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationResultParam;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationScore;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationSentence;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationStress;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationWarning;
import cn.alnora.soe.core.SOEEvaluationResult.EvaluationWord;

import com.tencent.taisdk.TAIOralEvaluationPhoneInfo;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parse and convert helpers; nothing here keeps data between calls, so
 * the methods can be called in any order.
 */
public class SOEParseResultUtils {
    /**
     * Builds a result from parseChiVoxResult's JSON: top-level scores come from "result", the
     * timestamp from "params.app", and word, sentence and keypoint data from "align" and
     * "details". Throws JSONException when rawDataStr is not a JSON object. resultObj is
     * dereferenced without a null check, so input lacking a "result" object ends in a
     * NullPointerException.
     */
    public static SOEEvaluationResult parseChiVoxResult(SOEEvaluationParam evaluationParam, String rawDataStr, String recordLocalPath) throws JSONException {
        JSONObject rawDataObj = new JSONObject(rawDataStr);
        JSONObject resultObj = rawDataObj.optJSONObject("result");
        JSONObject paramsObj = rawDataObj.optJSONObject("params");
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();
        // The engine code tags which parser produced the result: parseSTResult writes 0, this
        // method 1, parseTAIResult 2, parseClioResult and parseClioMultiResult 3,
        // parsePierusResult 4 and parseZhiYanResult 5.
        evaluationResultParam.engineType = 1;
        evaluationResultParam.coreType = evaluationParam.coreType;
        evaluationResultParam.rank = evaluationParam.rank;

        // The fluency block is optional; when it is absent, fluency, speed and pause keep the
        // defaults of EvaluationResultDetail. A "details" object further down can overwrite these
        // values.
        JSONObject fluencyObj = resultObj.optJSONObject("fluency");
        if (fluencyObj != null) {
            evaluationResultDetail.fluency = fluencyObj.optDouble("overall", 0);
            evaluationResultDetail.speed = fluencyObj.optInt("speed", 0);
            evaluationResultDetail.pause = fluencyObj.optInt("pause", 0);
        }
        JSONObject rhythmObj = resultObj.optJSONObject("rhythm");
        if (rhythmObj != null) {
            evaluationResultDetail.rhythm = rhythmObj.optDouble("overall", 0);
        }
        // Missing numeric keys fall back to 0, and a missing "rec" becomes the empty string
        // through optString, so these four fields are always assigned.
        evaluationResultDetail.integrity = resultObj.optDouble("integrity", 0);
        evaluationResultDetail.pronunciation = resultObj.optDouble("pron", 0);
        evaluationResultDetail.overall = resultObj.optDouble("overall", 0);
        evaluationResultDetail.recognition = resultObj.optString("rec");
        // confidence is left unset (null) when "conf" is missing or JSON null. The align block
        // below checks for that null to decide whether to copy the overall score in its place.
        if (!resultObj.isNull("conf")) {
            evaluationResultDetail.confidence = resultObj.optDouble("conf", 0);
        }
        if (!resultObj.isNull("wavetime")) {
            evaluationResultDetail.duration = resultObj.optString("wavetime");
        }
        // The engine's tipId is mapped onto two unified codes. For example, tipId 10010 with tips
        // "too quiet" gives code 90002, message "audio volume too low!", subCode 10010, subMessage
        // "too quiet". Any other tipId, including a missing one that optInt reads as 0, gives the
        // generic code 90030.
        if (!resultObj.isNull("info")) {
            JSONObject infoObj = resultObj.optJSONObject("info");
            if (infoObj != null) {
                int code = infoObj.optInt("tipId");
                String message = infoObj.optString("tips");
                if (code == 10004 || code == 10010) {
                    evaluationResultDetail.warning = createVolumeWarning(90002, "audio volume too low!", code, message);
                } else {
                    evaluationResultDetail.warning = createVolumeWarning(90030, "other warning message!", code, message);
                }
            }
        }

        // Raw text, request parameters and the reference text are copied across unchanged, so
        // callers can always reach the engine's original output.
        evaluationResult.rawDataStr = rawDataStr;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = evaluationParam.refText;
        evaluationResult.recordId = rawDataObj.optString("recordId");
        // recordId and audioUrl are read with optString, so missing keys give empty strings;
        // convertAudioUrl returns an empty url unchanged.
        evaluationResult.audioUrl = convertAudioUrl(rawDataObj.optString("audioUrl"));
        evaluationResult.recordLocalPath = recordLocalPath;
        if (paramsObj != null) {
            JSONObject appObj = paramsObj.optJSONObject("app");
            // The timestamp is set only when both "params" and "params.app" exist and the key is
            // non-null; otherwise it keeps its default.
            if (appObj != null && !appObj.isNull("timestamp")) {
                evaluationResult.timestamp = appObj.optString("timestamp");
            }
        }

        // "details" may arrive either as an array or as an object. Both lookups are tried, and at
        // most one of them is non-null, so only one of the two details branches below does any
        // work for a given input.
        JSONArray alignArrayObj = resultObj.optJSONArray("align");
        JSONArray detailsArray;
        detailsArray = resultObj.optJSONArray("details");
        JSONObject detailsObj = resultObj.optJSONObject("details");
        // In object form, details.fluency replaces the fluency and speed taken from
        // result.fluency, and multi_dim then replaces fluency again. For example,
        // result.fluency.overall 70, details.fluency.score 75 and multi_dim.flu 80 leave fluency
        // at 80.
        if (detailsObj != null) {
            JSONObject fluencyObj2 = detailsObj.optJSONObject("fluency");
            if (fluencyObj2 != null) {
                evaluationResultDetail.fluency = fluencyObj2.optDouble("score", 0);
                evaluationResultDetail.speed = fluencyObj2.optInt("speed", 0);
            }
            // multi_dim overwrites integrity and pronunciation as well, so "cnt" and "pron" here
            // win over the top-level "integrity" and "pron".
            JSONObject multiDimObj = detailsObj.optJSONObject("multi_dim");
            if (multiDimObj != null) {
                evaluationResultDetail.fluency = multiDimObj.optDouble("flu", 0);
                evaluationResultDetail.integrity = multiDimObj.optDouble("cnt", 0);
                evaluationResultDetail.pronunciation = multiDimObj.optDouble("pron", 0);
            }
            // Each item_info entry becomes a keypoint holding its "char" text and its "hit_conf"
            // score. The keypoint list is created only when item_info is an array, and an empty
            // array gives an empty list.
            if (!detailsObj.isNull("keywords")) {
                JSONObject keywordsObj = detailsObj.optJSONObject("keywords");
                if (keywordsObj != null) {
                    JSONArray itemInfoArray = keywordsObj.optJSONArray("item_info");
                    if (itemInfoArray != null) {
                        evaluationResultDetail.keypoints = new ArrayList<>();
                        for (int i = 0; i < itemInfoArray.length(); i++) {
                            JSONObject itemInfoObj = itemInfoArray.optJSONObject(i);
                            EvaluationKeypoint evaluationKeypoint = new EvaluationKeypoint();
                            evaluationKeypoint.keypoint = itemInfoObj.optString("char");
                            evaluationKeypoint.score = itemInfoObj.optDouble("hit_conf", 0);
                            evaluationResultDetail.keypoints.add(evaluationKeypoint);
                        }
                    }
                }
            }
        }

        // Align entries give simple words with text, score-as-confidence and "sep". When no "conf"
        // was present, confidence takes result.overall; for example, overall 82 with no conf gives
        // confidence 82.0.
        if (alignArrayObj != null && alignArrayObj.length() > 0) {
            if (evaluationResultDetail.confidence == null) {
                evaluationResultDetail.confidence = resultObj.optDouble("overall", 0);
            }
            // Non-object align entries are skipped, so the word count can be lower than the array
            // length. The word list is created lazily and only when at least one entry is usable.
            for (int j = 0; j < alignArrayObj.length(); j++) {
                JSONObject itemObj = alignArrayObj.optJSONObject(j);
                if (itemObj != null) {
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = itemObj.optString("txt");
                    evaluationWord.confidence = itemObj.optDouble("score", 0);
                    evaluationWord.sep = itemObj.optString("sep");
                    evaluationResultDetail.words.add(evaluationWord);
                }
            }
        }

        // In array form, each details entry is checked on its own for "char" and for "text". One
        // entry holding both keys adds a word and also a sentence. Words found here are appended
        // after any align words.
        if (detailsArray != null && detailsArray.length() > 0) {
            for (int i = 0; i < detailsArray.length(); i++) {
                JSONObject detailsItem = detailsArray.optJSONObject(i);
                // A "char" entry is a single scored word. parseChivoxWord reads its stress and
                // phonics, using "char" as the text key.
                if (!detailsItem.isNull("char")) {
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    evaluationResultDetail.words.add(parseChivoxWord(detailsItem, "char"));
                }
                // A "text" entry is a sentence with its own score. Its "words" array is parsed
                // with "text" as the key for each word's text, and those words stay on the
                // sentence rather than on the top-level list.
                if (!detailsItem.isNull("text")) {
                    if (evaluationResultDetail.sentences == null) {
                        evaluationResultDetail.sentences = new ArrayList<>();
                    }
                    EvaluationSentence evaluationSentence = new EvaluationSentence();
                    evaluationSentence.sentence = detailsItem.optString("text");
                    evaluationSentence.overall = detailsItem.optDouble("score", 0);
                    evaluationResultDetail.sentences.add(evaluationSentence);
                    JSONArray elementArray = detailsItem.optJSONArray("words");
                    if (elementArray != null) {
                        evaluationSentence.words = new ArrayList<>();
                        for (int j = 0; j < elementArray.length(); j++) {
                            JSONObject elementItem = elementArray.optJSONObject(j);
                            evaluationSentence.words.add(parseChivoxWord(elementItem, "text"));
                        }
                    }
                }
            }

            // For coreType 3 or 4, sentence-level words are flattened into one word list that
            // replaces any words collected above, and sentences is cleared. For example, two
            // sentences holding 3 and 2 words yield 5 words and sentences null. Sentences whose
            // "words" array was missing add nothing.
            if (evaluationResultDetail.sentences != null && (evaluationParam.coreType == 3 || evaluationParam.coreType == 4)) {
                evaluationResultDetail.words = new ArrayList<>();
                for (int i = 0; i < evaluationResultDetail.sentences.size(); i++) {
                    EvaluationSentence evaluationSentence = evaluationResultDetail.sentences.get(i);
                    if (evaluationSentence.words != null) {
                        evaluationResultDetail.words.addAll(evaluationSentence.words);
                    }
                }
                evaluationResultDetail.sentences = null;
            }
            // For coreType 1 or 2, stress is reset to 0 and then set from the first word's stress
            // list by getTopStress, giving 100 or 0. This runs only when the details array is
            // non-empty.
            if (evaluationParam.coreType == 1 || evaluationParam.coreType == 2) {
                evaluationResultDetail.stress = 0;
                if (evaluationResultDetail.words != null && evaluationResultDetail.words.size() > 0) {
                    EvaluationWord evaluationWord = evaluationResultDetail.words.get(0);
                    if (evaluationWord != null && evaluationWord.scores != null) {
                        evaluationResultDetail.stress = getTopStress(evaluationWord.scores.stress);
                    }
                }
            }
        }

        return evaluationResult;
    }

    /**
     * Builds one word from a details entry; key picks the field holding the word's text, "char" or
     * "text". A null entry yields an empty word rather than null, so the caller's list always
     * grows by one per entry.
     */
    private static EvaluationWord parseChivoxWord(JSONObject elementItem, String key) {
        EvaluationWord evaluationWord = new EvaluationWord();
        // An empty word keeps scores and phonics null, which the coreType 1/2 stress step handles
        // by leaving stress at 0.
        if (elementItem == null) {
            return evaluationWord;
        }
        evaluationWord.word = elementItem.optString(key);
        evaluationWord.beginIndex = elementItem.optInt("beginindex");
        evaluationWord.endIndex = elementItem.optInt("endindex");
        evaluationWord.scores = new EvaluationScore();
        evaluationWord.scores.overall = elementItem.optDouble("score", 0);

        // Each stress item reads "score" twice: as a double into overall and as an int into
        // stress, and optInt truncates. For example, score 0.9 and ref 1 give overall 0.9, stress
        // 0 and stressRef 1, so getTopStress sees a mismatch; score 1 with ref 1 matches.
        JSONArray elementArray = elementItem.optJSONArray("stress");
        if (elementArray != null) {
            evaluationWord.scores.stress = new ArrayList<>();
            for (int j = 0; j < elementArray.length(); j++) {
                EvaluationStress evaluationStress = new EvaluationStress();
                JSONObject elementItem2 = elementArray.optJSONObject(j);
                evaluationStress.spell = elementItem2.optString("char");
                evaluationStress.overall = elementItem2.optDouble("score", 0);
                evaluationStress.stressRef = elementItem2.optInt("ref", 0);
                evaluationStress.stress = elementItem2.optInt("score", 0);
                evaluationWord.scores.stress.add(evaluationStress);
            }
        }
        // Each phonic takes its overall, spell and phoneme strings. phonemeList is created only
        // for a non-empty "phoneme" array, so an empty or missing array leaves it null.
        elementArray = elementItem.optJSONArray("phonics");
        if (elementArray != null) {
            evaluationWord.phonics = new ArrayList<>();
            for (int j = 0; j < elementArray.length(); j++) {
                EvaluationPhonic evaluationPhonic = new EvaluationPhonic();
                JSONObject elementItem2 = elementArray.optJSONObject(j);
                evaluationPhonic.overall = elementItem2.optDouble("overall", 0);
                evaluationPhonic.spell = elementItem2.optString("spell");
                JSONArray elenum = elementItem2.optJSONArray("phoneme");
                if (elenum != null && elenum.length() > 0) {
                    evaluationPhonic.phonemeList = new ArrayList<>();
                    for (int z = 0; z < elenum.length(); z++) {
                        String pn = elenum.optString(z);
                        evaluationPhonic.phonemeList.add(pn);
                    }
                }
                evaluationWord.phonics.add(evaluationPhonic);
            }
        }
        return evaluationWord;
    }

    /**
     * Same flow as parseChiVoxResult for parseClioResult's JSON, with different key names:
     * "completeness", "accuracy", "total", "uuid" and "url". It adds coherence, audio_time, "note"
     * warnings, a "word_info_list" and "extra_details". Like the other parsers, it throws
     * JSONException on non-JSON input and needs a "result" object.
     */
    public static SOEEvaluationResult parseClioResult(SOEEvaluationParam evaluationParam, String rawDataStr, String recordLocalPath) throws JSONException {
        JSONObject rawDataObj = new JSONObject(rawDataStr);
        JSONObject resultObj = rawDataObj.optJSONObject("result");
        JSONObject paramsObj = rawDataObj.optJSONObject("params");
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();
        // Code 3 is shared with parseClioMultiResult, so engineType alone does not tell which of
        // the two parsers produced a result.
        evaluationResultParam.engineType = 3;
        evaluationResultParam.coreType = evaluationParam.coreType;
        evaluationResultParam.rank = evaluationParam.rank;

        JSONObject fluencyObj = resultObj.optJSONObject("fluency");
        if (fluencyObj != null) {
            evaluationResultDetail.fluency = fluencyObj.optDouble("overall", 0);
            evaluationResultDetail.speed = fluencyObj.optInt("speed", 0);
        }
        JSONObject rhythmObj = resultObj.optJSONObject("rhythm");
        if (rhythmObj != null) {
            evaluationResultDetail.rhythm = rhythmObj.optDouble("overall", 0);
        }
        if (!resultObj.isNull("coherence")) {
            evaluationResultDetail.coherence = resultObj.optInt("coherence", 0);
        }
        // Top-level totals come from renamed keys: completeness goes to integrity, accuracy to
        // pronunciation and total to overall. A "details.multi_dim" object below can overwrite
        // each of them.
        evaluationResultDetail.integrity = resultObj.optDouble("completeness", 0);
        evaluationResultDetail.pronunciation = resultObj.optDouble("accuracy", 0);
        evaluationResultDetail.overall = resultObj.optDouble("total", 0);
        if (!resultObj.isNull("conf")) {
            evaluationResultDetail.confidence = resultObj.optDouble("conf", 0);
        }
        // audio_time is in seconds and is stored as whole milliseconds. For example, 2.3456
        // becomes (int) 2345.6, which is "2345".
        double audio_time = 0;
        if (!resultObj.isNull("audio_time")) {
            audio_time = resultObj.optDouble("audio_time", 0);
            evaluationResultDetail.duration = String.valueOf((int) (audio_time * 1000));
        }
        // The file's duration is used when audio_time was missing, or when it was 0, which had
        // already stored "0". If the file lookup returns 0 or less, the earlier value stays, so a
        // 0 audio_time can still end as "0".
        if (TextUtils.isEmpty(evaluationResultDetail.duration) || audio_time == 0) {
            long mills = SOEAudioDurationUtils.getDurationForFile(recordLocalPath);
            if (mills > 0) {
                evaluationResultDetail.duration = String.valueOf(mills);
            }
        }
        // All notes are scanned, and any note with code 101 sets the low-volume warning; when
        // several match, the last one's info text is kept. For example, notes
        // [{code:5},{code:101,info:"low"}] give code 90002 with subCode 101.
        if (!resultObj.isNull("note")) {
            JSONArray noteArrayObj = resultObj.optJSONArray("note");
            if (noteArrayObj != null && noteArrayObj.length() > 0) {
                for (int i = 0; i < noteArrayObj.length(); i++) {
                    JSONObject noteObj = noteArrayObj.optJSONObject(i);
                    if (noteObj != null) {
                        int code = noteObj.optInt("code");
                        String msg = noteObj.optString("info");
                        if (code == 101) {
                            evaluationResultDetail.warning = createVolumeWarning(90002, "audio volume too low!", code, msg);
                        }
                    }
                }
                // With no code 101 present, only the first note becomes the generic 90030 warning;
                // later notes are ignored.
                if (evaluationResultDetail.warning == null) {
                    JSONObject noteObj = noteArrayObj.optJSONObject(0);
                    if (noteObj != null) {
                        int code = noteObj.optInt("code");
                        String msg = noteObj.optString("info");
                        evaluationResultDetail.warning = createVolumeWarning(90030, "other warning message!", code, msg);
                    }
                }
            }
        }

        evaluationResult.rawDataStr = rawDataStr;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = evaluationParam.refText;
        // The record id and audio url come from "uuid" and "url" here, not the "recordId" and
        // "audioUrl" keys used by parseChiVoxResult and parseSTResult.
        evaluationResult.recordId = rawDataObj.optString("uuid");
        evaluationResult.audioUrl = convertAudioUrl(rawDataObj.optString("url"));
        evaluationResult.recordLocalPath = recordLocalPath;
        if (paramsObj != null) {
            JSONObject appObj = paramsObj.optJSONObject("app");
            if (appObj != null && !appObj.isNull("timestamp")) {
                evaluationResult.timestamp = appObj.optString("timestamp");
            }
        }

        // As in parseChiVoxResult, "details" is tried as both an array and an object, and at most
        // one of them is non-null. extra_details is read separately and applied last, so its
        // fields win.
        JSONArray alignArrayObj = resultObj.optJSONArray("align");
        JSONArray detailsArray;
        detailsArray = resultObj.optJSONArray("details");
        JSONObject detailsObj = resultObj.optJSONObject("details");
        JSONObject extraDetailsObj = resultObj.optJSONObject("extra_details");

        if (detailsObj != null) {
            JSONObject fluencyObj2 = detailsObj.optJSONObject("fluency");
            if (fluencyObj2 != null) {
                evaluationResultDetail.fluency = fluencyObj2.optDouble("score", 0);
                evaluationResultDetail.speed = fluencyObj2.optInt("speed", 0);
            }
            // multi_dim replaces speed, fluency, integrity and pronunciation, and it sets both
            // confidence and overall from result.overall, replacing the "total" read earlier.
            // Because confidence becomes non-null here, the align fallback below never replaces
            // it.
            JSONObject multiDimObj = detailsObj.optJSONObject("multi_dim");
            if (multiDimObj != null) {
                evaluationResultDetail.speed = multiDimObj.optInt("flu_speed", 0);
                evaluationResultDetail.fluency = multiDimObj.optDouble("flu", 0);
                evaluationResultDetail.integrity = multiDimObj.optDouble("cnt", 0);
                evaluationResultDetail.pronunciation = multiDimObj.optDouble("pron", 0);
                // recognition comes from result.detail only in this multi_dim case; without
                // multi_dim it stays at its default unless asr_detail sets it later.
                evaluationResultDetail.confidence = resultObj.optDouble("overall", 0);
                evaluationResultDetail.overall = resultObj.optDouble("overall", 0);
                evaluationResultDetail.recognition = resultObj.optString("detail");
            }

            // Each word_info_list entry gives a bare word with text and score-as-confidence but no
            // scores object. Words from align and from details entries are appended after these.
            JSONArray wordInfoListArray = detailsObj.optJSONArray("word_info_list");
            if (wordInfoListArray != null && wordInfoListArray.length() > 0) {
                if (evaluationResultDetail.words == null) {
                    evaluationResultDetail.words = new ArrayList<>();
                }
                for (int i = 0; i < wordInfoListArray.length(); i++) {
                    JSONObject itemObj = wordInfoListArray.optJSONObject(i);
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = itemObj.optString("text");
                    evaluationWord.confidence = itemObj.optDouble("score", 0);
                    evaluationResultDetail.words.add(evaluationWord);
                }
            }
            if (!detailsObj.isNull("keywords")) {
                JSONObject keywordsObj = detailsObj.optJSONObject("keywords");
                if (keywordsObj != null) {
                    JSONArray itemInfoArray = keywordsObj.optJSONArray("item_info");
                    if (itemInfoArray != null) {
                        evaluationResultDetail.keypoints = new ArrayList<>();
                        for (int w = 0; w < itemInfoArray.length(); w++) {
                            JSONObject itemInfoObj = itemInfoArray.optJSONObject(w);
                            EvaluationKeypoint evaluationKeypoint = new EvaluationKeypoint();
                            evaluationKeypoint.keypoint = itemInfoObj.optString("char");
                            evaluationKeypoint.score = itemInfoObj.optDouble("hit_conf", 0);
                            evaluationResultDetail.keypoints.add(evaluationKeypoint);
                        }
                    }
                }
            }
        }

        // Align words are built as in parseChiVoxResult but without "sep". The confidence fallback
        // applies only when neither "conf" nor multi_dim set a confidence.
        if (alignArrayObj != null && alignArrayObj.length() > 0) {
            if (evaluationResultDetail.confidence == null) {
                evaluationResultDetail.confidence = resultObj.optDouble("overall", 0);
            }
            for (int j = 0; j < alignArrayObj.length(); j++) {
                JSONObject itemObj = alignArrayObj.optJSONObject(j);
                if (itemObj != null) {
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = itemObj.optString("txt");
                    evaluationWord.confidence = itemObj.optDouble("score", 0);
                    evaluationResultDetail.words.add(evaluationWord);
                }
            }
        }

        // Each details array entry may carry a "word", which builds a scored word, and a "text",
        // which builds a sentence; both are checked independently.
        if (detailsArray != null && detailsArray.length() > 0) {
            for (int i = 0; i < detailsArray.length(); i++) {
                JSONObject detailsItem = detailsArray.optJSONObject(i);
                // The word is added to the list before its stress and phonics are filled. This has
                // no effect on the result because the list holds the same object.
                if (!detailsItem.isNull("word")) {
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = detailsItem.optString("word");
                    evaluationWord.beginIndex = detailsItem.optInt("beginindex");
                    evaluationWord.endIndex = detailsItem.optInt("endindex");
                    evaluationWord.scores = new EvaluationScore();
                    evaluationWord.scores.overall = detailsItem.optDouble("score", 0);
                    evaluationResultDetail.words.add(evaluationWord);

                    // Stress items here keep only spell and overall. stressRef and stress are not
                    // read, so getTopStress would never be relevant for these words.
                    JSONArray elementArray = detailsItem.optJSONArray("stress");
                    if (elementArray != null) {
                        evaluationWord.scores.stress = new ArrayList<>();
                        for (int j = 0; j < elementArray.length(); j++) {
                            EvaluationStress evaluationStress = new EvaluationStress();
                            JSONObject elementItem2 = elementArray.optJSONObject(j);
                            evaluationStress.spell = elementItem2.optString("char");
                            evaluationStress.overall = elementItem2.optDouble("score", 0);
                            evaluationWord.scores.stress.add(evaluationStress);
                        }
                    }
                    // Phonics come from "phonics" (score, word, phn_list) when that array exists.
                    // Only otherwise is the "phone" array used (lab and score), and it yields no
                    // phoneme list.
                    elementArray = detailsItem.optJSONArray("phonics");
                    if (elementArray != null) {
                        evaluationWord.phonics = new ArrayList<>();
                        for (int j = 0; j < elementArray.length(); j++) {
                            EvaluationPhonic evaluationPhonic = new EvaluationPhonic();
                            JSONObject elementItem2 = elementArray.optJSONObject(j);
                            evaluationPhonic.overall = elementItem2.optDouble("score", 0);
                            evaluationPhonic.spell = elementItem2.optString("word");
                            JSONArray elenum = elementItem2.optJSONArray("phn_list");
                            if (elenum != null && elenum.length() > 0) {
                                evaluationPhonic.phonemeList = new ArrayList<>();
                                for (int z = 0; z < elenum.length(); z++) {
                                    String pn = elenum.optString(z);
                                    evaluationPhonic.phonemeList.add(pn);
                                }
                            }
                            evaluationWord.phonics.add(evaluationPhonic);
                        }
                    } else {
                        elementArray = detailsItem.optJSONArray("phone");
                        if (elementArray != null) {
                            evaluationWord.phonics = new ArrayList<>();
                            for (int j = 0; j < elementArray.length(); j++) {
                                EvaluationPhonic evaluationPhonic = new EvaluationPhonic();
                                JSONObject elementItem2 = elementArray.optJSONObject(j);
                                evaluationPhonic.spell = elementItem2.optString("lab");
                                evaluationPhonic.overall = elementItem2.optDouble("score", 0);
                                evaluationWord.phonics.add(evaluationPhonic);
                            }
                        }
                    }
                }
                // Sentence begintime and endtime are seconds turned into whole milliseconds; for
                // example, 1.25 becomes 1250. Each bound is set only when its key is non-null, so
                // a missing one keeps its default.
                if (!detailsItem.isNull("text")) {
                    if (evaluationResultDetail.sentences == null) {
                        evaluationResultDetail.sentences = new ArrayList<>();
                    }
                    EvaluationSentence evaluationSentence = new EvaluationSentence();
                    evaluationSentence.sentence = detailsItem.optString("text");
                    evaluationSentence.overall = detailsItem.optDouble("score", 0);
                    if (!detailsItem.isNull("begintime")) {
                        evaluationSentence.beginTime = (long) (detailsItem.optDouble("begintime", 0) * 1000);
                    }
                    if (!detailsItem.isNull("endtime")) {
                        evaluationSentence.endTime = (long) (detailsItem.optDouble("endtime", 0) * 1000);
                    }
                    evaluationResultDetail.sentences.add(evaluationSentence);
                    // word_details words keep their text, index range and overall score only. They
                    // are attached to the sentence and never flattened into the top-level word
                    // list here.
                    JSONArray elementArray = detailsItem.optJSONArray("word_details");
                    if (elementArray != null && elementArray.length() > 0) {
                        if (evaluationSentence.words == null) {
                            evaluationSentence.words = new ArrayList<>();
                        }
                        for (int j = 0; j < elementArray.length(); j++) {
                            EvaluationWord evaluationWord = new EvaluationWord();
                            JSONObject elementItem2 = elementArray.optJSONObject(j);
                            evaluationWord.word = elementItem2.optString("word");
                            evaluationWord.beginIndex = elementItem2.optInt("beginindex");
                            evaluationWord.endIndex = elementItem2.optInt("endindex");
                            evaluationWord.scores = new EvaluationScore();
                            evaluationWord.scores.overall = elementItem2.optDouble("score", 0);
                            evaluationSentence.words.add(evaluationWord);
                        }
                    }
                }
            }
        }

        // multiDim is created by whichever of multi_dim_score or multi_dim_feedback is present,
        // and both can fill the same object. Missing scores become 0 and missing feedback strings
        // become "".
        if (extraDetailsObj != null) {
            JSONObject multiDimScore = extraDetailsObj.optJSONObject("multi_dim_score");
            JSONObject multiDimFeedback = extraDetailsObj.optJSONObject("multi_dim_feedback");
            if (multiDimScore != null) {
                if (evaluationResultDetail.multiDim == null) {
                    evaluationResultDetail.multiDim = new EvaluationMultiDim();
                }
                evaluationResultDetail.multiDim.accuracy = multiDimScore.optDouble("accuracy", 0);
                evaluationResultDetail.multiDim.relevance = multiDimScore.optDouble("relevance", 0);
                evaluationResultDetail.multiDim.coherence = multiDimScore.optDouble("coherence", 0);
            }
            if (multiDimFeedback != null) {
                if (evaluationResultDetail.multiDim == null) {
                    evaluationResultDetail.multiDim = new EvaluationMultiDim();
                }
                evaluationResultDetail.multiDim.accuracyFeedback = multiDimFeedback.optString("accuracy_feedback");
                evaluationResultDetail.multiDim.relevanceFeedback = multiDimFeedback.optString("relevance_feedback");
                evaluationResultDetail.multiDim.coherenceFeedback = multiDimFeedback.optString("coherence_feedback");
                evaluationResultDetail.multiDim.conclusion = multiDimFeedback.optString("conclusion");
            }
            // When either multi-dim block exists, recognition is replaced by result.asr_detail,
            // overriding the value taken from result.detail above.
            if (evaluationResultDetail.multiDim != null) {
                evaluationResultDetail.recognition = resultObj.optString("asr_detail");
            }
        }
        return evaluationResult;
    }

    /**
     * Reads parsePierusResult's JSON, where the scores sit at the top level instead of under
     * "result". Only totals, duration and scored words are filled; no warning, sentence, keypoint
     * or timestamp is set. The "request" object is dereferenced without a check, so input without
     * it ends in a NullPointerException.
     */
    public static SOEEvaluationResult parsePierusResult(SOEEvaluationParam evaluationParam, String rawDataStr, String recordLocalPath) throws JSONException {
        JSONObject rawDataObj = new JSONObject(rawDataStr);
        JSONObject requestObj = rawDataObj.optJSONObject("request");
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();
        evaluationResultParam.engineType = 4;
        evaluationResultParam.coreType = evaluationParam.coreType;
        evaluationResultParam.rank = evaluationParam.rank;

        // Fluency and speed come only from an object-form "fluency"; any other form leaves both at
        // their defaults.
        JSONObject fluencyObj = rawDataObj.optJSONObject("fluency");
        if (fluencyObj != null) {
            evaluationResultDetail.fluency = fluencyObj.optDouble("overall", 0);
            evaluationResultDetail.speed = fluencyObj.optInt("speed", 0);
        }
        evaluationResultDetail.integrity = rawDataObj.optDouble("completeness", 0);
        evaluationResultDetail.pronunciation = rawDataObj.optDouble("accuracy", 0);
        evaluationResultDetail.overall = rawDataObj.optDouble("total", 0);
        // audio_time in seconds becomes whole milliseconds, so 3.5 gives "3500". A non-numeric
        // value makes optDouble return NaN, which the long cast turns into "0".
        if (!rawDataObj.isNull("audio_time")) {
            evaluationResultDetail.duration = String.valueOf((long) (rawDataObj.optDouble("audio_time") * 1000));
        }
        // The file's duration is used only when audio_time was missing. Unlike parseClioResult, a
        // stored "0" is not replaced.
        if (TextUtils.isEmpty(evaluationResultDetail.duration)) {
            long mills = SOEAudioDurationUtils.getDurationForFile(recordLocalPath);
            if (mills > 0) {
                evaluationResultDetail.duration = String.valueOf(mills);
            }
        }
        evaluationResult.rawDataStr = rawDataStr;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = evaluationParam.refText;
        // recordId comes from request.uuid and the audio url from "audio_url", which
        // convertAudioUrl normalises.
        evaluationResult.recordId = requestObj.optString("uuid");
        evaluationResult.audioUrl = convertAudioUrl(rawDataObj.optString("audio_url"));
        evaluationResult.recordLocalPath = recordLocalPath;

        // Only details entries with a non-null "word" become words, each with just an overall
        // score; entries without it are skipped.
        JSONArray detailsArray = rawDataObj.optJSONArray("details");
        if (detailsArray != null && detailsArray.length() > 0) {
            for (int i = 0; i < detailsArray.length(); i++) {
                JSONObject detailsItem = detailsArray.optJSONObject(i);
                if (!detailsItem.isNull("word")) {
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = detailsItem.optString("word");
                    evaluationWord.scores = new EvaluationScore();
                    evaluationWord.scores.overall = detailsItem.optDouble("score", 0);
                    evaluationResultDetail.words.add(evaluationWord);
                }
            }
        }
        return evaluationResult;
    }

    /**
     * Same flow as parsePierusResult, for parseClioMultiResult's JSON. It differs in engine code 3
     * and in reading recognition from "asr_res". It needs a "request" object and throws
     * JSONException on non-JSON input.
     */
    public static SOEEvaluationResult parseClioMultiResult(SOEEvaluationParam evaluationParam, String rawDataStr, String recordLocalPath) throws JSONException {
        JSONObject rawDataObj = new JSONObject(rawDataStr);
        JSONObject requestObj = rawDataObj.optJSONObject("request");
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();
        // Tagged 3 like parseClioResult, even though the JSON layout read here is the flat
        // top-level one.
        evaluationResultParam.engineType = 3;
        evaluationResultParam.coreType = evaluationParam.coreType;
        evaluationResultParam.rank = evaluationParam.rank;

        JSONObject fluencyObj = rawDataObj.optJSONObject("fluency");
        if (fluencyObj != null) {
            evaluationResultDetail.fluency = fluencyObj.optDouble("overall", 0);
            evaluationResultDetail.speed = fluencyObj.optInt("speed", 0);
        }
        evaluationResultDetail.integrity = rawDataObj.optDouble("completeness", 0);
        evaluationResultDetail.pronunciation = rawDataObj.optDouble("accuracy", 0);
        evaluationResultDetail.overall = rawDataObj.optDouble("total", 0);
        if (!rawDataObj.isNull("audio_time")) {
            evaluationResultDetail.duration = String.valueOf((long) (rawDataObj.optDouble("audio_time") * 1000));
        }
        // recognition is set only when asr_res is present and non-null; otherwise it keeps its
        // default.
        if (!rawDataObj.isNull("asr_res")) {
            evaluationResultDetail.recognition = rawDataObj.optString("asr_res");
        }
        if (TextUtils.isEmpty(evaluationResultDetail.duration)) {
            long mills = SOEAudioDurationUtils.getDurationForFile(recordLocalPath);
            if (mills > 0) {
                evaluationResultDetail.duration = String.valueOf(mills);
            }
        }
        evaluationResult.rawDataStr = rawDataStr;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = evaluationParam.refText;
        evaluationResult.recordId = requestObj.optString("uuid");
        evaluationResult.audioUrl = convertAudioUrl(rawDataObj.optString("audio_url"));
        evaluationResult.recordLocalPath = recordLocalPath;

        JSONArray detailsArray = rawDataObj.optJSONArray("details");
        if (detailsArray != null && detailsArray.length() > 0) {
            for (int i = 0; i < detailsArray.length(); i++) {
                JSONObject detailsItem = detailsArray.optJSONObject(i);
                if (!detailsItem.isNull("word")) {
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = detailsItem.optString("word");
                    evaluationWord.scores = new EvaluationScore();
                    evaluationWord.scores.overall = detailsItem.optDouble("score", 0);
                    evaluationResultDetail.words.add(evaluationWord);
                }
            }
        }
        return evaluationResult;
    }

    /**
     * Reads parseSTResult's JSON, where most scores are plain numbers under "result". It also
     * reads a "warning" array, the sentences with their word details, and three word sources that
     * replace one another in order. It throws JSONException on non-JSON input and needs a "result"
     * object.
     */
    public static SOEEvaluationResult parseSTResult(SOEEvaluationParam evaluationParam, String rawDataStr, String recordLocalPath) throws JSONException {
        JSONObject rawDataObj = new JSONObject(rawDataStr);
        JSONObject resultObj = rawDataObj.optJSONObject("result");
        JSONObject paramsObj = rawDataObj.optJSONObject("params");
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();
        evaluationResultParam.engineType = 0;
        evaluationResultParam.coreType = evaluationParam.coreType;
        evaluationResultParam.rank = evaluationParam.rank;

        // qType is copied from extraParam only when the stored value is an Integer; a Long, String
        // or other type is ignored and leaves qType at its default.
        if (evaluationParam.extraParam != null && evaluationParam.extraParam.size() > 0) {
            Object qType = evaluationParam.extraParam.get("qType");
            if (qType instanceof Integer) {
                evaluationResultParam.qType = (Integer) qType;
            }
        }
        // Every score here is read directly as a flat number; missing keys give 0 and a missing
        // recognition gives "".
        evaluationResultDetail.fluency = resultObj.optDouble("fluency", 0);
        evaluationResultDetail.integrity = resultObj.optDouble("integrity", 0);
        evaluationResultDetail.pronunciation = resultObj.optDouble("pronunciation", 0);
        evaluationResultDetail.rhythm = resultObj.optDouble("rhythm", 0);
        evaluationResultDetail.overall = resultObj.optDouble("overall", 0);
        evaluationResultDetail.recognition = resultObj.optString("recognition");

        // stress, speed and coherence are read as ints, so a fractional value such as 72.8 is
        // stored as 72.
        evaluationResultDetail.stress = resultObj.optInt("stress", 0);
        evaluationResultDetail.speed = resultObj.optInt("speed", 0);
        evaluationResultDetail.coherence = resultObj.optInt("coherence", 0);

        if (!resultObj.isNull("confidence")) {
            evaluationResultDetail.confidence = resultObj.optDouble("confidence", 0);
        }
        // Warning codes are scanned like the notes in parseClioResult, but code 1002 marks low
        // volume and the text comes from "message". The last match wins, and with no match the
        // first entry becomes the generic 90030 warning.
        if (!resultObj.isNull("warning")) {
            JSONArray noteArrayObj = resultObj.optJSONArray("warning");
            if (noteArrayObj != null && noteArrayObj.length() > 0) {
                for (int i = 0; i < noteArrayObj.length(); i++) {
                    JSONObject noteObj = noteArrayObj.optJSONObject(i);
                    if (noteObj != null) {
                        int code = noteObj.optInt("code");
                        String msg = noteObj.optString("message");
                        if (code == 1002) {
                            evaluationResultDetail.warning = createVolumeWarning(90002, "audio volume too low!", code, msg);
                        }
                    }
                }
                if (evaluationResultDetail.warning == null) {
                    JSONObject noteObj = noteArrayObj.optJSONObject(0);
                    if (noteObj != null) {
                        int code = noteObj.optInt("code");
                        String msg = noteObj.optString("message");
                        evaluationResultDetail.warning = createVolumeWarning(90030, "other warning message!", code, msg);
                    }
                }

            }
        }

        // duration is in seconds and becomes whole milliseconds; 1.5 gives "1500". This parser has
        // no fallback to the file's duration, so a missing key leaves duration unset.
        if (!resultObj.isNull("duration")) {
            evaluationResultDetail.duration = String.valueOf((long) (resultObj.optDouble("duration") * 1000));
        }

        evaluationResult.rawDataStr = rawDataStr;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = evaluationParam.refText;
        evaluationResult.recordId = rawDataObj.optString("recordId");
        evaluationResult.audioUrl = convertAudioUrl(rawDataObj.optString("audioUrl"));
        evaluationResult.recordLocalPath = recordLocalPath;
        if (paramsObj != null) {
            JSONObject appObj = paramsObj.optJSONObject("app");
            if (appObj != null && !appObj.isNull("timestamp")) {
                evaluationResult.timestamp = appObj.optString("timestamp");
            }
        }

        // Each sentence keeps its overall score and text. Its words come from its own "details"
        // array and carry only an overall score.
        JSONArray sentencesArray = resultObj.optJSONArray("sentences");
        if (sentencesArray != null && sentencesArray.length() > 0) {
            evaluationResultDetail.sentences = new ArrayList<>();
            for (int i = 0; i < sentencesArray.length(); i++) {
                EvaluationSentence evaluationSentence = new EvaluationSentence();
                JSONObject sentencesItem = sentencesArray.optJSONObject(i);
                evaluationSentence.overall = sentencesItem.optDouble("overall", 0);
                evaluationSentence.sentence = sentencesItem.optString("sentence");
                evaluationResultDetail.sentences.add(evaluationSentence);
                JSONArray detailsArray = sentencesItem.optJSONArray("details");
                if (detailsArray != null && detailsArray.length() > 0) {
                    evaluationSentence.words = new ArrayList<>();
                    for (int j = 0; j < detailsArray.length(); j++) {
                        EvaluationWord evaluationWord = new EvaluationWord();
                        JSONObject detailsItem = detailsArray.optJSONObject(j);
                        evaluationWord.word = detailsItem.optString("word");
                        evaluationWord.scores = new EvaluationScore();
                        evaluationWord.scores.overall = detailsItem.optDouble("overall", 0);
                        evaluationSentence.words.add(evaluationWord);
                    }
                }
            }
        }

        // word_score_details builds a word list that survives only when neither "words" nor
        // "details" exists under result. Otherwise that list is replaced below.
        JSONArray wordScoreDetails = resultObj.optJSONArray("word_score_details");
        if (wordScoreDetails != null && wordScoreDetails.length() > 0) {
            evaluationResultDetail.words = new ArrayList<>();
            for (int i = 0; i < wordScoreDetails.length(); i++) {
                JSONObject itemObj = wordScoreDetails.optJSONObject(i);
                EvaluationWord evaluationWord = new EvaluationWord();
                evaluationWord.scores = new EvaluationScore();
                evaluationWord.word = itemObj.optString("word");
                evaluationWord.scores.overall = itemObj.optDouble("overall", 0);
                evaluationResultDetail.words.add(evaluationWord);
            }
        }
        JSONArray keypointsArray = resultObj.optJSONArray("keypoints");
        if (keypointsArray != null && keypointsArray.length() > 0) {
            evaluationResultDetail.keypoints = new ArrayList<>();
            for (int i = 0; i < keypointsArray.length(); i++) {
                JSONObject keypointsItem = keypointsArray.optJSONObject(i);
                EvaluationKeypoint evaluationKeypoint = new EvaluationKeypoint();
                evaluationKeypoint.keypoint = keypointsItem.optString("keypoint");
                evaluationKeypoint.score = keypointsItem.optDouble("score", 0);
                evaluationResultDetail.keypoints.add(evaluationKeypoint);
            }
        }
        // "words" is preferred, and "details" is the fallback key for the same per-word layout.
        JSONArray wordsArray = resultObj.optJSONArray("words");
        if (wordsArray == null) {
            wordsArray = resultObj.optJSONArray("details");
        }
        // Returning early here keeps the sentences, keypoints and any word_score_details words
        // already collected.
        if (wordsArray == null) {
            return evaluationResult;
        }

        // A new list replaces whatever word_score_details produced, so for input holding both,
        // only these words remain.
        evaluationResultDetail.words = new ArrayList<>();
        for (int i = 0; i < wordsArray.length(); i++) {
            EvaluationWord evaluationWord = new EvaluationWord();
            JSONObject wordsItem = wordsArray.optJSONObject(i);
            evaluationWord.word = wordsItem.optString("word");
            // Word confidence is set only when present, so it stays null rather than 0 for a word
            // without one.
            if (!wordsItem.isNull("confidence")) {
                evaluationWord.confidence = wordsItem.optDouble("confidence", 0);
            }
            evaluationResultDetail.words.add(evaluationWord);
            // Without a "scores" object a word keeps scores null and so has no stress data.
            JSONObject scoresObj = wordsItem.optJSONObject("scores");
            if (scoresObj != null) {
                evaluationWord.scores = new EvaluationScore();
                evaluationWord.scores.overall = scoresObj.optDouble("overall", 0);
                evaluationWord.scores.pronunciation = scoresObj.optDouble("pronunciation", 0);
                evaluationWord.scores.prominence = scoresObj.optInt("prominence", 0);
                // The sentencesArray variable is reused to hold this word's stress array.
                // Sentences were fully parsed above, so reusing it does not change them.
                sentencesArray = scoresObj.optJSONArray("stress");
                if (sentencesArray != null) {
                    evaluationWord.scores.stress = new ArrayList<>();
                    for (int j = 0; j < sentencesArray.length(); j++) {
                        EvaluationStress evaluationStress = new EvaluationStress();
                        JSONObject stressItem = sentencesArray.optJSONObject(j);
                        evaluationStress.overall = stressItem.optDouble("overall", 0);
                        evaluationStress.spell = stressItem.optString("spell");
                        evaluationStress.stressRef = stressItem.optInt("ref_stress");
                        evaluationStress.stress = stressItem.optInt("stress");
                        evaluationWord.scores.stress.add(evaluationStress);
                    }
                }
            }
            // Phonics are read as in parseChivoxWord: overall, spell, and a phoneme list only when
            // "phoneme" is non-empty.
            sentencesArray = wordsItem.optJSONArray("phonics");
            if (sentencesArray != null) {
                evaluationWord.phonics = new ArrayList<>();
                for (int j = 0; j < sentencesArray.length(); j++) {
                    EvaluationPhonic evaluationPhonic = new EvaluationPhonic();
                    JSONObject phonicsItem = sentencesArray.optJSONObject(j);
                    evaluationPhonic.overall = phonicsItem.optDouble("overall", 0);
                    evaluationPhonic.spell = phonicsItem.optString("spell");
                    JSONArray elenum = phonicsItem.optJSONArray("phoneme");
                    if (elenum != null && elenum.length() > 0) {
                        evaluationPhonic.phonemeList = new ArrayList<>();
                        for (int z = 0; z < elenum.length(); z++) {
                            String pn = elenum.optString(z);
                            evaluationPhonic.phonemeList.add(pn);
                        }
                    }
                    evaluationWord.phonics.add(evaluationPhonic);
                }
            }
        }
        return evaluationResult;
    }

    /**
     * Reads parseZhiYanResult's JSON, where all fields are at the top level. It fills totals, a
     * tipId-based warning, sentences or flattened words from "sentenceInfo", and words from a
     * top-level "wordInfo", which replaces earlier words. It throws JSONException on non-JSON
     * input.
     */
    public static SOEEvaluationResult parseZhiYanResult(SOEEvaluationParam evaluationParam, String rawDataStr, String recordLocalPath) throws JSONException {
        JSONObject rawDataObj = new JSONObject(rawDataStr);
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();
        evaluationResultParam.engineType = 5;
        evaluationResultParam.coreType = evaluationParam.coreType;
        evaluationResultParam.rank = evaluationParam.rank;

        if (evaluationParam.extraParam != null && evaluationParam.extraParam.size() > 0) {
            Object qType = evaluationParam.extraParam.get("qType");
            if (qType instanceof Integer) {
                evaluationResultParam.qType = (Integer) qType;
            }
        }
        // waveTime is stored exactly as given, with no unit change, unlike the
        // seconds-to-milliseconds parsers; a missing key gives "".
        evaluationResultDetail.duration = rawDataObj.optString("waveTime");
        evaluationResultDetail.overall = rawDataObj.optDouble("overall", 0);
        evaluationResultDetail.integrity = rawDataObj.optDouble("integrity", 0);
        evaluationResultDetail.pronunciation = rawDataObj.optDouble("accuracy", 0);
        evaluationResultDetail.recognition = rawDataObj.optString("hypothesis");
        // confidence is always set, using the overall score, so it is never null for this engine.
        evaluationResultDetail.confidence = rawDataObj.optDouble("overall", 0);
        // fluency may be either an object with overall, pause and speed, or a bare numeric score;
        // opt returns the raw value so both can be told apart.
        Object fluencyObj = rawDataObj.opt("fluency");
        if (fluencyObj instanceof JSONObject) {
            JSONObject fluencyObj2 = (JSONObject) fluencyObj;
            evaluationResultDetail.fluency = fluencyObj2.optDouble("overall", 0);
            evaluationResultDetail.pause = fluencyObj2.optInt("pause", 0);
            evaluationResultDetail.speed = fluencyObj2.optInt("speed", 0);
        } else if (fluencyObj instanceof Number) {
            evaluationResultDetail.fluency = ((Number) fluencyObj).doubleValue();
        }
        // rhythm is read only in object form; a bare number leaves rhythm at its default.
        Object rhythmObj = rawDataObj.opt("rhythm");
        if (rhythmObj instanceof JSONObject) {
            JSONObject rhythmObj2 = (JSONObject) rhythmObj;
            evaluationResultDetail.rhythm = rhythmObj2.optDouble("overall", 0);
        }
        // tipId is read as text and converted with Integer.parseInt; an empty value counts as 0. A
        // non-numeric tipId throws NumberFormatException, which is not a JSONException and passes
        // to the caller.
        if (!rawDataObj.isNull("audioInfo")) {
            JSONObject audioInfoObj = rawDataObj.optJSONObject("audioInfo");
            if (audioInfoObj != null) {
                String msg;
                int code;
                String strCode = audioInfoObj.optString("tipId");
                if (TextUtils.isEmpty(strCode)) {
                    code = 0;
                } else {
                    code = Integer.parseInt(strCode);
                }
                msg = "";
                // tipId 90003 or 90007 marks low volume, and any other value, including 0, gives
                // the generic 90030. subMessage is always "", because this engine's tip text is
                // not read.
                if (code == 90003 || code == 90007) {
                    evaluationResultDetail.warning = createVolumeWarning(90002, "audio volume too low!", code, msg);
                } else {
                    evaluationResultDetail.warning = createVolumeWarning(90030, "other warning message!", code, msg);
                }
            }
        }
        evaluationResult.rawDataStr = rawDataStr;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.timestamp = rawDataObj.optString("timestamp");
        evaluationResult.refText = evaluationParam.refText;
        evaluationResult.recordId = rawDataObj.optString("taskId");
        evaluationResult.audioUrl = convertAudioUrl(rawDataObj.optString("audioUrl"));
        evaluationResult.recordLocalPath = recordLocalPath;

        // For coreType 9, each sentence's wordInfo entries become flat words, using "hypothesis"
        // as the text and "score" as both confidence and overall. Other core types build sentences
        // whose words come from parseZhiYanWord.
        JSONArray sentenceInfoArray = rawDataObj.optJSONArray("sentenceInfo");
        if (sentenceInfoArray != null && sentenceInfoArray.length() > 0) {
            if (evaluationParam.coreType == 9) {
                evaluationResultDetail.words = new ArrayList<>();
                for (int i = 0; i < sentenceInfoArray.length(); i++) {
                    JSONObject itemObj = sentenceInfoArray.optJSONObject(i);
                    JSONArray wordInfoArray = itemObj.optJSONArray("wordInfo");
                    if (wordInfoArray != null && wordInfoArray.length() > 0) {
                        for (int j = 0; j < wordInfoArray.length(); j++) {
                            EvaluationWord evaluationWord = new EvaluationWord();
                            JSONObject elementItem2 = wordInfoArray.optJSONObject(j);
                            evaluationWord.word = elementItem2.optString("hypothesis");
                            evaluationWord.confidence = elementItem2.optDouble("score", 0);
                            evaluationWord.scores = new EvaluationScore();
                            evaluationWord.scores.overall = elementItem2.optDouble("score", 0);
                            evaluationResultDetail.words.add(evaluationWord);
                        }
                    }
                }
            } else {
                // Each sentence takes its score and refText. Sentences without wordInfo keep words
                // null and add nothing when flattened.
                evaluationResultDetail.sentences = new ArrayList<EvaluationSentence>();
                for (int i = 0; i < sentenceInfoArray.length(); i++) {
                    EvaluationSentence sentence = new EvaluationSentence();
                    JSONObject itemObj = sentenceInfoArray.optJSONObject(i);
                    sentence.overall = itemObj.optDouble("score", 0);
                    sentence.sentence = itemObj.optString("refText");
                    evaluationResultDetail.sentences.add(sentence);
                    JSONArray wordInfoArray = itemObj.optJSONArray("wordInfo");
                    if (wordInfoArray != null && wordInfoArray.length() > 0) {
                        sentence.words = parseZhiYanWord(evaluationResultDetail, wordInfoArray);
                    }
                }

                // For coreType 3 or 4, sentence words are flattened into the top-level list and
                // sentences is cleared, as in parseChiVoxResult.
                if (evaluationParam.coreType == 3 || evaluationParam.coreType == 4) {
                    evaluationResultDetail.words = new ArrayList<>();
                    for (int i = 0; i < evaluationResultDetail.sentences.size(); i++) {
                        EvaluationSentence evaluationSentence = evaluationResultDetail.sentences.get(i);
                        if (evaluationSentence.words != null) {
                            evaluationResultDetail.words.addAll(evaluationSentence.words);
                        }
                    }
                    evaluationResultDetail.sentences = null;
                }
            }

        }

        // A top-level wordInfo, when present, replaces any words built from sentenceInfo; without
        // it the method returns with what sentenceInfo produced.
        JSONArray wordsArray = rawDataObj.optJSONArray("wordInfo");
        if (wordsArray == null) {

            return evaluationResult;
        }

        // parseZhiYanWord also writes detail.stress from each word's rhythm; the coreType 1/2 step
        // below overwrites that value.
        evaluationResultDetail.words = parseZhiYanWord(evaluationResultDetail, wordsArray);
        // For coreType 1 or 2, stress is reset to 0 and then taken from the first word's syllables
        // through getTopStressZhiyan, giving 100 or 0.
        if (evaluationParam.coreType == 1 || evaluationParam.coreType == 2) {
            evaluationResultDetail.stress = 0;
            if (evaluationResultDetail.words.size() > 0) {
                EvaluationWord evaluationWord = evaluationResultDetail.words.get(0);
                if (evaluationWord != null && evaluationWord.scores != null) {
                    evaluationResultDetail.stress = getTopStressZhiyan(evaluationWord.scores.stress);
                }
            }
        }

        return evaluationResult;
    }

    /**
     * Builds words from an array of wordInfo entries, grouping each word's syllable phonemes into
     * phonics by their id. As a side effect it writes evaluationResultDetail.stress, so when
     * several words carry rhythm, the last one's stressScore remains. A null array gives an empty
     * list, not null.
     */
    private static List<EvaluationWord> parseZhiYanWord(EvaluationResultDetail evaluationResultDetail, JSONArray wordsArray) {
        List<EvaluationWord> resultList = new ArrayList<EvaluationWord>();
        if (wordsArray == null) {
            return resultList;
        }
        for (int i = 0; i < wordsArray.length(); i++) {
            EvaluationWord evaluationWord = new EvaluationWord();
            JSONObject wordsItem = wordsArray.optJSONObject(i);
            // The word text comes from "refText", and its span from "startIndex" and "endIndex",
            // which are missing-safe and default to 0.
            evaluationWord.word = wordsItem.optString("refText");
            evaluationWord.beginIndex = wordsItem.optInt("startIndex");
            evaluationWord.endIndex = wordsItem.optInt("endIndex");
            evaluationWord.scores = new EvaluationScore();
            resultList.add(evaluationWord);
            evaluationWord.scores.overall = wordsItem.optDouble("score", 0);
            evaluationWord.scores.pronunciation = wordsItem.optDouble("accuracy", 0);
            // prominence is taken from rhythm.stressRef as an int, while the shared detail.stress
            // is overwritten by this word's stressScore.
            JSONObject rhythmObj = wordsItem.optJSONObject("rhythm");
            if (rhythmObj != null) {
                evaluationWord.scores.prominence = rhythmObj.optInt("stressRef", 0);
                evaluationResultDetail.stress = rhythmObj.optInt("stressScore", 0);
            }
            // Both lists are created before syllables are read, so a word without syllables has
            // empty, non-null stress and phonics lists.
            evaluationWord.scores.stress = new ArrayList<>();
            evaluationWord.phonics = new ArrayList<>();
            // preId is reset for each word, so grouping can join phonemes across syllables of one
            // word but never across two words.
            String preId = null;
            JSONArray sentencesArray = wordsItem.optJSONArray("syllables");
            if (sentencesArray != null) {
                for (int j = 0; j < sentencesArray.length(); j++) {
                    JSONObject stressItem = sentencesArray.optJSONObject(j);
                    JSONArray phonicsItemArray = stressItem.optJSONArray("phonemes");
                    EvaluationStress evaluationStress = new EvaluationStress();
                    evaluationStress.overall = stressItem.optDouble("score", 0);
                    evaluationStress.spell = stressItem.optString("syllable");
                    evaluationStress.stressRef = stressItem.optInt("stressRef");
                    evaluationStress.stress = stressItem.optInt("stressScore");
                    evaluationWord.scores.stress.add(evaluationStress);
                    // Consecutive phonemes sharing a phid join one phonic, and its spell and score
                    // come from the first of the group. For example, ids a, a, b with prons p1,
                    // p2, p3 give two phonics: [p1, p2] and [p3].
                    if (phonicsItemArray != null) {
                        for (int k = 0; k < phonicsItemArray.length(); k++) {
                            JSONObject phonicsItem = phonicsItemArray.optJSONObject(k);
                            String id = phonicsItem.optString("phid");
                            String spell = phonicsItem.optString("ph2alpha");
                            String phoneme = phonicsItem.optString("pron");
                            // consecutive phonemes with the same id belong to the previous phonic
                            if (preId != null && preId.equals(id)) {
                                int lastIndex = evaluationWord.phonics.size() - 1;
                                if (lastIndex >= 0) {
                                    EvaluationPhonic lastPhonic = evaluationWord.phonics.get(lastIndex);
                                    if (lastPhonic != null && lastPhonic.phonemeList != null) {
                                        lastPhonic.phonemeList.add(phoneme);
                                    }
                                }
                            } else {
                                EvaluationPhonic evaluationPhonic = new EvaluationPhonic();
                                evaluationPhonic.phonemeList = new ArrayList<>();
                                evaluationPhonic.overall = phonicsItem.optDouble("score", 0);
                                evaluationPhonic.spell = spell;
                                evaluationPhonic.phonemeList.add(phoneme);
                                evaluationWord.phonics.add(evaluationPhonic);
                                preId = id;
                            }
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Maps an already-parsed TAIOralEvaluationRet into the shared result shape; a null input
     * returns null instead of a result. Unlike the JSON parsers, it throws no checked exception.
     */
    public static SOEEvaluationResult parseTAIResult(SOEEvaluationParam evaluationParam, TAIOralEvaluationRet rawDataObj, String recordLocalPath) {
        if (rawDataObj == null) {
            return null;
        }
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
        EvaluationResultParam evaluationResultParam = new EvaluationResultParam();
        EvaluationResultDetail evaluationResultDetail = new EvaluationResultDetail();

        // The request's coreType is stored in quesType here, so coreType on the result param keeps
        // its default for this engine.
        evaluationResultParam.quesType = evaluationParam.coreType;
        evaluationResultParam.engineType = 2;
        evaluationResultParam.rank = evaluationParam.rank;

        // Fluency and completion are multiplied by rank, while accuracy and the suggested score
        // are copied as is. For example, pronFluency 0.8 with rank 100 gives 80.0.
        evaluationResultDetail.fluency = rawDataObj.pronFluency * evaluationParam.rank;
        evaluationResultDetail.integrity = rawDataObj.pronCompletion * evaluationParam.rank;
        evaluationResultDetail.pronunciation = rawDataObj.pronAccuracy;
        evaluationResultDetail.overall = rawDataObj.suggestedScore;

        // The raw text is rebuilt by toJson rather than kept from the engine, so it holds only the
        // fields toJson writes and is null if serialisation fails.
        evaluationResult.rawDataStr = toJson(rawDataObj);
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = evaluationParam.refText;
        evaluationResult.recordId = rawDataObj.sessionId;
        evaluationResult.audioUrl = rawDataObj.audioUrl;
        evaluationResult.recordLocalPath = recordLocalPath;
        // Nothing above sets duration, so this check always passes. Duration comes from the
        // recording file whenever that lookup returns a positive value.
        if (TextUtils.isEmpty(evaluationResultDetail.duration)) {
            long mills = SOEAudioDurationUtils.getDurationForFile(recordLocalPath);
            if (mills > 0) {
                evaluationResultDetail.duration = String.valueOf(mills);
            }
        }

        if (rawDataObj.words != null && rawDataObj.words.size() != 0) {
            // For coreType 5 every SDK word becomes a sentence scored by its pronAccuracy.
            // Otherwise each becomes a word whose confidence and overall are both pronAccuracy,
            // with one phonic per phone info.
            if (evaluationParam.coreType == 5) {
                evaluationResultDetail.sentences = new ArrayList<>();
                for (int i = 0; i < rawDataObj.words.size(); i++) {
                    TAIOralEvaluationWord word = rawDataObj.words.get(i);
                    EvaluationSentence evaluationSentence = new EvaluationSentence();
                    evaluationSentence.sentence = word.word;
                    evaluationSentence.overall = word.pronAccuracy;
                    evaluationResultDetail.sentences.add(evaluationSentence);
                }
            } else {
                evaluationResultDetail.words = new ArrayList<>();
                for (int i = 0; i < rawDataObj.words.size(); i++) {
                    TAIOralEvaluationWord word = rawDataObj.words.get(i);
                    EvaluationWord evaluationWord = new EvaluationWord();
                    evaluationWord.word = word.word;
                    evaluationWord.confidence = word.pronAccuracy;
                    evaluationWord.scores = new EvaluationScore();
                    evaluationWord.scores.overall = word.pronAccuracy;
                    evaluationResultDetail.words.add(evaluationWord);
                    if (word.phoneInfos != null) {
                        evaluationWord.phonics = new ArrayList<>();
                        for (int j = 0; j < word.phoneInfos.size(); j++) {
                            TAIOralEvaluationPhoneInfo phoneInfo = word.phoneInfos.get(j);
                            EvaluationPhonic evaluationPhonic = new EvaluationPhonic();
                            evaluationPhonic.spell = phoneInfo.phone;
                            evaluationPhonic.overall = phoneInfo.pronAccuracy;
                            evaluationWord.phonics.add(evaluationPhonic);
                        }
                    }
                }
            }
        }
        return evaluationResult;
    }

    /**
     * Rebuilds a TAIOralEvaluationRet from the JSON written by toJson, reading the same keys with
     * 0 or "" as defaults. Any exception, such as malformed JSON, is printed and returns null.
     */
    public static TAIOralEvaluationRet fromJson(String rawDataObj) {
        try {
            JSONObject object = new JSONObject(rawDataObj);
            TAIOralEvaluationRet evaluationRet = new TAIOralEvaluationRet();
            evaluationRet.audioUrl = object.optString("audioUrl");
            evaluationRet.sessionId = object.optString("sessionId");
            evaluationRet.pronAccuracy = object.optDouble("pronAccuracy", 0);
            evaluationRet.pronFluency = object.optDouble("pronFluency", 0);
            evaluationRet.pronCompletion = object.optDouble("pronCompletion", 0);
            evaluationRet.suggestedScore = object.optDouble("suggestedScore", 0);

            // Without a "words" array the object is returned with words left as the constructor
            // set it, which matches toJson omitting "words" for an empty list.
            JSONArray wordsArray = object.optJSONArray("words");
            if (wordsArray == null) {
                return evaluationRet;
            }
            evaluationRet.words = new ArrayList<>();

            for (int i = 0; i < wordsArray.length(); i++) {
                JSONObject tempWord = wordsArray.optJSONObject(i);
                TAIOralEvaluationWord word = new TAIOralEvaluationWord();
                word.word = tempWord.optString("word");
                word.beginTime = tempWord.optInt("beginTime");
                word.endTime = tempWord.optInt("endTime");
                word.matchTag = tempWord.optInt("matchTag");
                word.pronAccuracy = tempWord.optDouble("pronAccuracy", 0);
                word.pronFluency = tempWord.optDouble("pronFluency", 0);
                evaluationRet.words.add(word);

                // A word without phoneInfos keeps that field unset; the loop moves on to the next
                // word.
                JSONArray phoneInfosArray = tempWord.optJSONArray("phoneInfos");
                if (phoneInfosArray == null) {
                    continue;
                }
                word.phoneInfos = new ArrayList<>();
                for (int j = 0; j < phoneInfosArray.length(); j++) {
                    JSONObject phoneItem = phoneInfosArray.optJSONObject(j);
                    TAIOralEvaluationPhoneInfo info = new TAIOralEvaluationPhoneInfo();
                    info.beginTime = phoneItem.optInt("beginTime");
                    info.endTime = phoneItem.optInt("endTime");
                    info.pronAccuracy = phoneItem.optDouble("pronAccuracy", 0);
                    info.detectedStress = phoneItem.optBoolean("detectedStress");
                    info.stress = phoneItem.optBoolean("stress");
                    info.phone = phoneItem.optString("phone");
                    word.phoneInfos.add(info);
                }
            }
            return evaluationRet;
        } catch (Exception e) {
            // Errors are swallowed here; callers must handle a null return.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the fields of TAIOralEvaluationRet that fromJson reads back, so the pair round-trips
     * those values. Any exception is printed and returns null.
     */
    public static String toJson(TAIOralEvaluationRet rawDataObj) {
        try {
            JSONObject object = new JSONObject();
            JSONArray wordsArray = new JSONArray();
            object.put("audioUrl", rawDataObj.audioUrl);
            object.put("sessionId", rawDataObj.sessionId);
            object.put("pronAccuracy", rawDataObj.pronAccuracy);
            object.put("pronFluency", rawDataObj.pronFluency);
            object.put("pronCompletion", rawDataObj.pronCompletion);
            object.put("suggestedScore", rawDataObj.suggestedScore);
            // An empty or null word list leaves out the "words" key entirely, and fromJson reads
            // that back as words not set.
            if (rawDataObj.words == null || rawDataObj.words.size() == 0) {
                return object.toString();
            }

            for (int i = 0; i < rawDataObj.words.size(); i++) {
                TAIOralEvaluationWord word = rawDataObj.words.get(i);
                JSONObject wordItem = new JSONObject();
                JSONArray phoneInfosArray = new JSONArray();
                wordItem.put("beginTime", word.beginTime);
                wordItem.put("endTime", word.endTime);
                wordItem.put("pronAccuracy", word.pronAccuracy);
                wordItem.put("pronFluency", word.pronFluency);
                wordItem.put("matchTag", word.matchTag);
                wordItem.put("word", word.word);
                if (word.phoneInfos != null && word.phoneInfos.size() > 0) {
                    for (int j = 0; j < word.phoneInfos.size(); j++) {
                        TAIOralEvaluationPhoneInfo phoneItem = word.phoneInfos.get(j);
                        JSONObject phoneInfoItem = new JSONObject();
                        phoneInfoItem.put("beginTime", phoneItem.beginTime);
                        phoneInfoItem.put("endTime", phoneItem.endTime);
                        phoneInfoItem.put("pronAccuracy", phoneItem.pronAccuracy);
                        phoneInfoItem.put("detectedStress", phoneItem.detectedStress);
                        phoneInfoItem.put("phone", phoneItem.phone);
                        phoneInfoItem.put("stress", phoneItem.stress);
                        phoneInfosArray.put(phoneInfoItem);
                    }
                }
                // phoneInfos is always written as an array, empty when the source list is null or
                // empty. After a round trip through fromJson, a null phoneInfos therefore becomes
                // an empty list.
                wordItem.put("phoneInfos", phoneInfosArray);
                wordsArray.put(wordItem);
            }
            object.put("words", wordsArray);

            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a JSON array string of phonemes into a list of strings. Null or empty input, or text
     * that is not a JSON array, gives null. Non-string elements are converted by optString, so
     * [1,"a"] gives ["1","a"].
     */
    public static List<String> parsePhonemeList(String objStr) {
        if (TextUtils.isEmpty(objStr)) {
            return null;
        }
        try {
            List<String> phonemeList = new ArrayList<>();
            JSONArray elenum = new JSONArray(objStr);
            for (int z = 0; z < elenum.length(); z++) {
                String pn = elenum.optString(z);
                phonemeList.add(pn);
            }
            return phonemeList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * code and msg carry the unified warning code and text, while subCode and subMessage keep the
     * engine's own code and message unchanged.
     */
    private static EvaluationWarning createVolumeWarning(int code, String msg, int subCode, String subMsg) {
        EvaluationWarning evaluationWarning = new EvaluationWarning();
        evaluationWarning.code = code;
        evaluationWarning.message = msg;
        evaluationWarning.subCode = subCode;
        evaluationWarning.subMessage = subMsg;
        return evaluationWarning;
    }

    /**
     * Null or empty input is returned as is, and any other spell gives the same fixed string
     * whatever its content.
     */
    private static String getIPA88Chivox(String spell) {
        if (TextUtils.isEmpty(spell)) {
            return spell;
        }
        return "phonemeIPA88";
    }

    /**
     * Same behaviour as getIPA88Chivox: null or empty passes through, anything else gives the
     * fixed string.
     */
    private static String getIPA88Zhiyan(String spell) {
        if (TextUtils.isEmpty(spell)) {
            return spell;
        }
        return "phonemeIPA88";
    }

    /**
     * Returns 100 when at least one entry has a non-null stressRef and every such entry's stress
     * equals its stressRef; the first mismatch stops the loop with 0. For example, refs [1,0] with
     * stress [1,0] give 100, [1,0] with [0,0] give 0, and entries whose refs are all null give 0.
     */
    private static Integer getTopStress(List<EvaluationStress> evaluationStresses) {
        if (evaluationStresses == null || evaluationStresses.size() == 0) {
            return 0;
        }
        boolean isTopStress = false;
        for (int i = 0; i < evaluationStresses.size(); i++) {
            EvaluationStress stress = evaluationStresses.get(i);
            // Entries with a null stressRef are skipped without changing the flag. equals compares
            // the boxed values, so a null stress against a non-null ref counts as a mismatch.
            if (stress.stressRef != null) {
                if (stress.stressRef.equals(stress.stress)) {
                    isTopStress = true;
                    continue;
                }
                isTopStress = false;
                break;
            }
        }
        return isTopStress ? 100 : 0;
    }

    /**
     * Like getTopStress, but every entry with a non-null stressRef must have stress exactly 1,
     * whatever its ref. For example, stress [1,1] gives 100 and [1,0] gives 0, while an empty or
     * null list gives 0.
     */
    private static Integer getTopStressZhiyan(List<EvaluationStress> evaluationStresses) {
        if (evaluationStresses == null || evaluationStresses.size() == 0) {
            return 0;
        }
        boolean isTopStress = false;
        for (int i = 0; i < evaluationStresses.size(); i++) {
            EvaluationStress stress = evaluationStresses.get(i);
            if (stress.stressRef != null) {
                if (stress.stress != null && stress.stress == 1) {
                    isTopStress = true;
                    continue;
                }
                isTopStress = false;
                break;
            }
        }
        return isTopStress ? 100 : 0;
    }

    // prefixes "http://" and appends ".mp3" when the url lacks a scheme or audio extension
    private static String convertAudioUrl(String audioUrl) {
        // Null or empty urls are returned untouched, so the parsers store "" for a missing url.
        if (TextUtils.isEmpty(audioUrl)) {
            return audioUrl;
        }
        String headStr = audioUrl.startsWith("http") ? "" : "http://";
        String footStr = audioUrl.endsWith(".mp3") || audioUrl.endsWith(".wav") ? "" : ".mp3";
        return headStr.concat(audioUrl).concat(footStr);
    }

}
