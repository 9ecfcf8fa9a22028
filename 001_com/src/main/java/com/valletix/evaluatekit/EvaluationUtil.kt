/*
 * Supports evaluation of recorded reading. It picks an evaluation core and server type from tags
 * in the shown text or from the evaluation text, estimates time limits, and rewrites text between
 * forms, such as tone-numbered pinyin to tone marks and phonetic symbols to the short codes kept
 * in alphaMap. Nearly everything lives in the companion object as stateless functions over two
 * lazily built, insertion-ordered tables, rawMap and alphaMap. The only instance state is
 * sourceMap, rebuilt by updateSourceMap. It also builds a JSON result, signs and checks request
 * fields with md5() over a constant key, and wraps or unwraps Base64 text with a fixed suffix.
 */
package com.valletix.evaluatekit

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_RAW
import com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_SENT
import com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_ALPHA
import com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_PRED
import com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_SENTENCE
import com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_WORD
import com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_NSP
import com.valletix.evaluatekit.data.EvaluationServerType
import com.valletix.evaluatekit.data.EvaluationServerType.CLOUD
import com.valletix.evaluatekit.data.EvaluationServerType.NATIVE
import com.valletix.utilkit.utils.base64
import com.valletix.utilkit.utils.md5
import okio.ByteString.Companion.decodeBase64
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class EvaluationUtil {

    /**
     * Maps an alphaMap code such as "ih" back to the token it came from in the last content given
     * to updateSourceMap. When several tokens give the same code, the last one seen is kept.
     */
    val sourceMap = ArrayMap<String, String>()

    /**
     * Rebuilds sourceMap from space-separated phonetic text. Punctuation is stripped by
     * replaceSymbols, then each cleaned token is looked up as an exact alphaMap key. For "/ɪ/ /e/"
     * this stores "ih" → "/ɪ/" and "eh" → "/e/". Tokens with no exact key, such as "/kæt/", are
     * not stored. Null or empty content returns early and leaves the previous map untouched.
     */
    fun updateSourceMap(content: String?) {
        replaceSymbols(content)?.apply {
            sourceMap.clear()
            this.forEach {
                // Strips "/", "ː" and ":" so that a token like "/iː/" is compared as "i" and
                // stored under "iy".
                val trim = SINGLE_ALPHA_SYMBOLS2.matcher(it).replaceAll("")
                alphaMap.forEach { entry ->
                    val key = entry.key
                    val value = entry.value
                    if (TextUtils.equals(trim, key)) {
                        // alphaMap[trim] is non-null here because trim has just matched an
                        // existing key.
                        sourceMap[alphaMap[trim]!!] = it
                        return@forEach
                    }
                }
            }
        }
    }

    /**
     * Splits phonetic text into bare symbols. Punctuation is removed first, then slashes, colons,
     * tabs and length marks, and the rest is split on single spaces with trailing empty pieces
     * dropped. For "/kæt/, /dɒg/" the result is ["kæt", "dɒg"]. Null or empty input gives null.
     */
    fun replaceAlpha(content: String?): Array<String>? {
        if (content.isNullOrEmpty()) {
            return null
        }
        val replaceAll = COMPILE_SYMBOLS.matcher(content).replaceAll("")
        return SINGLE_ALPHA_SYMBOLS.matcher(replaceAll).replaceAll("").split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    /**
     * Joins, with spaces, the alphaMap codes of the elements that are alphaMap keys. Other
     * elements are left out, so ["i", "θ"] gives "iy th" while a multi-symbol element such as
     * "kæt" adds nothing.
     */
    fun convertAlpha(content: Array<String>): String {
        val sb = StringBuilder()
        content.forEachIndexed { index, s ->
            if (alphaMap.containsKey(s)) {
                val value = alphaMap[s]
                if (index != 0) {
                    sb.append(" ")
                    sb.append(value)
                } else {
                    sb.append(value)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Removes every occurrence of the same tag that isNsp detects; null gives null.
     */
    fun trimZiRan(text: String?): String? {
        text ?: return null
        return text.replace("【自然拼读】".toRegex(), "")
    }

    /**
     * Drops each parenthesised part, full-width or ASCII. The lazy .*? closes each pair at its
     * first closing bracket, so "a (x) b (y)" becomes "a  b " instead of losing " b ". Null gives
     * null.
     */
    fun trimZiRanEvalText(evaluationText: String?): String? {
        evaluationText ?: return null
        return evaluationText.replace("（.*?）".toRegex(), "").replace("\\(.*?\\)".toRegex(), "")
    }

    /**
     * Turns hyphens into spaces, e.g. "c-a-t" becomes "c a t".
     */
    fun trimZiRan2(text: String?): String? {
        text ?: return null
        return text.replace("-".toRegex(), " ")
    }

    /**
     * Rewrites a tone-numbered pinyin inside ASCII or full-width parentheses into braces, keeping
     * only the inner group. "妈(ma1)" becomes "妈{ma1}" and "（hao3）" becomes "{hao3}". Parentheses
     * holding anything other than letters followed by digits are left unchanged.
     */
    fun trimCNTone(text: String): String {
        val p = Pattern.compile("([（(])([a-zA-Z]+[0-9]+)([）)])")
        val matcher = p.matcher(text)
        // $2 is the letters-and-digits group; the escaped dollar stops Kotlin from reading it as a
        // template.
        val replaceStr = "{\$2}"
        return matcher.replaceAll(replaceStr)
    }

    companion object {
        /**
         * Matches text that starts and ends with a slash and has at least one character between.
         * isAlpha uses matches(), so the whole string must fit.
         */
        private const val ALPHA_REGEX = "/.+?/"
        /**
         * ASCII and full-width punctuation removed before splitting into words. The slash and the
         * ASCII colon are not in this class, so they survive to the next pattern.
         */
        private const val SYMBOLS_REGEX = "[`!@#\$%^&*()+=|{}';',.<>?！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        private const val SINGLE_ALPHA_REGEX = "/|:|\t|ː|";
        private val ALPHA_PATTERN: Pattern = Pattern.compile(ALPHA_REGEX)
        private val COMPILE_SYMBOLS: Pattern = Pattern.compile(SYMBOLS_REGEX)
        private val SINGLE_ALPHA_SYMBOLS: Pattern = Pattern.compile(SINGLE_ALPHA_REGEX)
        /**
         * Like SINGLE_ALPHA_SYMBOLS but without the tab; used on single tokens in updateSourceMap.
         */
        private val SINGLE_ALPHA_SYMBOLS2: Pattern = Pattern.compile("/|ː|:|")

        /**
         * Constant appended to the signed fields in signEngine. Changing it changes every
         * signature, so signs made earlier stop passing verifySign.
         */
        private const val key = "SIGN_KEY_PLACEHOLDER"

        /**
         * Allows one second per character; null text gives 0. A 6-character sentence gives 6000
         * ms.
         */
        fun calCnTextLength(text: String?): Long = (text?.length?.times(1000) ?: 0).toLong()

        /**
         * 计算默认的英文评测的耗时
         */
        fun calTextLength(text: String): Long {
            val split = text.trim().split("\\s+".toRegex())
            // Allows half a second per whitespace-separated word plus two seconds, rounded up to
            // whole seconds. 3 words give ceil(3.5) = 4, so 4000 ms; blank text still counts as
            // one piece and gives 3000 ms.
            return (ceil(split.size * 0.5 + 2) * 1000).toLong()
        }

        /**
         * The Chinese word and sentence types use the per-character estimate capped at 299000 ms.
         * Any other type string, including unknown ones, uses the uncapped word estimate.
         */
        fun calTimeOutMillis(text: String, evalType: String): Long =
            when (evalType) {
                "cn.word.score", "cn.sent.score" -> min(calCnTextLength(text), 299 * 1000L)
                else -> calTextLength(text)
            }

        /**
         * Returns true as soon as one character lies in U+4E00–U+9FFF, so "abc中" is true. Chinese
         * punctuation and ideographs outside that block count as false, and empty text gives
         * false.
         */
        fun isChinese(str: String): Boolean {
            if (TextUtils.isEmpty(str)) return false

            for (char in str.toCharArray()) {
                if (char in '\u4E00'..'\u9FFF') {
                    return true
                }
            }
            return false
        }

        /**
         * Builds a path named record_yyyyMMdd_HHmmss.wav under baseFile from the current time. Two
         * calls in the same second return the same path, and no file is created. A null baseFile
         * logs and returns an empty string.
         */
        fun initWavPath(baseFile: File?): String {
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
            val format = simpleDateFormat.format(Date())
            if (baseFile == null) {
                Log.d("", "评测默认wav地址为空")
                return ""
            }
            val file = File(baseFile, "record_$format.wav")
            return file.absolutePath
        }

        /**
         * Builds {"result": …, "refText": …}, where result holds the overall score read from
         * originalResult, pron, integrity, fluency wrapped as {"overall": …}, and the word
         * details. Null values are left out by JSONObject.put. Because "result" and "refText" are
         * added to json last, an exception while building the parts returns an empty object.
         */
        fun covertEvalResultToJson(evalResult: EvalResult?, originalResult: JSONObject?): JSONObject {
            val json = JSONObject()
            try {
                val fluency = JSONObject()
                fluency.put("overall", evalResult?.fluency)
                val details = JSONArray()
                // Each detail contributes its score and its word under "char"; a null evalResult
                // or detail list gives an empty array.
                evalResult?.detail?.forEach {
                    val item = JSONObject()
                    item.put("score", it.score)
                    item.put("char", it.word)
                    details.put(item)
                }
                val result = JSONObject()
                result.put("overall", originalResult?.optJSONObject("result")?.optDouble("overall"))
                result.put("pron", evalResult?.pron)
                result.put("integrity", evalResult?.integrity)
                result.put("fluency", fluency)
                result.put("details", details)
                result.put("res", "sent.eval.offline")
                json.put("result", result)
                json.put("refText", evalResult?.content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return json
        }

        @JvmStatic
        fun calculateEvaluationMillis(
            evalType: EvaluationCoreType,
            evaluationContent: String,
            defaultDuration: Long = 0
        ): Long {
            // Line breaks count as word separators for the space-based estimate.
            val content = evaluationContent.replace("\n", " ")
            var limit = 300000L
            var final: Long
            // Chinese types allow half a second per character plus 2 s for sentences or 10 s for
            // pinyin, up to 300000 ms. Every other type allows one second per space-separated
            // piece plus 2.5 s, up to 120000 ms. A double space adds an empty piece and so one
            // more second.
            when (evalType) {
                CHINESE_SENT -> {
                    final = (content.length * 500L) + 2000L
                }
                CHINESE_RAW -> {
                    final = (content.length * 500L) + 10000L
                }
                else -> {
                    final = (content.split(" ").size * 1000L) + 2500
                    limit = 120000L
                }
            }
            // defaultDuration plus 2 ms is a floor, and the type limit is a ceiling that wins over
            // it. CHINESE_SENT with 10 characters gives 7000 ms, raised to 8002 when
            // defaultDuration is 8000. Five English words give 7500 ms, and a defaultDuration of
            // 200000 is cut to 120000.
            final = limit.coerceAtMost(max(final, defaultDuration + 2))
            return final
        }

        /**
         * Hashes the four fields joined with no separator and followed by key; a null field enters
         * as the text "null".
         */
        fun signEngine(userId: String?, bookId: String?, evalType: String?, serverType: String?) =
            "$userId$bookId$evalType${serverType}$key".md5()

        /**
         * Accepts only a Context whose runtime class name equals one fixed activity class name. A
         * subclass of that activity, or a wrapper around it, does not match.
         */
        fun verifyCaller(context: Context): Boolean =
            context.javaClass.name == "com.renvatec.sdk.bookreader.activity.BookReaderActivity"

        /**
         * 验证书籍是否有权限进行评测
         */
        fun verifySign(
            userId: String?,
            bookId: String?,
            evalType: String?,
            serverType: String?,
            verifySign: String?
        ): Boolean {
            // Recomputes the sign from the same four fields. A null or empty verifySign is
            // rejected even before comparison.
            val sign = signEngine(userId, bookId, evalType, serverType)
            return !TextUtils.isEmpty(verifySign) && TextUtils.equals(sign, verifySign)
        }

        fun getEvaluationTypeByShowText(
            showText: String,
            evaluationText: String,
            isEnglish: Boolean
        ): Pair<EvaluationCoreType, EvaluationServerType?> {
            // Checks run in order and the first match wins, with tags in showText deciding first.
            // A showText carrying both 【英文音标】 and 【中文拼音】 yields ENGLISH_ALPHA. Only
            // ENGLISH_SENTENCE results get NATIVE; every other result gets CLOUD.
            return when {
                // 如果是纯自然拼读传回去 做特殊处理
                isNsp(showText) -> Pair(EvaluationCoreType.ENGLISH_NSP, CLOUD)
                // 如果是纯音标传回去 做特殊处理
                isTextAlpha(showText) -> Pair(ENGLISH_ALPHA, CLOUD)
                // 如果是纯中文拼音传回去 做特殊处理
                isTextRaw(showText) -> Pair(CHINESE_RAW, CLOUD)
                // 带中文句子或单字的
                isTextCNPhrases(showText) -> Pair(CHINESE_SENT, CLOUD)
                // 带英文单词的
                isTextENPhrases(showText) -> Pair(ENGLISH_SENTENCE, NATIVE)
                // 其他情况
                isEnglish -> {
                    when {
                        // Only a whole text wrapped in slashes, such as "/kæt/", counts as
                        // phonetic symbols here.
                        isAlpha(evaluationText) -> Pair(ENGLISH_ALPHA, CLOUD)
                        else -> Pair(ENGLISH_SENTENCE, NATIVE)
                    }
                }
                else -> {
                    // Text made only of lowercase letters and digits (spaces ignored) counts as
                    // pinyin unless it is all digits. "ni3 hao3" gives CHINESE_RAW, while "123"
                    // and "你好" give CHINESE_SENT.
                    val cnType = when {
                        !isRaw(evaluationText) -> CHINESE_SENT
                        isNumber(evaluationText) -> CHINESE_SENT
                        else -> CHINESE_RAW
                    }
                    var serverType = CLOUD
                    if (isRaw(evaluationText)) {
                        serverType = CLOUD
                    }
                    Pair(cnType, serverType)
                }
            }
        }

        /**
         * 获取英文/中文 0为CN 1为EN
         */
        fun getEvaluationTextType(
            showText: String,
            evaluationText: String,
            isEnglish: Boolean
        ): Int? {
            // Only CHINESE_RAW maps to 0, so CHINESE_SENT and any unlisted type give null.
            return when (getEvaluationTypeByShowText(showText, evaluationText, isEnglish).first) {
                CHINESE_RAW -> 0
                ENGLISH_WORD, ENGLISH_SENTENCE, ENGLISH_PRED, ENGLISH_ALPHA, ENGLISH_NSP -> 1
                else -> null
            }
        }

        /**
         * 获取英文/中文 0为CN 1为EN
         */
        fun getEvaluationTextTypeOnlyByShowText(showText: String, isEnglish: Boolean): Int? {
            // Chinese is checked first and wins when both hold. Since isEnglish alone makes isEN
            // true, null comes only when isEnglish is false, showText has none of the pinyin,
            // phonics, phonetic or English tags, and it is not lowercase letters and digits.
            val isCN = isTextRaw(showText) || !isEnglish && isRaw(showText)
            val isEN = isNsp(showText) || isTextAlpha(showText) || isTextENPhrases(showText)
                    || isEnglish // 带有英文或全是英文

            if (isCN) return 0
            if (isEN) return 1
            return null
        }

        /**
         * 是否有指定的评测字段
         */
        fun isHaveKnowEvalType(text: String?): Boolean =
            isNsp(text) || isTextAlpha(text) || isTextRaw(text)
                    || isTextCNPhrases(text) || isTextENPhrases(text)

        // 【自然拼读】
        fun isNsp(text: String?): Boolean =
            !text.isNullOrEmpty() && text.contains("【自然拼读】")

        // 【英文音标】
        fun isTextAlpha(text: String?): Boolean =
            !text.isNullOrEmpty() && text.contains("【英文音标】")

        // 【中文拼音】
        fun isTextRaw(text: String?): Boolean =
            !text.isNullOrEmpty() && text.contains("【中文拼音】")

        // 【中文句子】
        fun isTextCNPhrases(text: String?): Boolean =
            !text.isNullOrEmpty() && (text.contains("【中文句子】") || text.contains("【中文单字】"))

        // 【英文句子】
        fun isTextENPhrases(text: String?): Boolean =
            !text.isNullOrEmpty() && (text.contains("【英文句子】") || text.contains("【英文单词】"))

        /**
         * 是否是中文拼音
         */
        @JvmStatic
        fun isRaw(text: String): Boolean {
            // Spaces are removed first, so "ni3 hao3" is tested as "ni3hao3". Empty text,
            // capitals, tone marks and ü all fail.
            val raw = text.replace(" ", "")
            val p = Pattern.compile("^[a-z0-9]+$")
            return p.matcher(raw).matches()
        }

        @JvmStatic
        fun isNumber(text: String): Boolean {
            // Uses the same space removal, so "1 2 3" counts as a number while an empty string
            // does not.
            val raw = text.replace(" ", "")
            val p = Pattern.compile("^\\d+$")
            return p.matcher(raw).matches()
        }

        /**
         * Applies only the first rawMap key, in insertion order, found in content, replacing every
         * occurrence of it. "hao3" becomes "hǎo", but "zhong1guo2" becomes "zhōngguo2" because
         * only ong1 is applied.
         */
        fun convertRawWord(content: String): String {
            var result = content
            for (entry in rawMap.entries) {
                val key = entry.key
                val value = entry.value
                if (content.contains(key)) {
                    result = result.replace(key, value)
                    break
                }
            }
            return result
        }

        /**
         * 替换中文拼音
         */
        @JvmStatic
        fun convertRaw(content: String): String {
            // Converts space-separated syllables one by one with the same first-match rule, so
            // "ni3 hao3" becomes "nǐ hǎo". Pieces are rejoined with single spaces, and trailing
            // empty pieces from a final space are dropped.
            val words =
                content.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val sb = StringBuilder()
            words.forEachIndexed { i, s ->
                var word = s
                for (entry in rawMap.entries) {
                    val key = entry.key
                    if (word.contains(key)) {
                        val value = rawMap[key]
                        word = word.replace(key, value!!)
                        break
                    }
                }
                if (i != 0) {
                    sb.append(" ")
                    sb.append(word)
                } else {
                    sb.append(word)
                }
            }
            return sb.toString()
        }

        /**
         * 根据Value获取ALPHA_MAP里面的Key
         */
        fun getKeyFromValueFromAlphaMap(value: String): String? {
            alphaMap.entries.forEach {
                if (it.value == value) {
                    return it.key
                }
            }
            return null
        }

        /**
         * 根据Key获取RAW_MAP里面的原来的Value
         */
        fun getRawValueFromEvalResultWord(key: String): String? {
            // Does a linear scan with the same result as rawMap[key]; null when the key is absent.
            rawMap.entries.forEach {
                if (it.key == key) {
                    return it.value
                }
            }
            return null
        }

        @JvmStatic
        fun isAlpha(content: String?): Boolean {
            if (content.isNullOrEmpty()) {
                return false
            }
            // Null or empty gives false. "/kæt/" and also "/a/ /b/" match, because only a leading
            // and a trailing slash are required.
            val matcher = ALPHA_PATTERN.matcher(content)
            return matcher.matches()
        }

        /**
         * Removes punctuation and splits on single spaces, dropping trailing empty pieces; null or
         * empty content gives null.
         */
        private fun replaceSymbols(content: String?): Array<String>? {
            if (content.isNullOrEmpty()) return null
            val replaceAll = COMPILE_SYMBOLS.matcher(content).replaceAll("")
            return replaceAll.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /**
         * Returns the Base64 form of content followed by the UTF-8 bytes of a constant suffix,
         * read back as a string.
         */
        internal fun encipher(content: String): String {
            val b64Content = content.base64().toByteArray(Charsets.UTF_8)
            return String(b64Content + "CIPHER_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8), Charsets.UTF_8)
        }

        /**
         * Accepts text only if it ends with the Base64 form of a constant. That tail is cut off
         * and the rest is Base64-decoded as UTF-8. Text shorter than the tail, a different tail,
         * or invalid Base64 each give null.
         */
        internal fun verifyText(content: String): String? {
            val contentByte = content.toByteArray(Charsets.UTF_8)
            val keyByte = "CIPHER_KEY_PLACEHOLDER".base64().toByteArray(Charsets.UTF_8)
            if (contentByte.size < keyByte.size) {
                return null
            }
            val endByte = contentByte.copyOfRange(contentByte.size - keyByte.size, contentByte.size)
            // 验证是否通过加密校验
            if (!endByte.contentEquals(keyByte)) {
                return null
            }
            val readySolve = contentByte.copyOfRange(0, contentByte.size - keyByte.size)
            return String(readySolve, Charsets.UTF_8).decodeBase64()?.utf8()
        }

        /**
         * 获取评测int Type 0为CN 1为EN
         */
        fun getEvaluationTextTypeBySubject(isEnglish: Boolean): Int =
            if (isEnglish) 1 else 0

        /**
         * Maps tone-numbered pinyin finals to their tone-marked form, with v standing for ü.
         * Lookups take the first key found, so insertion order is the rule. "ve4" comes before
         * "e4", so "lve4" turns into "lüè" rather than "lvè", and the untoned "ve", "vn" and "v"
         * follow their toned forms.
         */
        private val rawMap: Map<String, String> by lazy {
            //声调和韵母连套搭配表
            LinkedHashMap<String, String>().apply {
                // ang eng ing ong
                put("ang1", "āng")
                put("ang2", "áng")
                put("ang3", "ǎng")
                put("ang4", "àng")
                put("eng1", "ēng")
                put("eng2", "éng")
                put("eng3", "ěng")
                put("eng4", "èng")
                put("ing1", "īng")
                put("ing2", "íng")
                put("ing3", "ǐng")
                put("ing4", "ìng")
                put("ong1", "ōng")
                put("ong2", "óng")
                put("ong3", "ǒng")
                put("ong4", "òng")

                // ai ei ui
                put("ai1", "āi")
                put("ai2", "ái")
                put("ai3", "ǎi")
                put("ai4", "ài")
                put("ei1", "ēi")
                put("ei2", "éi")
                put("ei3", "ěi")
                put("ei4", "èi")
                put("ui1", "uī")
                put("ui2", "uí")
                put("ui3", "uǐ")
                put("ui4", "uì")

                // ao ou iu
                put("ao1", "āo")
                put("ao2", "áo")
                put("ao3", "ǎo")
                put("ao4", "ào")
                put("ou1", "ōu")
                put("ou2", "óu")
                put("ou3", "ǒu")
                put("ou4", "òu")
                put("iu1", "iū")
                put("iu2", "iú")
                put("iu3", "iǔ")
                put("iu4", "iù")

                // ie ve er
                put("ie1", "iē")
                put("ie2", "ié")
                put("ie3", "iě")
                put("ie4", "iè")
                put("ve1", "üē")
                put("ve2", "üé")
                put("ve3", "üě")
                put("ve4", "üè")
                put("ve", "üe")
                put("er1", "ēr")
                put("er2", "ér")
                put("er3", "ěr")
                put("er4", "èr")

                // an en in(yin) un(wu) vn
                put("an1", "ān")
                put("an2", "án")
                put("an3", "ǎn")
                put("an4", "àn")
                put("en1", "ēn")
                put("en2", "én")
                put("en3", "ěn")
                put("en4", "èn")
                put("in1", "īn")
                put("in2", "ín")
                put("in3", "ǐn")
                put("in4", "ìn")
                put("un1", "ūn")
                put("un2", "ún")
                put("un3", "ǔn")
                put("un4", "ùn")
                put("vn1", "ǖn")
                put("vn2", "ǘn")
                put("vn3", "ǚn")
                put("vn4", "ǜn")
                put("vn", "ün")

                // a o e i u v
                put("a1", "ā")
                put("a2", "á")
                put("a3", "ǎ")
                put("a4", "à")
                put("o1", "ō")
                put("o2", "ó")
                put("o3", "ǒ")
                put("o4", "ò")
                put("e1", "ē")
                put("e2", "é")
                put("e3", "ě")
                put("e4", "è")
                put("i1", "ī")
                put("i2", "í")
                put("i3", "ǐ")
                put("i4", "ì")
                put("u1", "ū")
                put("u2", "ú")
                put("u3", "ǔ")
                put("u4", "ù")
                put("v1", "ǖ")
                put("v2", "ǘ")
                put("v3", "ǚ")
                put("v4", "ǜ")
                put("v", "ü")
            }
        }

        /**
         * Maps phonetic symbols to short ASCII codes: vowels, then diphthongs, then consonants and
         * clusters. Keys are whole units, so convertAlpha and updateSourceMap match only whole
         * tokens. Several keys share one code ("ɛə" and "eə", "m" and "mb"), which makes reverse
         * lookups return the earlier key.
         */
        private val alphaMap by lazy {
            LinkedHashMap<String, String>().apply {
                put("ɪ", "ih")
                put("ə", "ax")
                put("ɒ", "oo")
                put("ʊ", "uh")
                put("ʌ", "ah")
                put("e", "eh")
                put("æ", "ae")
                put("i", "iy")
                put("ɜ", "er")
                put("ɔ", "ao")
                put("u", "uw")
                put("ɑ", "aa")

                put("eɪ", "ey")
                put("aɪ", "ay")
                put("ɔɪ", "oy")
                put("aʊ", "aw")
                put("əʊ", "ow")
                put("ɪə", "ir")
                put("ɛə", "ar")
                put("eə", "ar")
                put("ʊə", "ur")

                put("p", "p")
                put("b", "b")
                put("t", "t")
                put("d", "d")
                put("k", "k")
                put("g", "g")
                put("f", "f")
                put("v", "v")
                put("θ", "th")
                put("ð", "dh")
                put("s", "s")
                put("z", "z")
                put("ʃ", "sh")
                put("ʒ", "zh")
                put("tʃ", "ch")
                put("dʒ", "jh")
                put("h", "hh")
                put("m", "m")
                put("mb", "m")
                put("n", "n")
                put("nb", "nb")
                put("ŋ", "ng")
                put("l", "l")
                put("r", "r")
                put("j", "y")
                put("w", "w")

                put("dr", "dr")
                put("dz", "dz")
                put("tr", "tr")
                put("ts", "ts")
            }
        }
    }
}
