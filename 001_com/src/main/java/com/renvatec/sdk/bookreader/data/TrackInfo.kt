/*
 * Describes one audio track on a book page: its source, text, evaluation settings and a hotspot
 * rectangle passed to BaseElementInfo, plus mutable fields for a linked video, a linked track and
 * evaluation scores. Moshi's generated adapter reads the fields, and sameContinueIdTrackInfo has
 * no default. The helper methods derive support flags from string fields in which "1" means
 * enabled. Equality and hashing use only the id and the rectangle.
 */
package com.renvatec.sdk.bookreader.data

import android.text.TextUtils
import com.valletix.evaluatekit.data.EvalResult
import com.squareup.moshi.JsonClass

/**
 * 音轨信息
 */
@JsonClass(generateAdapter = true)
data class TrackInfo(
    val track_continue_play_id: Int? = null,
    val is_recite: String? = null,                  //是否支持背诵
    val track_url_source: String? = null,           //音频源地址
    val track_id: Int = 0,
    val track_name: String? = null,
    val track_url: String? = null,
    val is_ai_dub: Boolean = false,  //是否AI配音
    val track_index: Int = 0,   //音频播放排序
    val track_text: String? = null,
    val track_right: Float = 0F,  // 定位热区的右边 X 坐标
    val track_bottom: Float = 0F,  // 定位热区的下边 Y 坐标
    val track_top: Float = 0F,  // 定位热区的上边 Y 坐标
    val track_left: Float = 0F,  //定位热区的左边 X 坐标
    val track_duration: Double? = 0.0,   //时长
    val track_genre: String? = null,   //音轨类型 
    val is_evaluation: String? = null,   //是否支持跟读   1支持
    val track_evaluation: String? = null,    //评测文本

    val sentence_evaluating: List<Evaluation>? = null,

    var relatedVideoInfo: VideoInfo? = null,
    var sameContinueIdTrackInfo: TrackInfo?,

    var followScore: Float? = null,  //跟读评分
    var reciteScore: Float? = null,  //背诵评分

    var followEvaluation: EvalResult? = null,
    var reciteEvaluation: EvalResult? = null,
) : BaseElementInfo(track_id, track_left, track_top, track_right, track_bottom) {

    /**
     * JvmName keeps this getter from clashing with the JVM signature of getTrackDuration(); both
     * return 0.0 when track_duration is null.
     */
    val trackDuration: Double @JvmName("trackDurationValue") get() = getTrackDuration()

    fun getTrackDuration():Double{
        return track_duration?:0.0
    }


    /**
     * True only when there are two or more sentence entries and the second starts after 0. For
     * example, starts [0, 1200] give true, and a single entry gives false.
     */
    fun hasLongSentenceSplit(): Boolean {
        return sentence_evaluating!=null && sentence_evaluating.size>1 && sentence_evaluating[1].audio_start > 0
    }
    /**
     * TextUtils.equals returns false when is_recite is null, and non-empty evaluation text is also
     * required.
     */
    fun isSupportRecite(): Boolean {
        return TextUtils.equals("1",is_recite) && !track_evaluation.isNullOrEmpty()
    }

    fun isSupportFollowRead(): Boolean {
        return TextUtils.equals("1",is_evaluation)&& !track_evaluation.isNullOrEmpty()
    }

    fun isEmptyTrack(): Boolean {
        return track_url.isNullOrEmpty()
    }

    /**
     * All four conditions must hold: a non-empty filter list, non-empty evaluation text, no
     * track_url, and an exact match of that text in the list.
     */
    fun isNeedFilter(trackFilters: List<String>?):Boolean{
        return !trackFilters.isNullOrEmpty() && !track_evaluation.isNullOrEmpty() && isEmptyTrack() && trackFilters.contains(track_evaluation)
    }


    /**
     * Mutable fields such as scores and linked tracks take no part here, so two instances with the
     * same id and edges are equal even when their scores differ.
     */
    override fun equals(other: Any?): Boolean {
        if(this===other){
            return true
        }else{
            if(other is TrackInfo){
                return this.track_id==other.track_id && this.left.compareTo(other.left)==0 && this.top.compareTo(other.top)==0 && this.right.compareTo(other.right)==0 && this.bottom.compareTo(other.bottom)==0
            }else{
                return false
            }
        }
    }

    /**
     * Combines the id with the bit patterns of the same four edges that equals compares.
     */
    override fun hashCode(): Int {
        return listOf(this.track_id,this.left.toBits(),this.top.toBits(),this.right.toBits(),this.bottom.toBits()).hashCode()
    }

    /**
     * Shows only the linked track's id, so printing never walks into that track's own fields.
     */
    override fun toString(): String {
        return "TrackInfo(track_id=$track_id, track_name=$track_name, track_url=$track_url, track_index=$track_index, is_recite=$is_recite, is_evaluation=$is_evaluation, sameContinueIdTrackInfo_id=${sameContinueIdTrackInfo?.track_id})"
    }
}
